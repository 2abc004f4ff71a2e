/*
 * Checks that picking a point for routing adds it to the engine as a destination and starts a
 * multi-route calculation, which then leads to the route result screen. The fixed destination and
 * the intents built here are also used by the simulator and route-rule tests. Coordinates are
 * integers in 1/2560 arc-seconds, the unit the engine's location fields take.
 */
package com.priratia.naviapp.calroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;

import enginestub.EngineCalls;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenMapTest {

	/** About 3.7 km east of where the engine's stand-in keeps the car (1/2560 arc-seconds). */
	static final int LON = 1072714752 + 400000;
	/**
	 * The same latitude as the car, so the destination lies due east of it.
	 */
	static final int LAT = 367801344;

	/** The extras SearchActivity and NearbyClassifyActivity send with a pick made for routing. */
	static Intent routeTo(String name) {
		return routeTo(name, LON, LAT);
	}

	/**
	 * search_to_route is the marker that makes OpenMap plan a route to the point, rather than only
	 * show it.
	 */
	static Intent routeTo(String name, int lon, int lat) {
		return new Intent(RuntimeEnvironment.getApplication(), OpenMap.class)
				.putExtra("OPENMAP_NAME", name).putExtra("OPENMAP_LON", lon).putExtra("OPENMAP_LAT", lat)
				.putExtra("TO_MAP_ROUTE", "search_to_route");
	}

	@Test
	public void planRouteToPoint() throws Exception {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		main.findViewById(R.id.ll_btm_route).performClick();
		// The main screen's route tab opens OpenMap.
		assertEquals(OpenMap.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		EngineCalls.clear();
		OpenMap map = Robolectric.buildActivity(OpenMap.class, routeTo("天安门")).setup().get();
		// Runs the work OpenMap posts after setup, which is where the destination is added and the
		// calculation starts.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		// The last AddDestPoint call is the one that counts, and its argument is recorded as a
		// JSON string.
		JSONObject dest = new JSONObject(points.get(points.size() - 1));
		assertEquals("天安门", dest.getString("acName"));
		assertEquals(5, dest.getInt("ulDestNo"));
		assertEquals(LON, dest.getJSONObject("stGuideLocation").getInt("Longitude"));
		assertEquals(LAT, dest.getJSONObject("stGuideLocation").getInt("Latitude"));
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
		assertEquals(RouteResult.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}
}
