/*
 * Checks that an authorised HUD whose link drops is connected again without the user's help. The
 * id and Bluetooth name are stored in advance, the first connection is made through the HUD
 * screen, and then the main screen is put in front so that only the app's reconnect timer can
 * restore the link. The test ends once the timer has stopped itself.
 */
package com.priratia.naviapp.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.utils.Const;
import com.priratia.stubs.hud.HudDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Auto-reconnect: an authorised HUD that drops is connected again by the 5-second timer. */
@RunWith(RobolectricTestRunner.class)
public class HudReconnectTest {

	private final HudDevice hud = new HudDevice("HUD-A", "00:11:22:33:44:02", 9, new byte[] { 0x12, 0x34, 0x56 });

	@After
	public void tearDown() throws Exception {
		HudPhone.end(hud);
	}

	@Test
	public void droppedHudIsReconnected() throws Exception {
		// Both the id and the Bluetooth name are stored, so the reconnect has a device to look for
		// by name and an id that needs no server.
		RuntimeEnvironment.getApplication().getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE).edit()
				.putString("hasHud", hud.deviceIdHex()).putString("hasHudBluetoothName", "HUD-A").commit();
		HudPhone.bluetoothOn();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP,
				BluetoothProfile.STATE_CONNECTED);
		hud.pairWithPhone();
		ActivityController<HUDActivity> screen = HudPhone.openHudScreen();
		HudPhone.connect(screen.get(), "HUD-A");
		assertTrue(HudPhone.admitted(5000));
		screen.pause();
		// With the HUD screen paused and the main screen on top, no user step can account for the
		// second connection.
		HudPhone.inFront(PriraTia.class);

		hud.dropLink();
		assertTrue(Idle.until(() -> !Const.isHUDAccess, 3000));
		// 15 s leaves room for about three ticks of the 5-second timer.
		assertTrue(HudPhone.admitted(15000));
		assertTrue(hud.isLinked());
		// One version request for the first connection and one for the reconnect.
		assertEquals(2, hud.frames(HudDevice.TYPE_REQUEST_VERSION).size());
		assertTrue("timer ended once connected", Idle.until(() -> !BluetoothManager.getInstance(null).isAutoConnectHUD(), 2000));
	}
}
