package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.ShowConstantTBT;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDLTouchTest {

	/**
	 * The first soft button of the latest TBT screen: 7 while the map follows the car, 10
	 * ('return') once it has been moved.
	 */
	private static int button(SdlSession session) {
		return session.last(ShowConstantTBT.class).getSoftButtons().get(0).getSoftButtonID();
	}

	/**
	 * Touches on the projected map: the first tap closes the guide bar; a tap off the centre moves
	 * the map there and asks what is at the centre, and the soft button becomes 'return'; a tap
	 * in the head unit's centre then stops the map and looks for what is there: the pick-up alert
	 * names the place by the car, at the map's centre; 'return' brings the map back to the car.
	 */
	@Test
	public void tapsMoveTheMapAndReturn() {
		SdlSession session = new SdlSession();
		// Clears the engine calls so only those caused by the taps below are checked.
		EngineCalls.clear();
		session.unit.tap(100, 100);
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAG_HideGuideView"));
		// The first tap only hides the guide bar. Scrolling starts on the second tap.
		assertFalse(EngineCalls.calls().contains("IF_View.N_PIF_MAP_StartScroll"));

		session.unit.tap(100, 100);
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_RequestSearch"));
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_StartScroll"));
		assertEquals(10, button(session));

		// Counted first, so the check below proves this tap raised exactly one alert.
		int alerts = session.unit.getRequests(Alert.class).size();
		// The centre of the snapped head-unit screen, not of the raw 1280x720.
		session.unit.tap(SDLManager.mWidht / 2, SDLManager.mHeight / 2);
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_StopScroll"));
		assertEquals(alerts + 1, session.unit.getRequests(Alert.class).size());
		assertEquals("中心广场停车场", session.last(Alert.class).getAlertText1());

		// Cleared again so FocusUser can only come from the 'return' press.
		EngineCalls.clear();
		session.unit.pressButton(10);
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_FocusUser"));
		assertEquals(7, button(session));
	}

	/** A drag on the projected map selects nothing where it began or ended; a tap after it does. */
	@Test
	public void dragSelectsNothing() {
		SdlSession session = new SdlSession();
		EngineCalls.clear();
		session.unit.drag(100, 100, 300, 200);
		SdlSession.idle();
		// A drag must trigger neither the first-tap action nor the scroll.
		assertFalse(EngineCalls.calls().contains("IF_View.N_PIF_MAG_HideGuideView"));
		assertFalse(EngineCalls.calls().contains("IF_View.N_PIF_MAP_StartScroll"));

		session.unit.tap(100, 100);
		SdlSession.idle();
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAG_HideGuideView")
				|| EngineCalls.calls().contains("IF_View.N_PIF_MAP_StartScroll"));
	}
}
