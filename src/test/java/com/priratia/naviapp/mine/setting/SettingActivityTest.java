/*
 * Checks the settings screens through widget state and the EngineCalls log. It covers the main
 * screen's toggles and navigation, that choices survive rebuilding the screen, the restore screen,
 * the speed and map-angle steppers, and the connection screen. Setup reverts the engine options
 * and clears the call log before each test. next consumes started intents in order, so two calls
 * after one click read two successive screens.
 */
package com.priratia.naviapp.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.mine.carmodecheck.CarModeValidate;
import com.priratia.naviapp.mine.userlogin.Login;

import enginestub.EngineCalls;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void engine() {
		// Maps are initialised with the application before the engine options are reverted.
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		// The engine keeps the options for the process: each test starts from its defaults.
		new EDBUserdata().revertToDefault();
		EngineCalls.clear();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the next one, or
	 * null when none is left.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	/** The engine's defaults: over-speed warning and re-plan sound on, day colours, angle 30, the rest off. */
	private static void assertDefaults(SettingActivity setting) {
		assertTrue(checked(setting, R.id.setting_check_morespeed));
		assertTrue(checked(setting, R.id.setting_check_replan));
		assertTrue(checked(setting, R.id.radio_day));
		assertEquals("30", text(setting, R.id.setting_text_corner));
		assertTrue(checked(setting, R.id.radio_everytime));
		assertFalse(checked(setting, R.id.setting_check_autoback));
		assertFalse(checked(setting, R.id.setting_check_inertance));
		assertFalse(checked(setting, R.id.setting_check_connection));
	}

	@Test
	public void choicesAreKeptAndRestoreBringsTheDefaultsBack() {
		ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = first.get();
		assertDefaults(setting);
		// Each click inverts a default: the two ticked checks go off, night and always are chosen,
		// and the three unticked checks go on. The clear button runs last so its toast is the
		// latest.
		for (int id : new int[] {R.id.setting_check_morespeed, R.id.setting_check_replan, R.id.radio_night,
				R.id.radio_always, R.id.setting_check_autoback, R.id.setting_check_inertance,
				R.id.setting_check_connection, R.id.setting_btn_clear}) {
			setting.findViewById(id).performClick();
		}
		// containsAll ignores order and repeats, so only the presence of each engine call is
		// checked.
		assertTrue(EngineCalls.calls().containsAll(Arrays.asList("IF_EDB.N_PIF_SetGuideOptionOverSpeed",
				"IF_EDB.N_PIF_SetAutoCalcSoundOption", "IF_View.N_PIF_MAP_SetColorMode",
				"IF_EDB.N_PIF_UD_SaveUserOption", "IF_EDB.N_PIF_SetOptionSimulateGuide",
				"IF_EDB.N_ICS_ClearOnLineData")));
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.setting_relative_morespeed).performClick();
		assertEquals(SettingMoreSpeedActivity.class.getName(), next(setting).getComponent().getClassName());
		setting.findViewById(R.id.setting_relative_corner).performClick();
		assertEquals(SettingMapAngleActivity.class.getName(), next(setting).getComponent().getClassName());
		((android.view.View) setting.findViewById(R.id.setting_check_connection).getParent()).performClick();
		assertEquals(SettingConnectionActivity.class.getName(), next(setting).getComponent().getClassName());
		// The first screen goes through its full shutdown before a new one is built, so the second
		// screen reads only what was kept.
		first.pause().stop().destroy();

		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(checked(again, R.id.setting_check_morespeed));
		assertFalse(checked(again, R.id.setting_check_replan));
		assertTrue(checked(again, R.id.radio_night));
		assertTrue(checked(again, R.id.radio_always));
		assertTrue(checked(again, R.id.setting_check_autoback));
		assertTrue(checked(again, R.id.setting_check_inertance));
		assertTrue(checked(again, R.id.setting_check_connection));

		// Confirming the restore dialog should bring the options back to the defaults, which are
		// checked on a fresh settings screen.
		SettingRestoreActivity restore = Robolectric.buildActivity(SettingRestoreActivity.class).setup().get();
		restore.findViewById(R.id.restore_btn_restore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("恢复数据成功", ShadowToast.getTextOfLatestToast());
		assertDefaults(Robolectric.buildActivity(SettingActivity.class).setup().get());
	}

	@Test
	public void speedThresholdsAndMapAngleStepFromTheEngineAnswer() {
		// Only this test sets up the main activity before opening the stepper screens.
		Robolectric.buildActivity(PriraTia.class).setup();
		SettingMoreSpeedActivity speed = Robolectric.buildActivity(SettingMoreSpeedActivity.class).setup().get();
		// One add click raises the city speed by 10, from 60 to 70, and the angle by 10, from 30
		// to 40, each through an engine setter.
		assertEquals("60", text(speed, R.id.setting_text_speedcity));
		speed.findViewById(R.id.setting_btn_addcity).performClick();
		assertEquals("70", text(speed, R.id.setting_text_speedcity));
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_SetOverSpeed"));

		SettingMapAngleActivity angle = Robolectric.buildActivity(SettingMapAngleActivity.class).setup().get();
		assertEquals("30", text(angle, R.id.setting_text_corner));
		angle.findViewById(R.id.setting_btn_addcorner).performClick();
		assertEquals("40", text(angle, R.id.setting_text_corner));
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_SetSurveyAngle"));
		// Fresh screens still show 70 and 40, so both values outlive the screens that changed
		// them.
		assertEquals("70", text(Robolectric.buildActivity(SettingMoreSpeedActivity.class).setup().get(),
				R.id.setting_text_speedcity));
		assertEquals("40", text(Robolectric.buildActivity(SettingMapAngleActivity.class).setup().get(),
				R.id.setting_text_corner));
	}

	@Test
	public void restoreWipesUntickedData() {
		SettingRestoreActivity restore = Robolectric.buildActivity(SettingRestoreActivity.class).setup().get();
		// Selecting all and then unselecting all leaves nothing ticked. Confirming then is
		// expected to run every delete call as well as the revert to defaults.
		restore.findViewById(R.id.restore_btn_select).performClick();
		restore.findViewById(R.id.restore_btn_unselect).performClick();
		restore.findViewById(R.id.restore_btn_restore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertTrue(EngineCalls.calls().containsAll(Arrays.asList("IF_EDB.N_PIF_UD_DeleteAllMemoPoint",
				"IF_EDB.N_PIF_UD_DeleteAllEEyePoint", "IF_EDB.N_PIF_UD_DeleteAllDestHist",
				"IF_EDB.N_PIF_DeleteCourseHistAll", "IF_EDB.N_PIF_RevertToDefault")));
		assertEquals("恢复数据成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectionScreenShowsStateAndConnectsBehindTheCarModeLicence() {
		SettingConnectionActivity connection = Robolectric.buildActivity(SettingConnectionActivity.class).setup().get();
		// A fresh connection screen shows its not-connected text, and ticking auto-connect saves
		// the user option at once.
		assertEquals("未连接", text(connection, R.id.connection_text_connstate));
		connection.findViewById(R.id.connection_check_autoconn).performClick();
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_UD_SaveUserOption"));
		// Connecting runs the car-mode check, then two screens start in order: Login first, then
		// CarModeValidate.
		connection.findViewById(R.id.connection_btn_connect).performClick();
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_UDP_crypto_check_carmode"));
		assertEquals(Login.class.getName(), next(connection).getComponent().getClassName());
		assertEquals(CarModeValidate.class.getName(), next(connection).getComponent().getClassName());
	}
}
