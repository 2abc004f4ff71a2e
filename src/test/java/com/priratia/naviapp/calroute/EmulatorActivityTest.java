package com.priratia.naviapp.calroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.naviapp.R;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmulatorActivityTest {

	private static int speedImage(EmulatorActivity emu) {
		return shadowOf(((ImageView) emu.findViewById(R.id.route_emulator_speed_bei)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void speedPauseResumeRotateAndExit() {
		RouteResult result = RouteResultTest.routeResult().get();
		result.findViewById(R.id.ll_flow_detail).performClick();
		ActivityController<RouteDetail> detail = Robolectric.buildActivity(RouteDetail.class,
				shadowOf(result).getNextStartedActivity()).setup();
		EngineCalls.clear();
		detail.get().findViewById(R.id.menu_icon_simulated).performClick();
		ActivityController<EmulatorActivity> controller = Robolectric.buildActivity(EmulatorActivity.class,
				shadowOf(detail.get()).getNextStartedActivity());
		detail.pause().stop().destroy();
		EmulatorActivity emu = controller.setup().get();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StartDrivingSimulator"));

		emu.findViewById(R.id.emu_jiasu).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_SetDrivingSimulatorSpeed"));
		assertEquals(R.drawable.route_emu_2x, speedImage(emu));

		TextView pause = (TextView) emu.findViewById(R.id.emu_zanting_t);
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
		assertEquals(R.drawable.route_emu_2x, speedImage(emu));

		emu.findViewById(R.id.emu_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.common_ok).performClick();
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_StopDrivingSimulator"));
		assertTrue(emu.isFinishing());
	}
}
