/*
 * Starts SDLConnectService with the extra "flag" set to 0 whenever a broadcast arrives and a
 * supported USB accessory is attached, and only logs otherwise.
 */
package com.priratia.naviapp.sdl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priratia.api.util.Util;

public class SdlUSBBroadcastReceiver extends BroadcastReceiver {
	
	private static final String TAG = "PriraTia";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not examined, so any broadcast delivered to this receiver
		// triggers the accessory check.
		if(SDLUtil.isHaveSupportedAccessory(context)){
			Util.Log(TAG, "SdlUSBBroadcastReceiver: starting SDLConnectService");
			Intent launchIntent = new Intent(context, SDLConnectService.class);
			launchIntent.putExtra("flag", 0);
			context.startService(launchIntent);
		}else{
			Util.Log(TAG, "SdlUSBBroadcastReceiver: NO Accessory...");
		}
	}

}
