package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priratia.api.core.Native;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.MayLinkActivity;
import com.priratia.naviapp.base.PriraTia;

import enginestub.EngineCalls;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MayLinkActivityTest {

	@Test
	public void mlinkScreenShowsEngineUiAndTakesRemoteTouches() throws Exception {
		// The map screen starts the engine and its graphics; the engine then asks for the MLink screen.
		Robolectric.buildActivity(PriraTia.class).setup();
		Robolectric.buildActivity(MayLinkActivity.class).setup();
		assertTrue(EngineCalls.calls().contains("Native.notifyMlinkConnetSucess"));
		assertTrue(EngineCalls.calls().contains("Native.startupMxUI"));

		// The engine hands the linked unit's touches to Native's emit listener.
		Method emit = Native.class.getDeclaredMethod("emitTouchEvent", int.class, int.class, int.class);
		// emitTouchEvent is private, so it is called by reflection as the engine would call it.
		emit.setAccessible(true);
		emit.invoke(null, 0, 400, 240);
		emit.invoke(null, 1, 400, 240);
		// Action 0 and then 1 press and release at 400,240. Action 3 packs two values into each
		// argument: 100 | 50 << 16 = 100 + 3276800 = 3276900.
		emit.invoke(null, 3, 100 | 50 << 16, 300 | 60 << 16);
		// Waits for the release because it comes last. The press and multi-touch came before it.
		assertTrue(Idle.until(() -> EngineCalls.calls().contains("Native.buttonRelease"), 2000));
		assertTrue(EngineCalls.calls().contains("Native.buttonPress"));
		assertTrue(EngineCalls.calls().contains("Native.multiTouchDown"));
	}

	@Test
	public void closedMlinkScreenTakesNoMoreRemoteTouches() throws Exception {
		// The screen closes while the link stays up; the unit's touches must not reach the shut-down UI.
		Robolectric.buildActivity(PriraTia.class).setup();
		Robolectric.buildActivity(MayLinkActivity.class).setup().pause().stop().destroy();
		EngineCalls.clear();

		Method emit = Native.class.getDeclaredMethod("emitTouchEvent", int.class, int.class, int.class);
		emit.setAccessible(true);
		emit.invoke(null, 0, 400, 240);
		emit.invoke(null, 1, 400, 240);
		// No press may arrive within 500 ms once the screen is destroyed, so the wait must fail.
		assertFalse(Idle.until(() -> EngineCalls.calls().contains("Native.buttonPress"), 500));
	}
}
