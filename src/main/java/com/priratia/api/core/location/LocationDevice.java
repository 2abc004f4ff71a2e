/*
 * Holds the static flags that the GPS and Baidu managers use to coordinate, and one shared
 * instance of each manager. The first construction creates the managers, and later instances reuse
 * them. Start and stop calls are forwarded to those managers, and location updates go on to
 * MxmapLocationManager. Sensor azimuth changes rewrite the bearing of the last known location and
 * resend it.
 */
package com.priratia.api.core.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.priratia.api.core.location.sensor.SensorListener;

public class LocationDevice implements SensorListener {

	/**
	 * Set by the GPS listener on a fix and cleared when the provider is unavailable; while true,
	 * BaiduLocationManager.start returns early.
	 */
	public static boolean GPS_Location_OK = false;
	
	public static boolean Baidu_Location_OK = false;
	
	public static boolean GPS_Location_Start = false;
	
	public static boolean Baidu_Location_Start = false;
	
	public static GPSLocationManager gpsLocationManager = null;
	
	public static BaiduLocationManager baiduLocationManager = null;
	
	public LocationDevice(Context context)
	{		
		init(context);
	}
	
	private void init(Context context)
	{
		// The managers are static, so a second LocationDevice reuses them and ignores its own
		// context.
		if(gpsLocationManager == null){
			gpsLocationManager = new GPSLocationManager(context);
		}
		if(baiduLocationManager == null){
			baiduLocationManager = new BaiduLocationManager(context);
		}
	}
	
	public void startGPS() {
		
		if(gpsLocationManager != null){
			gpsLocationManager.start();
		}
	}


	private void startBaidu(int interval) {
		if(baiduLocationManager != null){
			baiduLocationManager.start(interval);
		}
	}
	
	
	/**
	 * interval is in milliseconds and is used as the Baidu scan span.
	 */
	public void startNet(int interval) {
		startBaidu(interval);
	}
	
	public void stopGPS() {
		if(gpsLocationManager != null){
			gpsLocationManager.stop();
		}
	}

	private void stopBaidu() {
		if(baiduLocationManager != null){
			baiduLocationManager.stop();
		}
	}
	
	public void stopNet() {
		
		stopBaidu();
	}

	public static void LocationChanged(Location location) {

		MxmapLocationManager.getMxmapLocationManager().LocationChanged(location);
	}

	public static void StatusChanged(String provider, int status, Bundle extras) 
	{


	}

	public static void onProviderDisabled(String provider) 
	{

	}

	public static void onProviderEnabled(String provider)
	{

	}
	
	@Override
	public void onAzimuthChanged(int azimuth) {
		// 手动设置当前位置的方向
		Location location = MxmapLocationManager.getLastKnownLocation();
		if (null != location) {
			// Changes the same object that getLastKnownLocation returns, then feeds it back as a
			// new update.
			location.setBearing(azimuth);
			MxmapLocationManager.getMxmapLocationManager().LocationChanged(location);
		}
	}

}
