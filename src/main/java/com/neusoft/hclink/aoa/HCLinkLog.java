package com.neusoft.hclink.aoa;

import android.util.Log;

/**
 * The link's log, written to the Android log.
 */
public class HCLinkLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	/**
	 * Error level, with the throwable's stack trace.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
