/*
 * Logs every broadcast it receives and, only for the boot-completed action, also shows a long
 * toast and writes a second log line.
 */
package com.neusoft.hclink.aoa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class BootBroadcastReceiver extends BroadcastReceiver {
	static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	static final String ACTION1 = "android.intent.action.BATTERY_CHANGED";

	@Override
	public void onReceive(Context context, Intent intent) {  
		Log.v("reboot==onReceive","shutdown");
		// Any other action ends after the first log line.
		if (intent.getAction().equals(ACTION)) {
			Toast toast=Toast.makeText(context,"boot",Toast.LENGTH_LONG);
			toast.show();
			
			Log.v("reboot==","djl");
		}
	}
}
