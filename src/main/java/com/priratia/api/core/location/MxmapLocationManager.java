/*
 * Process-wide singleton, created by initMxmapLocationManager, that the location managers look up
 * to coordinate with each other. startUp starts GPS and then network positioning. Every position
 * arrives in LocationChanged, which stores it as the last location and passes it to Native,
 * flagged as encrypted when its provider is baidu. While EDBUserdata.locationCity is null, it also
 * requests the area name and keeps the request number in areaNamereqNO.
 */
package com.priratia.api.core.location;

import android.content.Context;
import android.location.Location;

import com.priratia.api.core.Native;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.services.edb.EDBUserdata;

public class MxmapLocationManager {
	public static final String TAG = "mxlocation";

	public static final String GPS_PROVIDER = "gps";

	public static final String BAIDU_PROVIDER = "baidu";

	public static final String UU_WIFI_PROVIDER = "wifi";

	public static final String UU_CELL_PROVIDER = "cell";

	public static final String GEOLOCATION_PREFER = "geolocation";
	
	public static int areaNamereqNO = 0;

	/**
	 * Stays null until initMxmapLocationManager runs, and getMxmapLocationManager returns it as
	 * is.
	 */
	private static MxmapLocationManager locationManager = null;

	private static Location lastLocation = null; // 上次的定位

	/**
	 * Milliseconds; setInterval affects only later startNet calls.
	 */
	private int interval = 60000; // 当前有效的定位频率

	private LocationDevice mxLocationManager = null;

	private Context mContext = null;

	private MxmapLocationManager(Context context) {
		mContext = context;
		mxLocationManager = new LocationDevice(mContext);
	}

	public static void initMxmapLocationManager(Context context) {
		// Only the first call creates the instance; later calls and their contexts are ignored.
		if (locationManager == null) {
			locationManager = new MxmapLocationManager(context);
		}
	}

	public static MxmapLocationManager getMxmapLocationManager() {
		return locationManager;
	}

	public void startUp() {
		startGPS();
		startNet();
	}

	public void startGPS() {
		if (mxLocationManager == null) {
			mxLocationManager = new LocationDevice(mContext);
		}
		mxLocationManager.startGPS();
	}

	public void stopGPS() {
		if (null != mxLocationManager) {
			mxLocationManager.stopGPS();
		}
	}

	/*
	 * 该方法是在GPS收不到定位数据时，开启基站定位方式。
	 */
	public void startNet() {
		if (mxLocationManager == null) {
			mxLocationManager = new LocationDevice(mContext);
		}
		mxLocationManager.startNet(interval);
	}

	public void stopNet() {
		if (null != mxLocationManager) {
			mxLocationManager.stopNet();
		}
	}

	public static Location getLastKnownLocation() {
		return lastLocation;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void LocationChanged(Location location) {

		lastLocation = location;
		boolean isEncrypt = false;
		// Baidu results relabelled gps reach here with isEncrypt false.
		if(location.getProvider().equals(BAIDU_PROVIDER))
		{
			 isEncrypt = true;
		}
		Native.updateGPSLocationInfo(location.getLongitude(),
				location.getLatitude(), location.getTime(),
				location.getAltitude(), location.getBearing(),
				location.getSpeed(), location.getAccuracy(), isEncrypt);

		if(EDBUserdata.locationCity == null){
			// Uses the same 3600×2560 scaling as LocationInt. For example, latitude 31.2 gives
			// 287539200. A request is sent on every fix while locationCity remains null.
			areaNamereqNO = IF_EDB.GetInstance().PIF_RequestAreaNameByLocation("{\"Latitude\":"
					+ (int) (location.getLatitude() * 3600 * 2560)
					+ ",\"Longitude\":"
					+ (int) (location.getLongitude() * 3600 * 2560) + "}");
		}

	}

}
