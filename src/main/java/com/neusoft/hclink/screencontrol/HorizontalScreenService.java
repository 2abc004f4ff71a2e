package com.neusoft.hclink.screencontrol;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.neusoft.hclink.aoa.HCLinkLog;

/**
 * Holds the phone's screen in landscape while the head unit asks for land mode (started and
 * stopped by action com.neusoft.hclink.screencontrol.HorizontalScreenService): an empty overlay
 * window that requests landscape orientation, added while the service runs.
 */
public class HorizontalScreenService extends Service {
	private static final String TAG = "HorizontalScreenService";
	private WindowManager windowManager;
	private View orientationView;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// A 0x0 window that takes neither focus nor touches; only its orientation request matters.
		// From API 26 app overlays must use TYPE_APPLICATION_OVERLAY.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(0, 0,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		View view = new View(this);
		// addView throws without overlay permission; the service then runs but does not hold
		// landscape.
		try {
			windowManager.addView(view, lp);
			orientationView = view;
		} catch (RuntimeException e) {
			HCLinkLog.e(TAG, "no overlay for landscape", e);
		}
	}

	@Override
	public void onDestroy() {
		// Removed only if it was added in onCreate.
		if (orientationView != null) {
			windowManager.removeView(orientationView);
			orientationView = null;
		}
		super.onDestroy();
	}
}
