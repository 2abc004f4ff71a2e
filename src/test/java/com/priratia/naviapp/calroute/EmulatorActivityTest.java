/*
 * Drives the route-guidance simulator through its screen. The simulator is opened from a route's
 * detail screen, and the engine calls it makes are recorded. One test drives a short route at 4x
 * until arrival and checks that the remaining distance only goes down. The other checks the speed,
 * pause, resume, rotation and exit controls against the engine calls they produce and the labels
 * and images they leave.
 */
package com.priratia.naviapp.calroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;

import enginestub.EngineCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmulatorActivityTest {

	/**
	 * Gives the drawable resource the speed image was built from, so the current multiplier can be
	 * compared with a drawable id.
	 */
	private static int speedImage(EmulatorActivity emu) {
		return shadowOf(((ImageView) emu.findViewById(R.id.route_emulator_speed_bei)).getDrawable())
				.getCreatedFromResId();
	}

	/** The simulated drive, started from the detail of the route planned on OpenMap. */
	private static ActivityController<EmulatorActivity> drive(Intent plan) {
		RouteResult result = RouteResultTest.routeResult(plan).get();
		result.findViewById(R.id.ll_flow_detail).performClick();
		ActivityController<RouteDetail> detail = Robolectric.buildActivity(RouteDetail.class,
				shadowOf(result).getNextStartedActivity()).setup();
		// Cleared just before the simulate button is pressed, so the engine-call checks see only
		// what starting and controlling the simulation sends.
		EngineCalls.clear();
		detail.get().findViewById(R.id.menu_icon_simulated).performClick();
		ActivityController<EmulatorActivity> controller = Robolectric.buildActivity(EmulatorActivity.class,
				shadowOf(detail.get()).getNextStartedActivity());
		detail.pause().stop().destroy();
		return controller.setup();
	}

	/** Metres left as the guide panel shows them, -1 for the dashes shown on arrival. */
	private static int metresLeft(EmulatorActivity emu) {
		String left = ((TextView) emu.findViewById(R.id.emu_distance)).getText().toString();
		// For example, "132米" gives 132, and any text beginning with "--" gives -1.
		return left.startsWith("--") ? -1 : Integer.parseInt(left.replace("米", ""));
	}

	/** At 4x (120 km/h) the car drives the 150 m to the crossing in a few seconds, one update a second. */
	@Test
	public void remainingDistanceCountsDownToArrival() throws Exception {
		// 16000 units east is about 148 m at this latitude.
		EmulatorActivity emu = drive(OpenMapTest.routeTo("路口", 1072714752 + 16000, OpenMapTest.LAT)).get();
		shadowOf(Looper.getMainLooper()).idle();
		int start = metresLeft(emu);
		// The first reading is a little under 148 m, because at 30 km/h (about 8.3 m/s) the car
		// has already moved during setup.
		assertTrue("148 m, less the seconds gone at 30 km/h: " + start, start >= 120 && start <= 140);
		assertEquals("路口", ((TextView) emu.findViewById(R.id.guide_next_distance)).getText().toString());
		// The first press gives 2x and the second gives 4x.
		emu.findViewById(R.id.emu_jiasu).performClick();
		emu.findViewById(R.id.emu_jiasu).performClick();
		List<Integer> seen = new ArrayList<Integer>();
		assertTrue(Idle.until(() -> {
			int left = metresLeft(emu);
			// A reading is recorded only when it differs from the last one, so repeated polls of
			// the same second add nothing.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != left) {
				seen.add(left);
			}
			return left == -1;
		}, 15000));
		// Around 130 m at 120 km/h (about 33 m/s) takes roughly 4 seconds, so at one update a
		// second more than three distinct readings are expected.
		assertTrue(seen.toString(), seen.size() > 3);
		for (int i = 1; i < seen.size(); i++) {
			// The readings must go strictly down, ending with -1 for arrival.
			assertTrue(seen.toString(), seen.get(i) < seen.get(i - 1));
		}
		assertEquals("到达路口", ShadowToast.getTextOfLatestToast());
		emu.findViewById(R.id.emu_exit).performClick();
		// The exit is confirmed, so the simulation is stopped and not left running after the test.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
	}

	@Test
	public void speedPauseResumeRotateAndExit() {
		ActivityController<EmulatorActivity> controller = drive(OpenMapTest.routeTo("天安门"));
		EmulatorActivity emu = controller.get();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StartDrivingSimulator"));

		// One press sets the multiplier to 2x, both in the engine and in the speed image.
		emu.findViewById(R.id.emu_jiasu).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_SetDrivingSimulatorSpeed"));
		assertEquals(R.drawable.route_emu_2x, speedImage(emu));

		TextView pause = (TextView) emu.findViewById(R.id.emu_zanting_t);
		// Pause and resume share one button, and its label swaps between the start and suspend
		// strings.
		emu.findViewById(R.id.emu_zanting).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_PauseDrivingSimulator"));
		assertEquals(emu.getString(R.string.ds_start), pause.getText().toString());
		emu.findViewById(R.id.emu_zanting).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_ContinueDrivingSimulator"));
		assertEquals(emu.getString(R.string.ds_suspend), pause.getText().toString());

		Configuration land = new Configuration(emu.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		assertFalse(emu.isPortrail);
		// The 2x image is still shown after the switch to landscape.
		assertEquals(R.drawable.route_emu_2x, speedImage(emu));

		emu.findViewById(R.id.emu_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.common_ok).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StopDrivingSimulator"));
		assertTrue(emu.isFinishing());
	}
}
