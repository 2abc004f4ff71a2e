/*
 * Gets the device position through LocationManager and reports it to a LocationCallback, first as
 * the last known fix and then as a fixed number of live updates. getLocation posts a message, so
 * the provider choice, requestLocationUpdates and the listener all run on the main looper. A
 * TimingTask counts down in one-second sleeps on a background thread. If it finishes before enough
 * updates arrive, it posts a stop message that removes updates and reports a timeout. Reaching the
 * required update count stops updates directly and flags the timer so no timeout follows.
 */
package com.neusoft.hclink.vlink;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

public class LocationUtils{
	private static final String TAG = "LocationUtils";
	/**
	 * Sign passed to onGetLocation for the last known fix; live updates use 1, 2, 3 and so on.
	 */
	public static final int COOR_SIGN_LAST = 0;//最后已知的坐标
	
	Context appContext;
	
	private LocationManager locationManager;
	private LocationListener locationListener;
	private LocationCallback locationCallback;
	/**
	 * Empty or null means either provider will do; "gps" or "network" makes only that provider's
	 * state decide whether settings are needed.
	 */
	private String needProvider = "";//需要的定位方式
	private String useProvider;
	/**
	 * When true, a missing provider opens the location settings screen, falling back to the
	 * general settings screen.
	 */
	private boolean autoSettings = true;
	private int neesTimes = 3;
	int timeout;
	/**
	 * Live updates received in the current request; reset to 0 before each requestLocationUpdates.
	 */
	private int counts;
	
	private static final int MSG_GET_LOCATION = 0x0A02;
	private static final int MSG_STOP_LOCATION = 0x0A04;
	
	@SuppressLint("HandlerLeak") 
	private Handler locationHandler;
	
	TimingTask timeoutTask;
	
	public LocationUtils(Context context) {
		init(context);
		autoSettings = true;
		needProvider = "";
	}
	
	public LocationUtils(Context context,boolean autoSettings) {
		init(context);
		this.autoSettings = autoSettings;
		needProvider = "";
	}
	
	public LocationUtils(Context context,String needProvider,boolean autoSettings) {
		this.autoSettings = autoSettings;
		init(context);
		this.needProvider = needProvider;
	}
	
	public LocationUtils(Context context,String needProvider) {
		autoSettings = true;
		init(context);
		this.needProvider = needProvider;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * Every constructor calls this, so the defaults here (3 updates, 180000 ms timeout) apply to
	 * each new instance. It does not touch autoSettings or needProvider, so the order of their
	 * assignment around init does not matter.
	 */
	private void init(Context context) {
		appContext = context;
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		neesTimes = 3;
		timeout = 3 * 60 * 1000;
		locationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				Log.i(TAG,"Provider : " + provider + " enabled");
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				Log.i(TAG,"Provider : " + provider + " disabled");
			}
			
			@Override
			public void onLocationChanged(Location location) {
				// Stopping here passes isTimeout false, so onLocationTimeout is not called on this
				// path. With neesTimes 3 the callback sees signs 1, 2 and 3, and updates end after
				// the third.
				counts ++;
				if(locationCallback != null) {
					locationCallback.onGetLocation(location.getLongitude(), location.getLatitude(),counts);
				}
				
				if(counts == neesTimes) {
					stopLocationGet(useProvider,false);
				}
			}
		};
		
