/*
 * Checks the HUD screen's connect flow end to end against a stub auth server and two stub HUDs, in
 * one ordered test whose later steps rely on the state left by earlier ones. A refused device is
 * tried first, then an authorised one, which is dropped and reconnected. The last step passes only
 * because the first HUD-A connection stored its id in the HUD_IMG preferences, so the second one
 * makes no server call.
 */
package com.priratia.naviapp.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.utils.Const;
import com.priratia.stubs.hud.HudAuthServer;
import com.priratia.stubs.hud.HudDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Connect: bonded devices listed, the HUD picked, its id checked with the auth server or known. */
@RunWith(RobolectricTestRunner.class)
public class HudConnectTest {

	/**
	 * Started before each test and stopped last in tearDown, after both devices are off.
	 */
	private final HudAuthServer server = new HudAuthServer();
	private final HudDevice refused = new HudDevice("HUD-X", "00:11:22:33:44:01", 7, new byte[] { 0x0A, 0x0B });
	private final HudDevice hud = new HudDevice("HUD-A", "00:11:22:33:44:02", 9, new byte[] { 0x12, 0x34, 0x56 });

	@Before
	public void setUp() throws Exception {
		server.start();
		HudPhone.bluetoothOn();
	}

	@After
	public void tearDown() throws Exception {
		HudPhone.end(hud);
		// Also switched off here, for a test that fails before it switches the refused device off
		// itself.
		refused.switchOff();
		server.stop();
	}

	@Test
	public void refusedThenAuthorisedThenAdmittedAtOnce() throws Exception {
		HUDActivity screen = HudPhone.openHudScreen().get();

		// The refused id has to be registered before pairing and connecting, so the server's first
		// and only answer for HUD-X is REFUSED.
		server.refuse(refused.deviceIdHex());
		refused.pairWithPhone();
		HudPhone.connect(screen, "HUD-X");
		// One server call, with the button enabled again and showing the not-connected label,
		// shows that the refusal left the screen ready for another attempt.
		assertTrue(Idle.until(() -> server.calls().size() == 1 && HudPhone.shows(screen, "未连接")
				&& HudPhone.button(screen).isEnabled(), 5000));
		assertFalse(Const.isHUDAccess);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(HudAuthServer.REFUSED, server.calls().get(0).respCode);
		refused.switchOff();

		hud.pairWithPhone();
		HudPhone.connect(screen, "HUD-A");
		assertTrue(HudPhone.admitted(5000));
		assertTrue(Idle.until(() -> HudPhone.shows(screen, "已连接"), 2000));
		assertFalse(HudPhone.button(screen).isEnabled());
		// HUD-A adds two calls to the refused device's one, and the third, an activation, is what
		// leaves the id authorised.
		assertEquals(3, server.calls().size());
		assertEquals(HudAuthServer.ACTIVATE, server.calls().get(2).path);
		assertTrue(server.isAuthorised(hud.deviceIdHex()));
		assertEquals(1, hud.awaitFrame(HudDevice.TYPE_AUTH_RESULT, 3000).value());
		// The admitted id is kept under hasHud, and the reconnect below depends on it.
		assertEquals(hud.deviceIdHex(), RuntimeEnvironment.getApplication()
				.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE).getString("hasHud", null));

		hud.dropLink();
		assertTrue(Idle.until(() -> !Const.isHUDAccess && HudPhone.shows(screen, "未连接"), 5000));
		HudPhone.connect(screen, "HUD-A");
		assertTrue(HudPhone.admitted(5000));
		assertTrue(Idle.until(() -> HudPhone.shows(screen, "已连接"), 2000));
		// One version request per connection: two connections give two frames, while the server
		// call count stays at 3.
		assertEquals("seen before: no server call", 3, server.calls().size());
		assertEquals(2, hud.frames(HudDevice.TYPE_REQUEST_VERSION).size());
	}
}
