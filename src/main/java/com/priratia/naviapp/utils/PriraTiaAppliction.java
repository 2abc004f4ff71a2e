package com.priratia.naviapp.utils;

import com.neusoft.hclink.aoa.HCLinkApplication;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.util.AndroidUUIDManager;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Util;

import java.io.File;
import java.util.List;

/**
 * The app's Application (a HCLinkApplication, as ScmanagerServer casts it). At start it sets the
 * values the code reads and nothing else assigns: the engine's data folder and the Const values.
 */
public class PriraTiaAppliction extends HCLinkApplication {

	private static PriraTiaAppliction instance;

	/** One page of search results handed to the map screen that shows them. */
	public List<PoiItem> transPoiList;

	/** The main categories NearbyActivity hands to NearbyMoreActivity. */
	public List<CategoryTagItem> transCategory;

	/** 0 while nothing else has the head unit; SDLManager opens its screen only then. */
	public int mCurrentStatus = 0;

	/**
	 * Null until onCreate has run.
	 */
	public static PriraTiaAppliction getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The engine's data folder, next to the other PriraTia-sdk folders (log, SN.bin).
		CommonVar.FilePath = new File(Util.getExternalDirectory(this), "PriraTia-sdk");
		Const.DEVICE_NO = getDeviceNo();
		// The car-mode resource version the auth server names (resource_id 40200.0.3.0).
		Const.VERSION_NAME = "40200.0.3.0";
		// Days an automatic login stays valid.
		Const.ECPIRED = 30;
		// Milliseconds a screen waits for the next page of results.
		Const.REQUEST_TIME_OUT = 10 * 1000;
	}

	/**
	 * The id the engine is given for this device (IMEI, else the Wi-Fi MAC); ANDROID_ID where the
	 * phone state may not be read.
	 */
	private String getDeviceNo() {
		AndroidUUIDManager uuidManager = new AndroidUUIDManager(this);
		String deviceNo;
		try {
			deviceNo = uuidManager.getAndroidUUID();
		} catch (SecurityException e) {
			deviceNo = uuidManager.getAndroidID();
		}
		// Null becomes "", so Const.DEVICE_NO is never null.
		return deviceNo == null ? "" : deviceNo;
	}
}