		// Bound to the main looper, so getLocation and the timeout stop run on the main thread,
		// which also gives requestLocationUpdates a looper for listener callbacks.
		locationHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_GET_LOCATION) {
					getLocation();
				}else if(msg.what == MSG_STOP_LOCATION ) {
					stopLocationGet(useProvider,true);
				}
			}
		};
	}
	
	
	public interface LocationCallback{
		public void onGetLocation(double longitude,double latitude,int sign);
		public void onLocationNeedSetting(String what);
		public void onLocationTimeout(String provider);
	}
	
	public void getLocation(LocationCallback lc,int counts) {
		// Only a count above 3 replaces the current target: 5 sets neesTimes to 5, while 2 or 3
		// leave it unchanged.
		neesTimes = (counts <= 3) ? neesTimes : counts;
		getLocation(lc);
	}
	
	public void getLocation(LocationCallback lc) {
		// A null callback keeps the one from an earlier call.
		if(lc != null) {
			locationCallback = lc;
		}
		
		locationHandler.sendEmptyMessage(MSG_GET_LOCATION);
	}
	
	private void getLocation() {
		Location location = null;
		boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		// 定位方式选择策略
		boolean needSetting = false;
		// needSetting becomes true when no provider is requested and both are off, or when the
		// requested gps or network provider is off. Any other requested name never sets it.
		if (needProvider == null || needProvider.compareTo("") == 0) {
			if (!isGPSEnable && !isNetWorkEnable) {
				needSetting = true;
			}
		} else {
			if (needProvider.compareTo(LocationManager.GPS_PROVIDER) == 0
					&& !isGPSEnable) {
				needSetting = true;
			} else if (needProvider.compareTo(LocationManager.NETWORK_PROVIDER) == 0
					&& !isNetWorkEnable) {
				needSetting = true;
			}
		}
		
		if(needSetting) {
			if(locationCallback != null) {
				locationCallback.onLocationNeedSetting(needProvider);//没有定位程序可用
			}
			// The screen is started from the stored context, hence FLAG_ACTIVITY_NEW_TASK. If the
			// location settings activity is missing, the general settings screen is tried, and a
			// failure there is ignored.
			if(autoSettings) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					appContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						appContext.startActivity(intent);
					} catch (Exception e2) {
						
					}
				}
			}
		}else {
			// This choice looks only at which providers are enabled, not at needProvider. For
			// example, with needProvider "network" and both providers on, GPS is still tried
			// first.
			if (isGPSEnable && !isNetWorkEnable) {
				//只有GPS时，使用GPS定位
				useProvider = LocationManager.GPS_PROVIDER;
				location = locationManager.getLastKnownLocation(useProvider);
			} else if (!isGPSEnable && isNetWorkEnable) {
				//只有网络时，使用网络定位
				useProvider = LocationManager.NETWORK_PROVIDER;
				location = locationManager.getLastKnownLocation(useProvider);
			} else if (isGPSEnable && isNetWorkEnable) {
				//两者都有时，优先使用GPS定位，获取不到时用网络
				useProvider = LocationManager.GPS_PROVIDER;
				location = locationManager.getLastKnownLocation(useProvider);
				if (location == null) {
					useProvider = LocationManager.NETWORK_PROVIDER;
					location = locationManager.getLastKnownLocation(useProvider);
				}
			}
			// Updates are requested every 1000 ms with no minimum distance, and the timer restarts
			// for each request.
			if(useProvider != null && useProvider.compareTo("") != 0) {
				counts = 0;
				startTiming();
				locationManager.requestLocationUpdates(useProvider, 1000, 0, locationListener);
			}
			// The last known fix is delivered after updates are requested, with sign 0, and only
			// when the chosen provider had one.
			if(location != null && locationCallback != null) {
				locationCallback.onGetLocation(location.getLongitude(), location.getLatitude(), 0);
			}
		}
	}
	
	private void startTiming() {
		// A running earlier timer is cancelled with interruption before a new one starts, so an
		// older request cannot post a timeout.
		if(timeoutTask != null) {
			if(AsyncTask.Status.RUNNING == timeoutTask.getStatus()) {
				timeoutTask.cancel(true);
			}
			timeoutTask = null;
		}
		timeoutTask = new TimingTask(timeout);
		timeoutTask.execute();
	}
	
	private void stopLocationGet(String porvider,boolean isTimeout) {
		locationManager.removeUpdates(locationListener);
		if(locationCallback != null && isTimeout) {
			locationCallback.onLocationTimeout(porvider);
		}
		// Setting isCancelled instead of calling cancel lets the sleep loop end at its next
		// one-second check, and onPostExecute then skips MSG_STOP_LOCATION.
		if(timeoutTask != null) {
			if(AsyncTask.Status.RUNNING == timeoutTask.getStatus()) {
				timeoutTask.isCancelled = true;
			}
			timeoutTask = null;
		}
	}
	
	private class TimingTask extends AsyncTask<Void, Integer, Void> {
		int sleeptime = 1000;
		int sleeptimes = 1;
		
		boolean isCancelled = false;
		
		/**
		 * sleeptimes comes from the outer timeout field; the argument only decides whether the
		 * division runs. For example, 180000 gives 180 one-second sleeps, while 1000 or less keeps
		 * 1.
		 */
		public TimingTask(int timeout) {
			if(timeout > sleeptime) {
				sleeptimes = LocationUtils.this.timeout / sleeptime;
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			int i = 0;
			try {
				// The do-while sleeps once before its first check, so the task lasts about
				// sleeptimes seconds unless isCancelled is set or the thread is interrupted.
				do{
					i = i + 1;
					Thread.sleep(sleeptime);//每次睡眠1秒
				}while(i < sleeptimes && isCancelled == false);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.w(TAG, "TimingTask interrupted");
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			Log.i(TAG, "Location Timing: " + progress[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Under AsyncTask rules, a task stopped with cancel(true) does not reach
			// onPostExecute, and a flagged one returns here without posting. Only a timer that ran
			// out therefore ends the request as a timeout.
			if(!isCancelled) locationHandler.sendEmptyMessage(MSG_STOP_LOCATION);
		}
	}
}
