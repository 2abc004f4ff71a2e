package com.priratia.naviapp.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.EmulatorActivity;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.calroute.RouteDetail;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.utils.Const;
import com.priratia.stubs.hud.HudDevice;

import java.util.Arrays;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone's side of the HUD jobs: Bluetooth on, the activity in front, the HUD screen's steps. */
class HudPhone {

	static void bluetoothOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/** What ActivityManager.getRunningTasks reports as the activity in front. */
	static void inFront(Class<? extends Activity> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// One task with the given activity on top; each call replaces the whole list, so the last
		// call wins.
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** From the start: the main screen (which starts the engine), its 'My' hub, and the hub's HUD row. */
	static ActivityController<HUDActivity> openHudScreen() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		// The 'My' tab starts MineActivity, which is built from the started intent below.
		main.findViewById(R.id.ll_btm_my).performClick();
		ActivityController<MineActivity> hub = Robolectric.buildActivity(MineActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		hub.get().findViewById(R.id.mine_btn_connection_hud).performClick();
		Intent hud = shadowOf(hub.get()).getNextStartedActivity();
		// The hub is paused before the HUD screen is built, as leaving it would.
		hub.pause();
		// Set before setup, so the HUD screen counts as in front while it starts.
		inFront(HUDActivity.class);
		return Robolectric.buildActivity(HUDActivity.class, hud).setup();
	}

	static Button button(HUDActivity screen) {
		return (Button) screen.findViewById(R.id.connect);
	}

	/** Connect, then pick the HUD by its name in the list of bonded devices. */
	static void connect(HUDActivity screen, String hudName) {
		button(screen).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// indexOf gives -1 when the name is not among the bonded devices; the assert names it
		// before any click.
		int item = Arrays.asList(shadowOf(list).getItems()).indexOf(hudName);
		assertTrue(hudName + " listed", item >= 0);
		shadowOf(list).clickOnItem(item);
	}

	static boolean shows(HUDActivity screen, String state) {
		// getText returns a CharSequence, so the comparison goes by content, not String equality.
		return state.contentEquals(button(screen).getText());
	}

	/** Waits on the main looper until the HUD is connected and authorised. */
	static boolean admitted(long ms) throws InterruptedException {
		return Idle.until(() -> Const.isHUDAccess, ms);
	}

	/** From the main screen: a route planned on the map, its detail, and the simulated drive. */
	static EmulatorActivity simulatedDrive() {
		Intent plan = new Intent(RuntimeEnvironment.getApplication(), OpenMap.class)
				.putExtra("OPENMAP_NAME", "天安门").putExtra("OPENMAP_LON", 1072714752 + 400000)
				.putExtra("OPENMAP_LAT", 367801344).putExtra("TO_MAP_ROUTE", "search_to_route");
		OpenMap map = Robolectric.buildActivity(OpenMap.class, plan).setup().get();
		// Runs the work the planning posted, so OpenMap has started RouteResult before its intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<RouteResult> result = Robolectric.buildActivity(RouteResult.class,
				shadowOf(map).getNextStartedActivity()).setup();
		result.get().findViewById(R.id.ll_flow_detail).performClick();
		Intent detailIntent = shadowOf(result.get()).getNextStartedActivity();
		result.pause();
		ActivityController<RouteDetail> detail = Robolectric.buildActivity(RouteDetail.class, detailIntent).setup();
		detail.get().findViewById(R.id.menu_icon_simulated).performClick();
		Intent drive = shadowOf(detail.get()).getNextStartedActivity();
		// The detail is torn down fully, so only the simulated drive stays on screen.
		detail.pause().stop().destroy();
		// Set before setup, so the emulator counts as in front from its start.
		inFront(EmulatorActivity.class);
		return Robolectric.buildActivity(EmulatorActivity.class, drive).setup().get();
	}

	/** Switches the HUD off and lets the app see the link go, so that no thread outlives the test. */
	static void end(HudDevice hud) throws Exception {
		hud.switchOff();
		// The result is ignored, so the timer is ended even if the flag has not cleared within 3
		// s.
		Idle.until(() -> !Const.isHUDAccess, 3000);
		// Ends the auto-connect timer that a dropped link can start, so it does not run into the
		// next test.
		BluetoothManager.getInstance(null).endTaskAutoConnectHUD();
	}
}
