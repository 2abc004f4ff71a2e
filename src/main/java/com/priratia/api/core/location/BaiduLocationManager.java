/*
 * Wraps a Baidu LocationClient for network positioning. start registers the listener, starts the
 * client, requests a fix and arms a 20-second timer that calls stop if no result has arrived. Each
 * received result marks the request as answered. Non-zero coordinates are converted to an android
 * Location and passed through an accuracy filter before reaching LocationDevice, and the client is
 * then stopped. start and stop share one lock, and they read and write the static LocationDevice
 * flags, so the client is not started while it is already running or while GPS reports a fix.
 */
package com.priratia.api.core.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.priratia.api.util.LogOutput;
import com.priratia.api.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaiduLocationManager {

	/**
	 * Timeout in milliseconds (20 seconds) before an unanswered request is stopped.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final Lock mLock = new ReentrantLock();

	private LocationClient mLocationClient;

	private Timer baiduTimer;

	private TimerTask baiduTimertask;

	/**
	 * Set by the listener and cleared by stop; the timeout task reads it to decide whether to
	 * stop.
	 */
	private boolean IS_REQUEST_OK = false;

	/**
	 * Counts consecutive fixes whose accuracy is worse than locationAccuracy.
	 */
	private int Accuracy_Max_Cnt = 0;

	/**
	 * Accuracy threshold compared with getAccuracy(); starts at 2000 and is capped at 2000
	 * whenever a fix is accepted.
	 */
	private int locationAccuracy = 2000;

	private LogOutput logOutput = new LogOutput("PriraTia-sdk");

	public BaiduLocationManager(Context context) {
		initBaiduLocation(context);
	}

	private void initBaiduLocation(Context context) {

		mLocationClient = new LocationClient(context.getApplicationContext());

		LocationClientOption option = new LocationClientOption();

		// Network only; GPS is handled separately by GPSLocationManager.
		option.setOpenGps(false);

		// Results come in gcj02, and MxmapLocationManager passes fixes with the baidu provider to
		// Native flagged as encrypted.
		option.setCoorType("gcj02");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("uu_sdk");
		option.setServiceName("com.baidu.location.service_v2.9");

		mLocationClient.setLocOption(option);
	}

	public void start(int interval) {

		mLock.lock();

		try {

			// GPS takes precedence: no network request while GPS has a fix, and no second start
			// while one is running.
			if (LocationDevice.Baidu_Location_Start || LocationDevice.GPS_Location_OK) {
				return;
			}

			mLocationClient.getLocOption().setScanSpan(interval);

			mLocationClient.registerLocationListener(bdLocationListener);

			mLocationClient.start();
			mLocationClient.requestLocation();

			LocationDevice.Baidu_Location_Start = true;

			// Any earlier timeout is cancelled before it is replaced, so a stale timer cannot stop
			// this new request.
			if (null != baiduTimer) {
				baiduTimer.cancel();
			}
			if (null != baiduTimertask) {
				baiduTimertask.cancel();
			}

			baiduTimer = new Timer();
			baiduTimertask = new TimerTask() {

				@Override
				public void run() {
					// 超时仍未收到定位结果则停止
					if (!IS_REQUEST_OK) {
						// Runs on the Timer thread, so stop waits for the lock if start still
						// holds it.
						stop();
					}

				}
			};
			baiduTimer.schedule(baiduTimertask, TIMEOUT);

		} catch (Exception e) {
			Util.Loge("start error:",e);
		} finally {
			mLock.unlock();
		}
	}

	public void stop() {

		mLock.lock();
		// Reset so the next start's timeout begins from an unanswered state.
		IS_REQUEST_OK = false;
		try {
			
			if (null != baiduTimer) {
				try {
					baiduTimer.cancel();
				} catch (Exception e) {
					Util.Loge("stop error:", e);
				}
				baiduTimer = null;
			}
			if (null != baiduTimertask) {
				try {
					baiduTimertask.cancel();
				} catch (Exception e) {
					Util.Loge("stop error:", e);
				}
				baiduTimertask = null;
			}
			
			// Timers are cleared even when the client was never started; only the client shutdown
			// depends on the flag.
			if (!LocationDevice.Baidu_Location_Start) {
				return;
			}
			
			if (null != mLocationClient) {
				mLocationClient.unRegisterLocationListener(bdLocationListener);
				mLocationClient.stop();
			}
			
			LocationDevice.Baidu_Location_Start = false;
		} catch (Exception e) {
			Util.Loge("stop error:", e);
		} finally {
			mLock.unlock();
		}

	}

	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Marks the request as answered so a pending timeout does not call stop.
			IS_REQUEST_OK = true;

			if (!LocationDevice.Baidu_Location_OK) {
				LocationDevice.Baidu_Location_OK = true;
			}
			
			// The (int) casts truncate, so any latitude or longitude between -1 and 1 degree
			// counts as zero; for example, latitude 0.5 is logged and not delivered.
			if ((int) bdLocation.getLatitude() != 0 
					&& (int) bdLocation.getLongitude() != 0)
			{
				Location location = getLocationFromBDLocation(bdLocation);
				LocationChanged(location);
			}
			else
			{
				Util.Logi("onReceiveLocation bdLocation: "
							+ bdLocation.toJsonString());
			}

			// Each callback ends the session, so a later fix needs another start call.
			stop();
		}

		@Override
		public void onReceivePoi(BDLocation bdLocation) {
		}

	};

	private Location getLocationFromBDLocation(BDLocation bdLocation) {

		Location location = new Location(MxmapLocationManager.BAIDU_PROVIDER);

		location.setAccuracy(bdLocation.getRadius());
		location.setBearing(bdLocation.getDerect());
		location.setLatitude(bdLocation.getLatitude());
		location.setLongitude(bdLocation.getLongitude());
		location.setSpeed(bdLocation.getSpeed());

		// On a parse failure the exception is logged and the Location keeps its default time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d2 = sdf.parse(bdLocation.getTime());
			long acc = d2.getTime();
			location.setTime(acc);
		} catch (Exception e) {
			Util.Loge("getLocationFromBDLocation", e);
		}

		// 传递解码高质量坐标的标识
		Bundle b = new Bundle();
		// LocationInt.fromLocation reads these keys into decrypted and frequency.
		b.putBoolean("decrypted", true);
		b.putInt("frequency", 1);
		location.setExtras(b);

		// 61: GPS定位结果，GPS定位成功
		if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
			// GPS-type Baidu results are relabelled gps, so MxmapLocationManager does not flag
			// them as encrypted.
			location.setProvider(MxmapLocationManager.GPS_PROVIDER);
		}

		return location;
	}

	private void LocationChanged(Location location) {
		// Example: with the threshold at 2000, five fixes at 2500 leave the fifth setting the
		// threshold to 2550, but none of them is delivered. The next fix at 2500 passes, resets
		// the count, and caps the threshold back to 2000. The counter is not reset at 5, so every
		// later rejected fix raises the threshold again.
		if (location.getAccuracy() > locationAccuracy) {
			// 连续出现5次大于当前定位点，那么修改定位点
			Accuracy_Max_Cnt++;
			if (Accuracy_Max_Cnt >= 5) {
				locationAccuracy = (int) location.getAccuracy() + 50;
			}
		} else {
			Accuracy_Max_Cnt = 0;
			locationAccuracy = (int) location.getAccuracy() + 50;
			if (locationAccuracy > 2000)
				locationAccuracy = 2000;
			LocationDevice.LocationChanged(location);
		}
	}

}
