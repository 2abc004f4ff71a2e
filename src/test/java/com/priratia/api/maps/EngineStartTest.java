/*
 * Starts the map engine through MapsInitializer the way the app does. It checks that the native
 * start-up call was made, that the start-up listener got 0x101 as its first parameter, that the
 * engine status reads started, and that the data directory exists.
 */
package com.priratia.api.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.priratia.api.util.CommonVar;
import com.priratia.api.util.PriraTiaStatusType;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import enginestub.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

	@Test
	public void startAsTheAppDoesReachesTheStartUpListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The application sets this in the app; here the test does it the same way.
		CommonVar.FilePath = new File(activity.getExternalFilesDir(null), "PriraTia-sdk");
		// A one-element array lets the anonymous listener store a value the test can read.
		final long[] event = new long[1];
		MapNatvieCallback.getInstance().setOnStartUpListener(new MapNatvieCallback.OnStartUpListener() {
			@Override
			public void onStartUp(long lParam0, long lParam1) {
				event[0] = lParam0;
			}
		});

		MapsInitializer initializer = MapsInitializer.getInstance(activity);
		initializer.initResource("PriraTia-sdk");
		// After initialize returns INIT_SUCCESS, idling runs work it left on the main looper,
		// where the listener is reached.
		assertEquals(initializer.INIT_SUCCESS, initializer.initialize(activity));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(EngineCalls.calls().contains("Native.startup"));
		assertEquals(0x101, event[0]);
		assertEquals(PriraTiaStatusType.EngineStatusType.ENGINE_STARTED, CommonVar.engineStatusType);
		// Only a File was set before, so the directory must have been created during start-up.
		assertTrue(CommonVar.FilePath.isDirectory());
	}
}
