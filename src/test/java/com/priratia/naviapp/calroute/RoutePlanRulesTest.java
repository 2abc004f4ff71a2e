/*
 * Checks the rules route planning applies before the engine calculates, and how the end of a
 * calculation reaches a listener. The first test feeds single destinations through NaviCalroute
 * and expects only the one far enough from the car to start a multi-route calculation. The second
 * test registers a proxy listener with the MXMapNavi facade, then drives NaviCore to report a
 * success and a failure.
 */
package com.priratia.naviapp.calroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.naviapp.base.PriraTia;

import enginestub.EngineCalls;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules route planning rests on: the points a calculation needs, and how its end is reported. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanRulesTest {

	private Activity activity;

	@Before
	public void setUp() {
		// The main screen is started for a real activity context, and engine calls are cleared
		// after it, so calls made during its startup are not counted.
		activity = Robolectric.buildActivity(PriraTia.class).setup().get();
		EngineCalls.clear();
	}

	/**
	 * Writes the same coordinates to both the absolute and the guide location. It returns what
	 * checkAndOncreate reports: false when a check rejects the point and a toast explains why.
	 */
	private boolean plan(int lon, int lat) {
		IF_EDB.PIF_DestEditPoint_t point = new IF_EDB.PIF_DestEditPoint_t();
		point.stAbsLocation.Longitude = point.stGuideLocation.Longitude = lon;
		point.stAbsLocation.Latitude = point.stGuideLocation.Latitude = lat;
		NaviRouteCalculate calculate = new NaviRouteCalculate(activity,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		return new NaviCalroute(activity, calculate).checkAndOncreate(Collections.singletonList(point), true);
	}

	@Test
	public void destinationMustBeSetAndAwayFromTheCar() {
		// A destination at 0,0 is taken as not set.
		assertFalse(plan(0, 0));
		assertEquals("请设置目的地...", ShadowToast.getTextOfLatestToast());
		// 1000 units is about 12 m from the car
		assertFalse(plan(OpenMapTest.LON - 399000, OpenMapTest.LAT));
		// The toast says the start and the destination or waypoint are too close together.
		assertEquals("起始点与目的地或途经地之间的距离过短，请重新设置！", ShadowToast.getTextOfLatestToast());
		// Neither rejected point got as far as a calculation.
		assertFalse(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));

		assertTrue(plan(OpenMapTest.LON, OpenMapTest.LAT));
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
	}

	@Test
	public void facadeListenerHearsFinishAndFailure() {
		final List<String> heard = new ArrayList<String>();
		MXMapNaviListener listener = (MXMapNaviListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {MXMapNaviListener.class}, (proxy, method, args) -> {
					// Records each method called with its first argument appended. A method with
					// no arguments adds just its name.
					heard.add(method.getName() + (args == null ? "" : args[0]));
					return null;
				});
		MXMapNavi.getInstance().setAMapNaviListener(listener);
		NaviCore.getInstance().calcuRoute(2, 0);
		// Idling delivers the success posted by the calculation.
		shadowOf(Looper.getMainLooper()).idle();
		NaviCore.getInstance().sendMessageAction(UIEvent.EventID.UI_LIB_EVENT_ROUTE_CALC_FAILED.getValue());
		shadowOf(Looper.getMainLooper()).idle();
		// The failure arrives with 1 as its first argument, hence "onCalculateRouteFailure1".
		assertEquals(List.of("onCalculateRouteSuccess", "onCalculateRouteFailure1"), heard);
	}
}
