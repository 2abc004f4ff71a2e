/*
 * Collects vehicle, phone and location details and turns them into one JSON string for an
 * authentication request. Vehicle fields are copied in from a caller-supplied JSON object by
 * setVehicleInfo, the IMEI and app id are read from the platform by gatherPhoneInfo, and
 * coordinates arrive through gatherLocation. All of these sit in instance fields until gather()
 * reads them. gatherVehicleInfo only reports whether a license was loaded, so it is meaningful
 * only after setVehicleInfo.
 */
package com.neusoft.hclink.vlink;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDataGather {
	//vinfo 中各种字段名
	private static final String V_I_V_F_N = "vehicleFactoryName";
	private static final String V_I_V_T = "vehicleType";
	private static final String V_I_H_F_N = "headUnitFactoryName";
	private static final String V_I_H_M = "headUnitModel";
	private static final String V_I_H_T = "headunitType";
	private static final String V_I_PID = "productID";
	private static final String V_I_LIC = "license";
	
	//发送的字段名
	private static final String VEHICLE_FAC = "vehicleFactoryName";
	private static final String VEHICLE_TYPE = "vehicleType";
	/**
	 * Some outgoing keys differ from the incoming ones: headUnitFactoryName is read but
	 * headunitFactory is sent, and productID becomes productId.
	 */
	private static final String HEADUNIT_FAC = "headunitFactory";
	private static final String HEADUNIT_MODEL = "headunitModel";
	private static final String HEADUNIT_TYPE = "headunitType";
	private static final String HEADUNIT_ID = "productId";
	private static final String LICENSE = "license";
	private static final String PHONE_IMEI = "imei";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String APP_ID = "appId";
	
	private static final String MEAT_DATA_APPID_NAME = "AppID";
	
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	
	private static final String TAG = "AuthDataGather";
	
	Context appContext;
	TelephonyManager telephonyManager;
	
	//vehice info
	String vehFac;
	String vehType;
	String headunitFac;
	String headunitModel;
	String headunitType;
	String headunitId;
	String license;
	//phone info
	String phoneImei;
	double longitude;
	double latitude;
	String appId;
	
	
	JSONObject jMsg;
	
	protected  AuthDataGather(Context context ) {
		appContext = context;
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 获取VInfo中 的车辆信息
	 * @param jVInfo
	 */
	protected int setVehicleInfo(JSONObject jVInfo) {
		// Returns SUCCESS only when the object is non-null and all seven keys exist. getString
		// throws JSONException on a missing key, so fields read before that key take their new
		// values while later ones keep what they held before.
		int res = FAIL;
		if(jVInfo != null) {
			res = SUCCESS;
			try {
				vehFac = jVInfo.getString(V_I_V_F_N);
				vehType = jVInfo.getString(V_I_V_T);
				headunitFac = jVInfo.getString(V_I_H_F_N);
				headunitModel = jVInfo.getString(V_I_H_M);
				headunitType = jVInfo.getString(V_I_H_T);
				headunitId = jVInfo.getString(V_I_PID);
				license = jVInfo.getString(V_I_LIC);
			} catch (JSONException e) {
				e.printStackTrace();
				res = FAIL;
			}
		}
		return res;
	}
	
	/**
	 * 判断是否获取到了必须的车辆信息（license）
	 * @return
	 */
	protected boolean gatherVehicleInfo() {
		// The result depends only on license: null or "" gives false, and headunitId has no effect
		// on it.
		boolean res = true;
		if(isEmptyString(headunitId)) {
		}
		if(isEmptyString(license)) {
			res = false;//缺关键信息
		}
		return res;
	}
	
	protected void gatherPhoneInfo() {
		//phone IMEI号
		phoneImei = telephonyManager.getDeviceId(); 
		//appId
		appId = "1";
		// appId starts as "1" and is replaced only when the package has a meta-data bundle. It
		// then becomes the AppID entry, which is null if that key is absent.
		try {
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null){
				appId = appInfo.metaData.getString(MEAT_DATA_APPID_NAME);
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	protected void gatherLocation(double lon,double lat) {
		longitude = lon;
		latitude = lat;
	}
	
	protected String gather() {
		String data;
		data = formatJSON2Str();
		return data;
	}
	
	/**
	 * 把收集到的信息封装成JSON字符串
	 */
	private String formatJSON2Str() {
		JSONObject jMsg = new JSONObject();
		
		try {
			jMsg.put(VEHICLE_FAC, vehFac);
			jMsg.put(VEHICLE_TYPE, vehType);
			
			jMsg.put(HEADUNIT_FAC, headunitFac);
			jMsg.put(HEADUNIT_MODEL, headunitModel);
			jMsg.put(HEADUNIT_TYPE, headunitType);
			jMsg.put(HEADUNIT_ID, headunitId);
			
			jMsg.put(LICENSE, license);

			jMsg.put(PHONE_IMEI, phoneImei);
			// Coordinates are sent as strings; for example, 121.5 becomes "121.5".
			jMsg.put(LONGITUDE, "" + longitude);
			jMsg.put(LATITUDE, "" + latitude);
			jMsg.put(APP_ID, appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On Android, put with a null value removes the key, so unset fields are left out and this
		// count drops below eleven.
		Log.i(TAG,"Auth data length: " + jMsg.length());
		String sMsg = jMsg.toString();
		return sMsg;
	}
	
	/**
	 * True for null or "", and false for anything else, including whitespace such as " ".
	 */
	private boolean isEmptyString(String str) {
		boolean res = true;;
		if(str != null && str.compareTo("") != 0) {
			res = false;
		}
		return res;
	}
}
