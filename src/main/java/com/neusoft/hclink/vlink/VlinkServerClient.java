/*
 * Client for a vehicle-link server that authenticates the phone and checks and verifies app
 * updates. auth asks LocationUtils for three live fixes. When the third arrives, the closest-pair
 * coordinate goes into AuthDataGather and an AuthTask runs in the background: it checks vehicle
 * data, reads phone data, posts the JSON and maps the server status to a code for AuthCallback.
 * Check and verify delegate to one lazily created AppUpdate, which gets the vehicle JSON kept by
 * setVehicleInfo. Callbacks are kept in fields, and passing null reuses the earlier one.
 */
package com.neusoft.hclink.vlink;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VlinkServerClient extends VlinkServerConnectUtils {
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	/**
	 * Negative codes reach onAuth unchanged; for example, a "-1" reply is parsed to -1, which
	 * equals this value.
	 */
	public static final int FAIL_SERVER_REFUSED = -1;// 服务器拒绝
	public static final int FAIL_VEHICLE_GET = -2;// 获取車輛資訊异常
	public static final int FAIL_LOCATION_GET = -3;
	public static final int FAIL_VERIFY_MD = -4;
	
	public static final int CHECK_STATUS_START = 1;
	public static final int CHECK_STATUS_REQUEST_POST = 2;
	public static final int CHECK_STATUS_RESPONSE_GET = 3;
	
	/**
	 * Progress values for onAuthProgress. auth reports GATHER_LOCATION first and AuthTask then
	 * reports 1, 2, 4 and 5, so the callback sees 3, 1, 2, 4, 5.
	 */
	protected static final int AUTH_STATUS_GATHER_VEHICLE = 1;
	protected static final int AUTH_STATUS_GATHER_PHONE = 2;
	protected static final int AUTH_STATUS_GATHER_LOCATION = 3;
	protected static final int AUTH_STATUS_REQUEST_POST = 4;
	protected static final int AUTH_STATUS_RESPONSE_GET = 5;
	
	// 服务器地址
	private static final String AUTH_URL = "http://203.0.113.10:8100/vlink/auth";//认证 post地址
	
	private static final String TAG = "VehicleAuthClient";
	
	private Context context;
	
	private AppUpdate appUpdate;
	
	// ----------------------- 车辆信息 -----------------------
	private JSONObject vehicleInfo;
	
	private LocationUtils locationUtils;
	private AuthDataGather authDataGather;
	
	AuthTask authTask;
	
	// -----------------------  auth -----------------------
	private String strAuthURL;
	
	protected interface AuthCallback {
		public void onAuthProgress(int progress);
		public void onAuth(int status);
		public void onAuthNeedLocationSettings(String which);
	}
	private AuthCallback authCallback; 
	
	// ----------------------- check -----------------------
	private String strCheckURL;
	public interface CheckCallback {
		public void onCheckProgress(int progress);
		public void onCheck(String version, String url, String md, int status,String reason);
	}
	private CheckCallback checkCallback; 
	
	// ----------------------- verify -----------------------
	private String strVerifyURL;
	public interface VerifyCallback {
		public void onVerify(int status);
	}
	private VerifyCallback verifyCallback; 
	
	public VlinkServerClient(Context context) {
		super(context);
		this.context = context;
		strAuthURL = AUTH_URL;
		authDataGather = new AuthDataGather(context);
        locationUtils = new LocationUtils(context);
	}
	
	/**
	 * Values that isEmptyString reports as empty are ignored, leaving the previous URL.
	 */
	protected void setAuthUrl(String authUrl) {
		if(!isEmptyString(authUrl)){
			strAuthURL = authUrl;
		}
	}
	
	public void setCheckUrl(String checkUrl) {
		if(!isEmptyString(checkUrl)){
			strCheckURL = checkUrl;
		}
	}
	
	public void setVerifyUrl(String verifyUrl) {
		if(!isEmptyString(verifyUrl)){
			strVerifyURL = verifyUrl;
		}
	}
	
	/**
	 * Derives all three endpoints from one base by appending /auth, /check and /upgradecheck.
	 */
	public void setVlinkUrl(String vlinkUrl) {
		if(!isEmptyString(vlinkUrl)){
			strAuthURL = vlinkUrl + "/auth";
			strCheckURL = vlinkUrl + "/check";
			strVerifyURL = vlinkUrl + "/upgradecheck";
		}
	}
	
	protected void auth(AuthCallback ac) {
		if(ac != null) {
			authCallback = ac;
		}
		if(authCallback != null ) {
			authCallback.onAuthProgress(AUTH_STATUS_GATHER_LOCATION);
		}
        
		//一秒取一次坐标，取三次后从中选出一个坐标
		int counts = 3;
		// counts 3 keeps LocationUtils at its default of three live updates, and times matches it,
		// so the final update triggers authentication.
		locationUtils.getLocation(new LocationUtils.LocationCallback() {
			int times = counts;
			ArrayList<double[]> db = new ArrayList<double[]>();
			@Override
			public void onLocationTimeout(String porvider) {
				Log.e(TAG, porvider + " location timeout");
				if(authCallback!= null) {
					authCallback.onAuth(FAIL_LOCATION_GET);
				}
			}
			@Override
			public void onGetLocation(double longitude, double latitude,int sign) {
				double lon = 0.0;
				double lat = 0.0;
				Log.i(TAG,"Coor: " + sign + " times");
				// The last known fix (sign 0) only sets the local lon and lat and is not added to
				// db; only live fixes are collected for getRealCoor.
				if(sign == LocationUtils.COOR_SIGN_LAST) {
					lon = longitude;
					lat = latitude;
				}
				else {
					db.add(new double[]{longitude,latitude});
				}
				// Runs on the live update whose sign equals times, by which point db already holds
				// that update.
				if(times == sign) {
					double[] d = getRealCoor(db);
					if(d != null) {
						lon = d[0];
						lat = d[1];
					}
					Log.i(TAG,"RES Coor");
					
					authDataGather.gatherLocation(lon,lat);
					
					// A new AuthTask is made for each run because an AsyncTask instance can
					// execute only once.
					authTask = new AuthTask(context) ;
					authTask.execute();
				}
			}
			@Override
			public void onLocationNeedSetting(String what) {
				if(authCallback != null) {
					authCallback.onAuthNeedLocationSettings(what);
				}
			}
		},counts);
	}
	
	/**
	 * The timeout is in milliseconds and stays set on the shared LocationUtils for later auth
	 * calls.
	 */
	protected void auth(AuthCallback ac,int locationTimeout) {
		setAuthLocationTimeout(locationTimeout);
		auth(ac);
	}
	
	protected void setAuthLocationTimeout(int timeout) {
		locationUtils.setTimeout(timeout);
	}
	/**
	 * 从容错范围内的坐标组中 选出一个中心坐标
	 * @param db
	 * @return
	 */
	private double[] getRealCoor(ArrayList<double[]> db) {
		// With one or two points, the first is returned. With three or more, every pair's distance
		// is measured and the first point of the closest pair wins. For example, with A, B and C
		// where B and C are 5 m apart and A is 100 m from both, B is returned. distanceBetween
		// takes latitude first, hence index 1 before index 0.
		double[] res = null;
		int size = db.size();
		if(db != null && db.size() >= 1) {
			if(size <= 2) {
				res = db.get(0);
			} else {
				double[] item1 = null;
				double[] item2 = null;
				int index = 0;
				float dis = 0.0f;
				float min_dis = Float.MAX_VALUE;
				float[] res_dis = new float[3];
				for(int i = 0; i < size - 1; i ++) {
					item1 = db.get(i);
					for(int j = i + 1; j < size; j ++) {
						item2 = db.get(j);
						Location.distanceBetween(
								item1[1], item1[0], 
								item2[1], item2[0], 
								res_dis);
						dis = res_dis[0];
						if( dis < min_dis) {
							min_dis = dis;
							index = i;
						}
					}
				}
				res = db.get(index);
			}
		}
		return res;
	}
	
	private class AuthTask extends AsyncTask<Void, Integer, Integer> {
		public AuthTask(Context c) {
			
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// A missing license ends the task with FAIL_VEHICLE_GET before phone data is read or
			// anything is posted.
			publishProgress(AUTH_STATUS_GATHER_VEHICLE);
			if(!authDataGather.gatherVehicleInfo()) {
				return FAIL_VEHICLE_GET;
			}
			
			publishProgress(AUTH_STATUS_GATHER_PHONE);
			authDataGather.gatherPhoneInfo();
			
			publishProgress(AUTH_STATUS_REQUEST_POST);
			// The post runs on this background thread, which keeps the network call off the main
			// thread.
			String s = postAuthRequest();
			
			publishProgress(AUTH_STATUS_RESPONSE_GET);
			return Integer.parseInt(s);//由于s里边有可能有非数字的错误信息文本，所以转String -》int 宁愿抛异常
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			if(authCallback != null ) {
				authCallback.onAuthProgress(progress[0]);
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			// 200 gives SUCCESS, negative codes pass through, and anything else, including 0,
			// becomes FAIL.
			int status = FAIL;
			if(200 == result.intValue()) {//HTTP 200
				status = SUCCESS;
			} else if(result.intValue() < 0) {//发生错误，返回负值
				status = result.intValue();
			}
			if(authCallback != null) {
				authCallback.onAuth(status);//返回给主线程
			}
		}
	}

	/**
	 * The object is kept for later check and verify calls and pushed to an existing AppUpdate now.
	 * The return value is only AuthDataGather's parse result, SUCCESS or FAIL.
	 */
	public int setVehicleInfo(JSONObject jvInfo) {
		if(appUpdate != null) {
			appUpdate.setVehicleInfo(jvInfo);
		} 
		vehicleInfo = jvInfo;
		int s = authDataGather.setVehicleInfo(jvInfo);
		
		return s;
	}
	
	private void setUpdateObj(AppUpdate up) {
		if(up != null) {
			appUpdate = up;
		}
	}
	
	public AppUpdate check(CheckCallback callback) {
		// One AppUpdate is created lazily and shared by check and verify until setUpdateObj
		// replaces it.
		if(appUpdate == null) {
			appUpdate = new AppUpdate(context);
		}
        if(callback != null) {
        	checkCallback = callback;
        }
		// With no stored vehicle JSON and a callback held, AppUpdate loads vehicle data itself,
		// and failure is reported as FAIL_VEHICLE_GET. Otherwise, including when no callback is
		// held, the stored vehicleInfo, possibly null, is passed in before checking.
		if(vehicleInfo == null && checkCallback != null) {
			if(SUCCESS == appUpdate.getVehicleInfo()) {
				appUpdate.check(strCheckURL,callback);
			} else {
				checkCallback.onCheck(null, null, null, FAIL_VEHICLE_GET, "");
			}
		}else {
			appUpdate.setVehicleInfo(vehicleInfo);
			appUpdate.check(strCheckURL,callback);
		}
		return appUpdate;
	}
	
	public void check(CheckCallback callback,AppUpdate up) {
		setUpdateObj(up);
        check(callback);
	}

	public void verify(String strAppId, String strVersion,
			String strAppType, String strMD, VerifyCallback callback,AppUpdate up) {
		setUpdateObj(up);
		verify(strAppId,strVersion,strAppType,strMD,callback);
	}
	
	public AppUpdate verify(String strAppId, String strVersion,
							  String strAppType, String strMD, VerifyCallback callback) {
		if(appUpdate == null) {
			appUpdate = new AppUpdate(context);
		}
		if(callback != null) {
			verifyCallback = callback;
		}
		// Without stored vehicle JSON, a failed getVehicleInfo ends early only when a verify
		// callback is held; with none, verification goes ahead.
		if(vehicleInfo == null) {
			if(SUCCESS != appUpdate.getVehicleInfo() && verifyCallback!= null){
				verifyCallback.onVerify(FAIL_VEHICLE_GET);
				return appUpdate;
			}
		}else {
			appUpdate.setVehicleInfo(vehicleInfo);
		}
        
        // The request body carries the four arguments under appId, version, appType and md.
        JSONObject jupInfo = new JSONObject();
        try {
			jupInfo.put("appId", strAppId);
			jupInfo.put("version", strVersion);
			jupInfo.put("appType", strAppType);
			jupInfo.put("md", strMD);
			
			appUpdate.verify(strVerifyURL,jupInfo,callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return appUpdate;
	}
	
	public boolean isWiFiDataConnection() {
		int apnStatus = getAPNType(this.context);
		//SUCCESS is WIFI
		return (SUCCESS == apnStatus);
	}
	
	private String gatherAuthData() {
		String str = authDataGather.gather();
		return str;
	}
	
	private String postAuthRequest() {
		String json,str;
		// Starting from "0" means no reply, or a reply without a readable status, ends as FAIL
		// once parsed.
		str = "0";
		json = gatherAuthData();
		if(json != null) {
			String strRes = postRequest(strAuthURL,json);
			if(strRes != null) {
				// A reply of exactly "-1" is kept as it is, so it maps to FAIL_SERVER_REFUSED; any
				// other reply is read as JSON for its status field.
				if("-1".compareTo(strRes) == 0) {
					str = "-1";
				}else {
					try {
						str = getJSON(strRes).getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return str;
	}

}
