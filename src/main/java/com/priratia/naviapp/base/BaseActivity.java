package com.priratia.naviapp.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.util.Util;
import com.priratia.naviapp.MayLinkActivity;
import com.priratia.naviapp.mine.carmodecheck.CarModeValidate;
import com.priratia.naviapp.mine.userlogin.Login;
import com.priratia.naviapp.utils.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the name of the activity on top, and the switch to the head unit's
 * map (MLink) that the engine or the connection screen asks for, behind the car-mode licence.
 */
public class BaseActivity extends Activity implements MapNatvieCallback.OnChangeModelListener {

	public static int NearbyActivityCount = 0;

	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Fully qualified class name of the activity on top of the task, or "" when none is known.
	 */
	public String getCurrentAcvitityName() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Since Android 5.0, this lists only this app's tasks, so another app on top is not seen.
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
		startCarMode(MayLinkActivity.class);
	}

	/**
	 * Opens a car-mode screen when the engine finds car mode activated for this device: the
	 * activation file (SN.bin) CheckCarMode fetched for this device number and resource 1000.
	 * Otherwise the activation screen, with the login over it when no user is logged in.
	 */
	public void startCarMode(Class<?> carMode) {
		// The activation file is looked up under Util.getExternalDirectory for this context.
		File sn = new File(Util.getExternalDirectory(this), "PriraTia-sdk/SN.bin");
		// Only a passing check opens the car-mode screen; there is no other way into it from here.
		if (IF_EDB.GetInstance().UDP_crypto_check_carmode(Const.DEVICE_NO, "1000", sn.getPath())) {
			startActivity(new Intent(this, carMode));
			return;
		}
		startActivity(new Intent(this, CarModeValidate.class));
		// Login is started after the activation screen so that it lies on top; once logged in, the
		// user is back at activation.
		if (Const.LOGIN_STATUS != Const.LoginStatus.LOGINED) {
			startActivity(new Intent(this, Login.class));
		}
	}
}
