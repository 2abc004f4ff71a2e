package com.priratia.api.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priratia.api.core.location.MxmapLocationManager;

/**
 * Watches the network: each time a connection comes up, network location is started again, since
 * it can only get a fix online.
 */
public class NetManager {
	private static BroadcastReceiver receiver;

	/**
	 * 启动网络定位. Registers once; later calls do nothing.
	 */
	public static synchronized void start(Context context) {
		// The receiver stays registered for the process. Without this check, every call would add
		// another receiver, and startNet would run once per receiver on each change.
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// No active network, a network that is only connecting, or no location manager yet
				// starts nothing.
				NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
				MxmapLocationManager location = MxmapLocationManager.getMxmapLocationManager();
				if (info != null && info.isConnected() && location != null) {
					location.startNet();
				}
			}
		};
		// CONNECTIVITY_ACTION is sticky, so onReceive runs soon after registering, with the
		// current state.
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
