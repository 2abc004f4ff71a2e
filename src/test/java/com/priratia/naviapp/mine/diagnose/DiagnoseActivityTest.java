/*
 * Tests the diagnose screens. The log switches must reach the engine, as recorded by EngineCalls,
 * and be kept in the SP preferences. A valid mcode opens DiagnoseOpenMapActivity, where collect,
 * nearby and set-destination act on its position, while an invalid one only raises an alert. Log
 * playback is started, paused and continued, and closing the screen during release must close its
 * dialog. Before each test the maps SDK is initialised and the recorded engine calls are cleared.
 */
package com.priratia.naviapp.mine.diagnose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.ui.MyAlertDialog;

import enginestub.EngineCalls;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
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
public class DiagnoseActivityTest {

	/** An mcode about 1.3 km east of where the engine's stand-in keeps the car. */
	static final String MCODE = "67R-MLY-ZVK";

	@Before
	public void engine() {
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		EngineCalls.clear();
	}

	/**
	 * Types the mcode and presses open-map; returns the intent that was started, or null when none
	 * was.
	 */
	static Intent openMap(Activity diagnose, String mcode) {
		((EditText) diagnose.findViewById(R.id.diagnose_et_mcode)).setText(mcode);
		diagnose.findViewById(R.id.diagnose_btn_openmap).performClick();
		return shadowOf(diagnose).getNextStartedActivity();
	}

	@Test
	public void logSwitchesReachTheEngineAndAreKept() {
		DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
		// Each checkbox click turns a switch on, so each stored value is 1; the history-log button
		// adds the SaveLog engine call.
		diagnose.findViewById(R.id.diagnose_check_autosearch).performClick();
		diagnose.findViewById(R.id.diagnose_check_mmlog).performClick();
		diagnose.findViewById(R.id.diagnose_check_gsmlog).performClick();
		diagnose.findViewById(R.id.diagnose_btn_historylog).performClick();
		assertTrue(EngineCalls.calls().containsAll(Arrays.asList("IF_EDB.N_UPF_VDD_SetAutoSrchSP",
				"IF_EDB.N_PIF_StartSaveMMLog", "IF_EDB.N_UPF_VDD_SaveLog")));
		SharedPreferences sp = diagnose.getSharedPreferences("SP", Activity.MODE_PRIVATE);
		assertEquals(1, sp.getInt("AutoSrchSP", -1));
		assertEquals(1, sp.getInt("SaveMMLog", -1));
		assertEquals(1, sp.getInt("SaveGSMLog", -1));
	}

	@Test
	public void mcodeOpensTheMapWhereCollectNearbyAndRouteWork() throws Exception {
		Robolectric.buildActivity(PriraTia.class).setup();
		DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
		Intent intent = openMap(diagnose, MCODE);
		// The map intent carries the mcode without dashes and its position as integers, LAT
		// 367801280 and LON 1073114560; the nearby and destination steps below are checked against
		// the same values.
		assertEquals("67RMLYZVK", intent.getStringExtra("MCODE"));
		assertEquals(367801280, intent.getIntExtra("LAT", 0));
		assertEquals(1073114560, intent.getIntExtra("LON", 0));

		DiagnoseOpenMapActivity map = Robolectric.buildActivity(DiagnoseOpenMapActivity.class, intent).setup().get();
		assertEquals("67RMLYZVK", ((TextView) map.findViewById(R.id.tv_mcode_name)).getText().toString());
		// Collecting stores the point under the mcode's name as memo point 0; collecting the same
		// point again is refused with the already-collected toast.
		map.findViewById(R.id.ll_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("67RMLYZVK", new EDBUserdata().getMemoPointList(0, 1).get(0).getcName());
		map.findViewById(R.id.ll_collect).performClick();
		assertEquals("该点已收藏", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.ll_nearby).performClick();
		Intent nearby = shadowOf(map).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), nearby.getComponent().getClassName());
		assertArrayEquals(new int[] {367801280, 1073114560}, nearby.getIntArrayExtra("POILOCATION"));

