/*
 * Drives a simulated route with an admitted HUD and checks what reaches it: the distance to the
 * destination, the data of a user speed camera, speed, compass and two voice frames. No auth
 * server is started. The device id is put under hasHud beforehand, so the connection is admitted
 * as one seen before. The HUD screen is paused, and a camera is added at the car's position,
 * before the drive starts, so the guidance comes from the drive and not from that screen.
 */
package com.priratia.naviapp.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;

import com.priratia.api.core.SoundProvider;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PoiDetialActivity;
import com.priratia.stubs.hud.HudDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Guidance to the HUD: during a simulated drive the HUD is sent the guidance, speed, compass and voice. */
@RunWith(RobolectricTestRunner.class)
public class HudGuidanceTest {

	private final HudDevice hud = new HudDevice("HUD-A", "00:11:22:33:44:02", 9, new byte[] { 0x12, 0x34, 0x56 });

	@After
	public void tearDown() throws Exception {
		HudPhone.end(hud);
	}

	@Test
	public void driveSendsGuidanceSpeedCompassAndVoice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// commit rather than apply, so the id is stored before the connect reads it.
		app.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE).edit().putString("hasHud", hud.deviceIdHex()).commit();
		HudPhone.bluetoothOn();
		hud.pairWithPhone();
		ActivityController<HUDActivity> screen = HudPhone.openHudScreen();
		HudPhone.connect(screen.get(), "HUD-A");
		assertTrue(HudPhone.admitted(5000));
		screen.pause();
		addCameraWhereTheCarIs(app);

		HudPhone.simulatedDrive();
		assertTrue(Idle.until(() -> hud.frames(HudDevice.TYPE_DEST_DISTANCE).size() > 0, 3000));
		// The route ends 400000 units east of the car's longitude. At about 39.9° latitude and
		// 1/2560 arc-second units that is roughly 3.7 km, which matches 3701 m.
		assertEquals("metres of the route, from its start", 3701, hud.frames(HudDevice.TYPE_DEST_DISTANCE).get(0).value());
		assertEquals("camera type: traffic light", 1, hud.awaitFrame(HudDevice.TYPE_EEYE_TYPE, 1000).value());
		// 0 because the camera sits exactly where the car starts.
		assertEquals(0, hud.awaitFrame(HudDevice.TYPE_EEYE_DISTANCE, 1000).value());
		assertEquals(60, hud.awaitFrame(HudDevice.TYPE_EEYE_LIMIT, 1000).value());
		assertTrue("speed each second, the simulator's 30 km/h", Idle.until(() -> hud.frames(HudDevice.TYPE_SPEED)
				.stream().anyMatch(f -> f.value() == 30), 5000));
		assertEquals("compass, no fix", 0, hud.awaitFrame(HudDevice.TYPE_COMPASS, 2, 5000).value());

		// A voice prompt, played as the engine plays one: through the sound provider on its own thread.
		SoundProvider voice = new SoundProvider(app);
		// 16 kHz mono 16-bit PCM. The 3200-byte buffer below is 1600 samples, or 100 ms of sound.
		voice.OnInitSound(16000, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_CONFIGURATION_MONO);
		Thread prompt = new Thread(() -> voice.OnWriteSound(new byte[3200], 0, 3200), "engine-sound");
		prompt.start();
		// The test waits for both voice frames before joining, so a writer that blocks until the
		// frames are sent cannot hold up the main-looper wait.
		assertTrue(Idle.until(() -> hud.frames(HudDevice.TYPE_VOICE).size() == 2, 3000));
		prompt.join();
		assertEquals(1, hud.frames(HudDevice.TYPE_VOICE).get(0).value());
		assertEquals(2, hud.frames(HudDevice.TYPE_VOICE).get(1).value());
		// Every frame the HUD received, of any type, must carry a valid checksum.
		for (HudDevice.Frame f : hud.frames()) {
			assertTrue(f.toString(), f.checksumOk);
		}
	}

	/** The user's own speed camera, added from a point's detail screen, where the engine keeps the car. */
	private static void addCameraWhereTheCarIs(Context app) {
		// The coordinates are the car's own, the same base values OpenMapTest offsets from, so the
		// camera is at distance 0.
		PoiDetail poi = new PoiDetail();
		poi.setcName("测速点");
		LonLat at = new LonLat();
		at.setLon(1072714752);
		at.setLat(367801344);
		poi.setStLocation(at);
		Robolectric.buildActivity(PoiDetialActivity.class, new Intent(app, PoiDetialActivity.class)
				.putExtra("DETAILPOI", poi)).setup().get().findViewById(R.id.rl_poi_addeye).performClick();
	}
}
