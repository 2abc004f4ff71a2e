package com.priratia.naviapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.maps.MapView;
import com.priratia.api.maps.MapWidgetLayer;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.calroute.RouteResult;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Exercises the main screen PriraTia. guiding drives the real screen sequence: the main screen
 * pauses and stops, OpenMap gets a destination and starts RouteResult, RouteResult's navigation
 * button returns an intent, and the main screen receives that intent, restarts and resumes. The
 * tests check the guidance panel and its distance updates, the exit confirmation that ends
 * guidance, and map zoom and taps. tap and text read views and CommonVar sizes of the activity
 * they are given.
 */
@RunWith(RobolectricTestRunner.class)
public class PriraTiaTest {

	/** From the main screen: a route planned on the map, guided from RouteResult's 开始导航. */
	private static PriraTia guiding() {
		ActivityController<PriraTia> main = Robolectric.buildActivity(PriraTia.class).setup();
		// Stopped as it would be under the next screen, so newIntent and restart follow the
		// lifecycle order.
		main.pause().stop();
		// About 3.7 km east of where the engine's stand-in keeps the car.
		OpenMap map = Robolectric.buildActivity(OpenMap.class, new Intent(RuntimeEnvironment.getApplication(), OpenMap.class)
				.putExtra("OPENMAP_NAME", "天安门").putExtra("OPENMAP_LON", 1073114752).putExtra("OPENMAP_LAT", 367801344)
				.putExtra("TO_MAP_ROUTE", "search_to_route")).setup().get();
		// Idling lets OpenMap finish the work that starts RouteResult.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<RouteResult> result = Robolectric.buildActivity(RouteResult.class,
				shadowOf(map).getNextStartedActivity()).setup();
		result.get().findViewById(R.id.menu_icon_navigation).performClick();
		Intent back = shadowOf(result.get()).getNextStartedActivity();
		// RouteResult pauses before the main screen comes back, as when switching screens.
		result.pause();
		return main.newIntent(back).restart().resume().get();
	}

	private static String text(PriraTia main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Taps the main map so many pixels east of its centre. */
	private static void tap(PriraTia main, int east) {
		View surface = ((ViewGroup) main.findViewById(R.id.mapview)).getChildAt(0);
		// x is the map centre plus east pixels. y is the map centre with titlebar_height added,
		// both from CommonVar.
		float x = CommonVar.map_widht / 2 + east, y = CommonVar.map_height / 2 + CommonVar.titlebar_height;
		// A down at 0 ms and an up at 50 ms make a short tap.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void guidanceShowsTheRouteLeftAndItsUpdates() throws Exception {
		PriraTia main = guiding();
		assertEquals(View.VISIBLE, main.findViewById(R.id.route_emulator_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_menu).getVisibility());
		assertEquals("3.7公里", text(main, R.id.emu_distance));
		// These are the figures the engine gives for the route planned in guiding.
		assertEquals("5分钟", text(main, R.id.emu_time));
		// The car moves: the engine's stand-in moves it only in its driving simulator.
		NaviCore.getInstance().startSimulatedGuide(120);
		// Polls for up to 5 seconds until the distance text changes. The simulator is stopped
		// afterwards so it does not keep running.
		assertTrue(Idle.until(() -> !"3.7公里".equals(text(main, R.id.emu_distance)), 5000));
		IF_RouteGuide.GetInstance().PIF_StopDrivingSimulator();
	}

	@Test
	public void exitAfterConfirmationEndsGuidance() {
		PriraTia main = guiding();
		// Back during guidance opens a confirmation, and dismissing it leaves guidance running.
		main.onBackPressed();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.dismiss();
		main.findViewById(R.id.btn_guide_exit).performClick();
		// The exit button shows that same dialog again.
		assertTrue(confirm.isShowing());
		EngineCalls.clear();
		// Only confirming stops guidance. The guidance panel hides and the search and bottom menu
		// return.
		confirm.findViewById(R.id.common_ok).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StopGuide"));
		assertEquals(View.GONE, main.findViewById(R.id.route_emulator_top).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fu_search).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_menu).getVisibility());
	}

	@Test
	public void tapOnTheMapShowsThePointToGoTo() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		// The map's zoom buttons: out widens the scale, in brings it back.
		MapWidgetLayer zoom = ((MapView) main.findViewById(R.id.mapview)).getMapWidgetLayer();
		String scale = zoom.textView.getText().toString();
		zoom.buttonZoomOut.performClick();
		// The scale label tracks the zoom, so one step out and one step in restore the first text.
		assertNotEquals(scale, zoom.textView.getText().toString());
		zoom.buttonZoomIn.performClick();
		assertEquals(scale, zoom.textView.getText().toString());
		// A tap at the map centre opens the point panel with that point's name, and back closes
		// it.
		tap(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_flow_fu).getVisibility());
		assertEquals("中心广场停车场", text(main, R.id.tv_poi_name));
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.ll_flow_fu).getVisibility());
		// Too near the car to route to; 150 m east of it there is an unnamed point.
		tap(main, 150);
		EngineCalls.clear();
		// Choosing the tapped point as the destination calculates routes and opens RouteResult.
		main.findViewById(R.id.ll_flow_dest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
		assertEquals(RouteResult.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
