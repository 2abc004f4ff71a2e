package com.priratia.naviapp.sdl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.priratia.api.util.Util;

/**
 * Runs one SDL session while a head unit is attached: started (extra "flag", 0 from the USB
 * receiver), it creates the SDLManager and has it bind the head unit's SDL service; when the
 * manager reports the session over (disconnect, or no connect within its watchdog), the service
 * stops. A start while a session runs is ignored.
 */
public class SDLConnectService extends Service {

	private static final String TAG = "PriraTia";

	private SDLManager sdlManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives flag -1. The flag is only logged.
		int flag = intent != null ? intent.getIntExtra("flag", -1) : -1;
		// While a manager exists, a start does nothing, so only one session runs.
		if (sdlManager != null) {
			Util.Log(TAG, "SDLConnectService: session already running, flag=" + flag);
			return START_NOT_STICKY;
		}
		Util.Log(TAG, "SDLConnectService: starting SDL session, flag=" + flag);
		sdlManager = new SDLManager(this);
		sdlManager.initData();
		sdlManager.initSdlController();
		sdlManager.initNavi();
		sdlManager.initSDLConnect();
		sdlManager.setExitSDLListener(new SDLManager.ExitSDLListener() {
			@Override
			public void onExitSDLListener() {
				Util.Log(TAG, "SDLConnectService: SDL session over");
				// Cleared before stopSelf, so a later start builds a new session.
				sdlManager = null;
				stopSelf();
			}
		});
		// NOT_STICKY means that if the system kills the service, it is not restarted with a null
		// intent.
		return START_NOT_STICKY;
	}
}
