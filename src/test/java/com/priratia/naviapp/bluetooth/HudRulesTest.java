/*
 * Checks the frame format and the device-id rules below the screens. A frame is the head byte, a
 * length byte counting every byte after it, the command type, the data type, any data in
 * little-endian order, and a checksum. The checksum is the low byte of the sum of every byte from
 * the length through the last data byte. The second test starts a ConnectThread directly, with a
 * stored id that is only a prefix of the device's id, and expects the server to be asked.
 */
package com.priratia.naviapp.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.utils.Const;
import com.priratia.stubs.hud.HudAuthServer;
import com.priratia.stubs.hud.HudDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the HUD jobs rest on: frames and their checksum, the device-id check, the auth answers. */
@RunWith(RobolectricTestRunner.class)
public class HudRulesTest {

	/**
	 * Narrows each int to a byte, so values above 0x7F such as 0xF0 can be written without casts.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void framesCarryLengthDataAndChecksum() {
		FrameInfo request = new FrameInfo();
		request.setHead(FrameInfo.HEAD_VALUE);
		request.setCmdType(FrameInfo.CMD_TYPE_NAVI_TO_HUD);
		request.setDataType(FrameInfo.DATA_TYPE_REQUEST_VERSION);
		request.setChecksum(request.calcChecksum());
		// The checksum here is 0x03 + 0x86 + 0x01 = 0x8A, and the length 0x03 counts the three
		// bytes after it.
		assertArrayEquals(bytes(0xF0, 0x03, 0x86, 0x01, 0x8A), request.format());

		FrameInfo distance = new FrameInfo();
		distance.setHead(FrameInfo.HEAD_VALUE);
		distance.setCmdType(FrameInfo.CMD_TYPE_NAVI_TO_HUD);
		distance.setDataType(FrameInfo.DATA_TYPE_DEST_DISTANCE);
		distance.setData(0x01020304);
		// format returns null until a checksum has been set.
		assertNull("checksum not set: no frame", distance.format());
		distance.setChecksum(distance.calcChecksum());
		// 0x01020304 goes out low byte first. The checksum is 0x07+0x86+0x08+0x04+0x03+0x02+0x01 =
		// 0x9F.
		assertArrayEquals(bytes(0xF0, 0x07, 0x86, 0x08, 0x04, 0x03, 0x02, 0x01, 0x9F), distance.format());

		byte[] answer = bytes(0xF0, 0x07, 0x87, 0x02, 0x01, 0x09, 0x12, 0xAB, 0x00);
		// The sum is 343 (0x157), which the byte cast cuts to 0x57.
		answer[8] = (byte) (0x07 + 0x87 + 0x02 + 0x01 + 0x09 + 0x12 + 0xAB);
		FrameInfo version = new FrameInfo();
		version.setHead(answer[0]);
		// inflate starts after the head and the length byte, at index 2, and reads the number of
		// bytes the length byte gives.
		assertTrue(version.inflate(answer, 2, answer[1]));
		assertTrue(version.bIsAvailable());
		assertEquals(9, version.getCompanyID());
		assertEquals("12AB", version.getDeviceID());
		// With the checksum off by one, inflate still returns true, but the frame is marked
		// unavailable.
		answer[8]++;
		assertTrue(version.inflate(answer, 2, answer[1]));
		assertFalse("bad checksum", version.bIsAvailable());
	}

	@Test
	public void wholeDeviceIdMustMatchAndServerAnswersDecide() throws Exception {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		BluetoothManager.getInstance(main).onCreate();
		HudPhone.inFront(PriraTia.class);
		HudPhone.bluetoothOn();
		HudAuthServer server = new HudAuthServer();
		server.start();
		HudDevice hud = new HudDevice("HUD-A", "00:11:22:33:44:02", 9, bytes(0x12, 0x34, 0x56));
		try {
			SharedPreferences prefs = main.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE);
			// 1234 is only a prefix of the device's id 123456, so it must not count as known.
			prefs.edit().putString("hasHud", "1234").commit();
			server.authorise("123456");
			new ConnectThread(hud.pairWithPhone(), main).start();
			assertTrue("known to the server: 100", HudPhone.admitted(5000));
			assertEquals("a part of the id is not the id", 1, server.calls().size());
			// After the server accepts, the stored id is replaced by the whole id and the
			// Bluetooth name is stored beside it.
			assertEquals("123456", prefs.getString("hasHud", null));
			assertEquals("HUD-A", prefs.getString("hasHudBluetoothName", null));
			assertEquals(1, hud.awaitFrame(HudDevice.TYPE_AUTH_RESULT, 3000).value());
			// The device is switched off inside the try, so the app sees the link go and its
			// auto-connect task can be ended. The finally block repeats the switch-off for a
			// failed test.
			hud.switchOff();
			assertTrue(Idle.until(() -> !Const.isHUDAccess, 3000));
			BluetoothManager.getInstance(main).endTaskAutoConnectHUD();
		} finally {
			hud.switchOff();
			server.stop();
		}
	}
}