		// Setting the destination runs through the main looper. After idling, the last
		// AddDestPoint argument is JSON whose guide latitude equals LAT, and RouteResult is
		// started.
		map.findViewById(R.id.ll_dest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		assertEquals(367801280, new JSONObject(points.get(points.size() - 1))
				.getJSONObject("stGuideLocation").getInt("Latitude"));
		assertEquals(RouteResult.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invalidMcodeIsAnsweredWithAnAlertAndOpensNoMap() {
		DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
		// This mcode is refused with the invalid-mcode alert, and no activity is started, so
		// openMap returns null.
		Intent intent = openMap(diagnose, "222-222-222");
		MyAlertDialog alert = (MyAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("mcode值无效", ((TextView) alert.findViewById(R.id.message)).getText().toString());
		assertNull(intent);
	}

	@Test
	public void logPlaybackPlaysPausesAndGoesOn() throws Exception {
		// A file in PriraTia-sdk/log under the external directory becomes the one row of the
		// playback list; either mkdirs succeeds or the directory already exists.
		File logs = new File(Util.getExternalDirectory(RuntimeEnvironment.getApplication()), "PriraTia-sdk/log");
		assertTrue(logs.mkdirs() || logs.isDirectory());
		assertTrue(new File(logs, "drive.txt").createNewFile());

		DiagnoseLogPlayActivity play = Robolectric.buildActivity(DiagnoseLogPlayActivity.class).setup().get();
		assertEquals(1, ((ListView) play.findViewById(R.id.logplay_listview)).getAdapter().getCount());
		// High speed starts at 60 and the add button raises it by 10.
		assertEquals("60", ((TextView) play.findViewById(R.id.logplay_text_speedhigh)).getText().toString());
		play.findViewById(R.id.logplay_btn_addhigh).performClick();
		assertEquals("70", ((TextView) play.findViewById(R.id.logplay_text_speedhigh)).getText().toString());
		// Start sends the playing interval and then the start call, opens the map screen and
		// finishes playback.
		play.findViewById(R.id.logplay_btn_start).performClick();
		assertTrue(EngineCalls.calls().containsAll(Arrays.asList("IF_EDB.N_UPF_VDD_Set_Playing_Interval",
				"IF_EDB.N_UPF_VDD_Start_Playing_LogFile")));
		assertEquals(PriraTia.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());

		// A new playback screen opened while playing has stop enabled; stop pauses, go-on
		// continues, and LogPLayState ends at 1.
		DiagnoseLogPlayActivity again = Robolectric.buildActivity(DiagnoseLogPlayActivity.class).setup().get();
		assertTrue(again.findViewById(R.id.logplay_btn_stop).isEnabled());
		again.findViewById(R.id.logplay_btn_stop).performClick();
		again.findViewById(R.id.logplay_btn_goon).performClick();
		assertTrue(EngineCalls.calls().containsAll(Arrays.asList("IF_EDB.N_UPF_VDD_Pause_Playing_LogFile",
				"IF_EDB.N_UPF_VDD_Continue_Playing_LogFile")));
		assertEquals(1, DiagnoseLogPlayActivity.LogPLayState);
	}

	/** Closed while playback is being released, the screen takes its progress dialog with it. */
	@Test
	public void closingDuringReleaseClosesItsDialog() throws Exception {
		File logs = new File(Util.getExternalDirectory(RuntimeEnvironment.getApplication()), "PriraTia-sdk/log");
		assertTrue(logs.mkdirs() || logs.isDirectory());
		assertTrue(new File(logs, "drive.txt").createNewFile());
		// LogPLayState 1 makes the screen open as if playback is running, so delete starts a
		// release with a progress dialog.
		DiagnoseLogPlayActivity.LogPLayState = 1;

		ActivityController<DiagnoseLogPlayActivity> play = Robolectric.buildActivity(DiagnoseLogPlayActivity.class).setup();
		play.get().findViewById(R.id.logplay_btn_delete).performClick();
		Dialog release = ShadowDialog.getLatestDialog();
		assertTrue(release.isShowing());
		// Taking the screen through pause, stop and destroy while the dialog shows must dismiss
		// the dialog.
		play.pause().stop().destroy();
		assertFalse(release.isShowing());
	}
}
