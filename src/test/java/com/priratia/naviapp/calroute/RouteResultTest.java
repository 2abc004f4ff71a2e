/*
 * Drives the route result screen through Robolectric, starting each time from the main screen and
 * a route planned on the OpenMap screen, and checks what the screen shows and which engine calls
 * each action causes. The engine calls are read from the EngineCalls log, which tests clear just
 * before the action they check so that calls made while planning the route do not count. After
 * each action a test follows the activity that is started next, whether the route detail or the
 * main screen, and builds it from that intent.
 */
package com.priratia.naviapp.calroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.utils.Const;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RouteResultTest {

	/** From the main screen: a route planned on OpenMap opens the route result. */
	static ActivityController<RouteResult> routeResult() {
		return routeResult(OpenMapTest.routeTo("天安门"));
	}

	/**
	 * Builds the main screen first so that the app is set up, then opens OpenMap with the plan.
	 * Idling the main looper runs the work the plan posts, and that work starts RouteResult; the
	 * intent it started is taken and the result screen is built from it.
	 */
	static ActivityController<RouteResult> routeResult(Intent plan) {
		Robolectric.buildActivity(PriraTia.class).setup();
		OpenMap map = Robolectric.buildActivity(OpenMap.class, plan).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(RouteResult.class, shadowOf(map).getNextStartedActivity()).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The route to each point is as long as the way there (3.7 km east, 4.8 km north of the car)
	 * and takes its time at the engine's average speed (40 km/h), on the result and the detail.
	 */
	@Test
	public void distanceAndTimeOfTheRouteToEachPoint() {
		// Each row holds the point name, the distance and the minutes. 3.7 km at 40 km/h is 5.55
		// minutes and 4.8 km is 7.2 minutes, yet 5 and 7 are expected, so the shown minutes are
		// cut down, not rounded.
		String[][] expected = { { "东边", "3.7公里", "5分钟" }, { "北边", "4.8公里", "7分钟" } };
		Intent[] plans = { OpenMapTest.routeTo("东边"),
				OpenMapTest.routeTo("北边", OpenMapTest.LON - 400000, OpenMapTest.LAT + 400000) };
		for (int i = 0; i < plans.length; i++) {
			RouteResult result = routeResult(plans[i]).get();
			assertEquals(expected[i][1], text(result, R.id.emu_distance));
			assertEquals(expected[i][2], text(result, R.id.emu_time));
			result.findViewById(R.id.ll_flow_detail).performClick();
			RouteDetail detail = Robolectric.buildActivity(RouteDetail.class, shadowOf(result).getNextStartedActivity())
					.setup().get();
			// The detail title joins the route kind, the distance and the time, with two spaces
			// between each.
			assertEquals("推荐  " + expected[i][1] + "  " + expected[i][2], text(detail, R.id.route_detail_title));
			ListView rows = (ListView) detail.findViewById(R.id.listView);
			// A route to a single point has exactly one row in the detail list, named after that
			// point.
			assertEquals(1, rows.getAdapter().getCount());
			View row = rows.getAdapter().getView(0, null, rows);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_route_name)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
		}
	}

	/**
	 * Peeks, so the intent is not used up for a later getNextStartedActivity; returns null while
	 * nothing has been started.
	 */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void conditionsDetailAndStart() {
		ActivityController<RouteResult> controller = routeResult();
		RouteResult result = controller.get();
		EngineCalls.clear();
		// Choosing the highway option sets calculation condition 1 and makes the engine select the
		// matching route among those already calculated.
		result.findViewById(R.id.ll_flow_gaosu).performClick();
		assertTrue(((RadioButton) result.findViewById(R.id.ll_flow_gaosu)).isChecked());
		assertEquals(1, NaviCore.getInstance().pif_CalcConditionEnumCurrent);
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_SelectRoute"));

		result.findViewById(R.id.ll_flow_detail).performClick();
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(RouteDetail.class.getName(), detail.getComponent().getClassName());
		// The result is paused before the detail is built, as it would be when the detail opens
		// over it, so that its resume later runs the code that resets the detail flag.
		controller.pause();
		RouteDetail routeDetail = Robolectric.buildActivity(RouteDetail.class, detail).setup().get();
		// CommonVar.detail2result is 1 while the detail is open and goes back to 0 once the result
		// resumes; the resume also registers the result again as the engine's run listener.
		assertEquals(1, CommonVar.detail2result);
		// The detail title begins with the highway string because the highway condition was chosen
		// above.
		assertTrue(((TextView) routeDetail.findViewById(R.id.route_detail_title)).getText().toString()
				.startsWith(routeDetail.getString(R.string.r_gaosu)));
		routeDetail.findViewById(R.id.iv_poi_back).performClick();
		assertTrue(routeDetail.isFinishing());
		controller.resume();
		assertEquals(0, CommonVar.detail2result);
		assertSame(result, NaviCore.getInstance().getOnUFORunListener());

		EngineCalls.clear();
		result.findViewById(R.id.menu_icon_navigation).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_StartGuide"));
		Intent main = shadowOf(result).getNextStartedActivity();
		assertEquals(PriraTia.class.getName(), main.getComponent().getClassName());
		// Guidance goes back to the existing main screen, clearing the screens above it, and
		// Const.FLAG is left at 102 for the main screen to read.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(102, Const.FLAG);
		assertTrue(result.isFinishing());
	}

	@Test
	public void backDropsTheRoutes() {
		RouteResult result = routeResult().get();
		EngineCalls.clear();
		result.findViewById(R.id.select_return).performClick();
		// Leaving the result cancels the calculated routes and deletes every destination point
		// from the engine.
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Cancel"));
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_DE_DeleteAllDestPoint"));
		assertTrue(result.isFinishing());
	}

	@Test
	public void countdownStartsGuidance() throws Exception {
		RouteResult result = routeResult().get();
		EngineCalls.clear();
		// Without any tap, the result's countdown alone has to start guidance and open the main
		// screen within the 15000 given to Idle.until.
		assertTrue(Idle.until(() -> PriraTia.class.getName().equals(next(result)), 15000));
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_StartGuide"));
		assertEquals(102, Const.FLAG);
		assertTrue(result.isFinishing());
	}

	/** Turning the phone keeps the chosen route, and a countdown the user stopped stays stopped. */
	@Test
	public void turningThePhoneKeepsTheChoiceAndTheStoppedCountdown() throws Exception {
		ActivityController<RouteResult> controller = routeResult();
		// The tap on the highway option is what stops the countdown here.
		controller.get().findViewById(R.id.ll_flow_gaosu).performClick();
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		EngineCalls.clear();
		// Waits 12000, shorter than the countdown test's 15000, and expects no guidance start
		// after the recreated activity has come up.
		assertFalse(Idle.until(() -> EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_StartGuide"), 12000));
		assertTrue(((RadioButton) controller.get().findViewById(R.id.ll_flow_gaosu)).isChecked());
	}
}
