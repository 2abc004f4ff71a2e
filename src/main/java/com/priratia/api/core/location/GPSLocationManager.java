/*
 * Listens to the Android GPS provider and passes fixes, status and satellite data onward. A GPS
 * fix sets LocationDevice.GPS_Location_OK, cancels any fallback timer, stops network positioning
 * through MxmapLocationManager and forwards the location. If the provider is disabled, network
 * positioning starts at once. If the provider becomes temporarily unavailable or out of service,
 * the flag is cleared and a timer repeating every 30 minutes starts network positioning while no
 * fix is flagged. Satellite status is copied into fixed arrays and sent to Native. start is
 * guarded by a lock and the static GPS_Location_Start flag.
 */
package com.priratia.api.core.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.priratia.api.core.Native;
import com.priratia.api.core.engineInterface.IF_MM;
import com.priratia.api.util.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GPSLocationManager {
	private LocationManager mLocationManager = null;
	private Timer timer = null;
	private MyTimerTask timerTask = null;
	private final Lock mLock = new ReentrantLock();

	/**
	 * Capacity of the satellite arrays; satellites past this count are dropped.
	 */
	private static final int MAX_SVS = 32;

	private float[] mElevations = new float[MAX_SVS];
	private float[] mAzimuths = new float[MAX_SVS];
	private int[] mPrns = new int[MAX_SVS];
	private float[] mSnrs = new float[MAX_SVS];

	private GpsStatus mGpsStatus;

	private GPSProvider mGPSLocationListener = new GPSProvider();

	/**
	 * Lets the first-fix sound play once per instance.
	 */
	private boolean isPIF_PlaySound = true;

	/** force synchronization for gps **/
	private boolean isSendXtra = false;
	
	private Context context;

	public GPSLocationManager(Context context) {
		this.context = context;
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			try {
				// The force_time_injection and force_xtra_injection commands are sent only when
				// isSendXtra is true.
				if (isSendXtra) {
					mLocationManager.sendExtraCommand("gps",
							"force_time_injection", new Bundle());
					mLocationManager.sendExtraCommand("gps",
							"force_xtra_injection", new Bundle());
				}
			} catch (Exception e) {
				Util.Loge("GPSLocationManager error:", e);
			}
		}

	}

	public void start() {
		mLock.lock();
		try {
			// The flag is static, so it is shared with every other instance and with
			// LocationDevice.
			if (LocationDevice.GPS_Location_Start) {
				return;
			}

			try {
				if (mGPSLocationListener != null) {
					// A minimum time and distance of 0 ask for every update the provider produces.
					mLocationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0,
							mGPSLocationListener);
					mLocationManager.addGpsStatusListener(mGPSLocationListener);
					
					Util.Log("mxlocation", "listener registered...");
				}
			} catch (Exception e) {
				Util.Loge("start error:", e);
				return;
			}

			// Marked as started only when registration did not throw, so a failed start can be retried.
			LocationDevice.GPS_Location_Start = true;
		} finally {
			mLock.unlock();
		}
	}

	public void stop() {
		Util.Log("mxlocation", "gps stop...", new Exception());
	}

	class GPSProvider implements LocationListener, GpsStatus.NmeaListener,
			GpsStatus.Listener {

		@Override
		public void onLocationChanged(Location location) {
			// Only gps-provider fixes are handled; any others are ignored.
			if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
				if (!LocationDevice.GPS_Location_OK) {
					LocationDevice.GPS_Location_OK = true;
				}

				// A non-null timer means a fallback is scheduled, and it is cancelled now that GPS
				// delivers. timerTask is assigned before each schedule.
				if (null != timer) {
					timerTask.cancel();
					timer.cancel();
					timer = null;
				}

				// GPS wins, so network positioning is shut down on every GPS fix.
				MxmapLocationManager.getMxmapLocationManager().stopNet();
				LocationChanged(location);
				saveGpsWithGsm(location);
			}

		}

		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			Util.Log("onProviderDisabled() :" + provider);
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				MxmapLocationManager.getMxmapLocationManager().startNet();
			}
			LocationDevice.onProviderDisabled(provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Util.Log("onProviderEnabled() :" + provider);
			LocationDevice.onProviderEnabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			StatusChanged(provider, status, extras);

			if (status == LocationProvider.AVAILABLE) {
				MxmapLocationManager.getMxmapLocationManager().stopNet();
			} else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				// Only one fallback timer exists at a time; its first run is after 30 minutes,
				// then every 30 minutes.
				if (null == timer) {
					timer = new Timer();
					if (null != timerTask) {
						timerTask.cancel();
					}
					timerTask = new MyTimerTask();
					timer.schedule(timerTask, 30 * 60 * 1000, 30 * 60 * 1000);
				}

				LocationDevice.GPS_Location_OK = false;
			} else if (status == LocationProvider.OUT_OF_SERVICE) {
				if (null == timer) {
					timer = new Timer();
					if (null != timerTask) {
						timerTask.cancel();
					}
					timerTask = new MyTimerTask();
					timer.schedule(timerTask, 30 * 60 * 1000, 30 * 60 * 1000);
				}

				LocationDevice.GPS_Location_OK = false;
			}

		}

		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				Util.Log("onGpsStatusChanged() GPS_EVENT_STARTED");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				Util.Log("onGpsStatusChanged() GPS_EVENT_STOPPED");
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Util.Log("onGpsStatusChanged() GPS_EVENT_FIRST_FIX");
				if (isPIF_PlaySound) {
					isPIF_PlaySound = false;
					IF_MM.PIF_PlaySound("GPS信号正常");
				}
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// Passing the previous status object lets the manager refill it.
				mGpsStatus = mLocationManager.getGpsStatus(mGpsStatus);
				int svCount = 0;
				for (GpsSatellite sv : mGpsStatus.getSatellites()) {
					mElevations[svCount] = sv.getElevation();
					mAzimuths[svCount] = sv.getAzimuth();
					mPrns[svCount] = sv.getPrn();
					mSnrs[svCount] = sv.getSnr();
					svCount++;
					// Stops at MAX_SVS so the arrays cannot overflow. Slots beyond svCount keep
					// values from earlier events, and Native receives the count.
					if (svCount >= MAX_SVS) {
						break;
					}
				}

				Native.updateGPSSatelliteInfo(svCount, mElevations, mAzimuths,
						mPrns, mSnrs);
				break;
			}
		}
		
		
		public void saveGpsWithGsm(Location location){
			// 仅读取基站信息，读取的值未被使用
			if (context.getSharedPreferences("SP", Context.MODE_PRIVATE)
					.getInt("SaveGSMLog", 0) == 1) {
				TelephonyManager mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyManager != null) {
					long LAC;
					long CID;
					CellLocation cl = mTelephonyManager.getCellLocation();
					/** current cells **/
					if (cl != null && cl instanceof GsmCellLocation) {
						GsmCellLocation gcl = (GsmCellLocation) cl;

						LAC = gcl.getLac();
						CID = gcl.getCid();
					}

					/** neighbor cells **/
					int i = 0;
					for (NeighboringCellInfo info : mTelephonyManager
							.getNeighboringCellInfo()) {
						i++;
						if (cl != null && cl instanceof GsmCellLocation) {
							GsmCellLocation gcl = (GsmCellLocation) cl;

							LAC = gcl.getLac();
							CID = gcl.getCid();
						}
					}
				}
			}
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Network positioning starts only if no GPS fix has been flagged since the status
			// dropped.
			if (!LocationDevice.GPS_Location_OK) {
				MxmapLocationManager.getMxmapLocationManager().startNet();
			}
		}
	}

	private void LocationChanged(Location location) {

		LocationDevice.LocationChanged(location);
	}

	private void StatusChanged(String provider, int status, Bundle extras) {

		LocationDevice.StatusChanged(provider, status, extras);
	}
}
