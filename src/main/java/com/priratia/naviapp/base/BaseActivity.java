package com.priratia.naviapp.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.naviapp.MayLinkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the name of the activity on top, and the switch to the head unit's
 * map (MLink) that the engine or the connection screen asks for.
 */
public class BaseActivity extends Activity implements MapNatvieCallback.OnChangeModelListener {

	public static int NearbyActivityCount = 0;

	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Fully qualified class name of the activity on top of the task, or "" when none is known.
	 */
	public String getCurrentAcvitityName() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null) {
			return tasks.get(0).topActivity.getClassName();
		}
		return "";
	}

	/**
	 * Car mode over the MLink connection: the map goes to the head unit's screen.
	 */
	@Override
	public void OnChangeMode() {
		startActivity(new Intent(this, MayLinkActivity.class));
	}
}
