/*
 * Bridges events from the native engine to Android's main thread and to app callbacks. The engine
 * calls OnPostME or OnPostMsg, which pack the event number and one argument into a Message for a
 * handler on the main looper. In car mode that handler passes every event back to Native.me;
 * otherwise it handles startup, MLink wifi connect and disconnect, and area-name events itself,
 * then runs any callback subscribed for that event number. Other engine calls such as crash, exit,
 * phone call, logo animation and UI exit are relayed to a SystemCallbackInterface when one is set.
 * MAC-address, UUID and wifi calls use helpers built in setContext, so setContext must run before
 * them.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.priratia.api.core.Native;
import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.core.location.MxmapLocationManager;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.AndroidUUIDManager;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.PriraTiaStatusType;
import com.priratia.api.util.Util;
import com.priratia.api.util.wifimanager;

import java.util.HashMap;
import java.util.Map;

public class MapNatvieCallback implements Native.SystemEventListener {
	private Context context;
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static MapNatvieCallback instance;
	private String TAG = "PriraTia";
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread the engine
	 * posts from.
	 */
	public Handler mOsHandler = new EventHandler(Looper.getMainLooper());
	/**
	 * Static and assigned in setContext; GetMacAddress and reqChgWifiState read it.
	 */
	public static wifimanager mwifimanager;
	private IF_RouteGuide m_objRouteGuideInterface = null;
	/**
	 * When true, the handler skips all local handling, subscribed callbacks included, and forwards
	 * each event to Native.me.
	 */
	private boolean mIsCarmode = false;
	private SystemCallbackInterface systemCallbackInterface;
	private OnStartUpListener onStartUpListener;
	private OnChangeModelListener onChangeModelListener;
	private OnDBCallbackSwitchURVersionListener onDBCallbackSwitchURVersionListener;
	private OnGetMyLocationCityInfoListener onGetMyLocationCityInfoListener;
	// 按事件号订阅的回调
	public Map<Long /* lEvent */, CDealEventFunc> mEventMap = new HashMap<Long, CDealEventFunc>();
	private AndroidUUIDManager mUUIDManager;

	private MapNatvieCallback() {
		m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
	}

	// 订阅事件回调
	public void subscribeEvent(long lEvent, CDealEventFunc oDealFunc) {
		// Holds one callback per event number; subscribing again with the same number replaces the
		// earlier callback.
		mEventMap.put(lEvent, oDealFunc);
	}

	// 清除订阅
	public void subscribeEventClear() {
		if (mEventMap.size() != 0) {
			mEventMap.clear();
		}
	}

	public static MapNatvieCallback getInstance() {
		if (instance == null) {
			instance = new MapNatvieCallback();
		}
		return instance;
	}

	public interface SystemCallbackInterface {
		void OnSystemExit();

		void nativeCrashed();

		void reqMakePhoneCall(String dialNum);

		void OnExitMxUI();

		void LogoAnimationSetEvent(int type);

	}

	// 订阅事件的回调
	public interface CDealEventFunc {
		void callBack(long lParam0, long lParam1);
	}

	/**
	 * GetMacAddress, GetAndroidUUID and reqChgWifiState dereference the helpers created here and
	 * would throw NullPointerException if called before this.
	 */
	public void setContext(Context con) {
		this.context = con;
		mwifimanager = new wifimanager(con);
		mUUIDManager = new AndroidUUIDManager(context);
	}

	public void setIsCarMode(boolean bIsCarmode) {
		mIsCarmode = bIsCarmode;
	}

	public void setSystemCallbackInterface(
			SystemCallbackInterface systemCallbackInterface) {
		this.systemCallbackInterface = systemCallbackInterface;
	}

	public void setOnStartUpListener(OnStartUpListener onStartUpListener) {
		this.onStartUpListener = onStartUpListener;
	}

	public void setOnChangeModelListener(
			OnChangeModelListener onChangeModelListener) {
		this.onChangeModelListener = onChangeModelListener;
	}
	
	public void setOnDBCallbackSwitchURVersionListener(
			OnDBCallbackSwitchURVersionListener onDBCallbackSwitchURVersionListener) {
		this.onDBCallbackSwitchURVersionListener = onDBCallbackSwitchURVersionListener;
	}
	
	public void setOnGetMyLocationCityInfoListener(
			OnGetMyLocationCityInfoListener onGetMyLocationCityInfoListener) {
		this.onGetMyLocationCityInfoListener = onGetMyLocationCityInfoListener;
	}

	public class EventHandler extends Handler {
		public EventHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			// Widened to long so it can be compared with the EventID values.
			long lEvent = msg.what;

			if (mIsCarmode) {
				Native.me((int) lEvent, msg.arg1);
			} else {
				// Startup sequence: set up and redraw the views and wait for the first draw, then
				// sign in if needed, then mark the engine started and notify the listener with 1
				// as the second value.
				if (lEvent == UIEvent.EventID.ME_SF_START_UP.getValue()) {
					IF_View viewInterface = IF_View.GetInstance();
					viewInterface.PIF_VIEW_InitView();
					viewInterface.PIF_VIEW_UpdateAllView();
					viewInterface.PIF_MAP_WaitForFirstDrawComplete();
					/*
					 * 登录用户
					 */
					if (IF_Search.m_iUserID == -1) {
						// A user ID of -1 means no user has signed in; storing the returned ID
						// makes later startup events skip login.
						IF_Search.m_iUserID = IF_Search.PIF_SRH_SignInUserID();
						IF_Search.PIF_SRH_Login(IF_Search.m_iUserID);
					}
					if (onStartUpListener != null) {
						Log.d("PriraTia", "MapsInitialize  ENGINE_STARTED");
						CommonVar.engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_STARTED;
						onStartUpListener.onStartUp(lEvent,1);
					}
				}
				// MLink连接成功
				if (lEvent == UIEvent.EventID.ME_MLINK_WIFI_CONNECT.getValue()) {
					IF_EDB.PIF_UserOptionMem_t userOption = IF_EDB
							.GetInstance().PIF_UD_GetUserOption();
					// The mode change is only requested when the user option equals 1, but the
					// connected flag below is set either way.
					if (userOption.bIsAutoDetectConnectToCar == 1) {
						if (onChangeModelListener != null) {
							onChangeModelListener.OnChangeMode();
						}
					}
					Constanse.MLINK_WIFI_CONNECT = true;

				}
				// MLink断开连接
				if (lEvent == UIEvent.EventID.ME_MLINK_WIFI_DISCONNECT.getValue()) {
					Constanse.MLINK_WIFI_CONNECT = false;

				}
				// A fresh EDBUserdata is made for every message and used only by the area-name
				// branches below.
				EDBUserdata edbUserdata = new EDBUserdata();
				IF_EDB.GetInstance();
				
				if (lEvent == UIEvent.EventID.ME_SF_AREA_NAME_DATA_REQUEST_DONE
						.getValue()) {
					/**
					 * request id to get back city name
					 */
					Util.Log("SDLManager", "MapNativeCallBack receive msg.arg1 = " + msg.arg1 +" areaNamereqNO=" + MxmapLocationManager.areaNamereqNO);

					// Only the reply matching the latest request number is read and reported with
					// true; any other reply is ended unread. Example: if areaNamereqNO is 5 and
					// arg1 is 3, request 3 is ended and no listener is called.
					if (msg.arg1 == MxmapLocationManager.areaNamereqNO) {
						EDBUserdata.locationCity = edbUserdata
								.PIF_GetResultOfAreaName(MxmapLocationManager.areaNamereqNO);
						Util.Log("SDLManager", "MapNativeCallBack getAcCityName1=" + EDBUserdata.locationCity.getAcCityName());
						if (onGetMyLocationCityInfoListener != null) {
							onGetMyLocationCityInfoListener.onGetMyLocationCityInfo(EDBUserdata.locationCity,true);
						}
					} else {
						edbUserdata.endRequestAreaName(msg.arg1);
					}
				}

				/*
				 * 当引擎推送ME_SF_AREA_NAME_CHANGE事件后，表示城市有改变，此处回调传回当前所在城市信息
				 */
				if (lEvent == UIEvent.EventID.ME_SF_AREA_NAME_CHANGE.getValue()) {
					// An engine-pushed change is reported with false, so listeners can tell it
					// apart from the reply to a request, which passes true.
					EDBUserdata.locationCity = edbUserdata
							.getCurrentAreaName();
					if (onGetMyLocationCityInfoListener != null) {
						onGetMyLocationCityInfoListener.onGetMyLocationCityInfo(EDBUserdata.locationCity,false);
					}
				}
				// 分发给按事件号订阅的回调
				CDealEventFunc oFunc = mEventMap.get((long) msg.what);
				if (oFunc != null) {
					oFunc.callBack(msg.what, msg.arg1);
				} else {
					super.handleMessage(msg);
				}
			}
		}
	};

	/**
	 * 底层消息调用到这儿来，处理消息
	 * 
	 * @param wParam 消息号
	 */
	@Override
	public void OnPostME(int wParam, int lParam) {
		// obtainMessage takes a pooled Message, and sendMessage queues it, so events are handled
		// later on the main thread in the order they were posted.
		Message msg = mOsHandler.obtainMessage();
		msg.what = wParam;
		msg.arg1 = lParam;
		mOsHandler.sendMessage(msg);
		// The log shows the event number as an offset from UIEvent.ME.
		Util.Log(TAG, TAG + "....OnPostME" + (msg.what - UIEvent.ME) + " arg1:" + lParam);
	}

	@Override
	public void nativeCrashed() {
		// Crash, exit, phone-call, logo and UI-exit notices are dropped when no
		// SystemCallbackInterface is set.
		if (systemCallbackInterface != null) {
			systemCallbackInterface.nativeCrashed();
		}
	}

	@Override
	public void OnSendMsg(int msg, int wparam, int lparam, String str) {

	}

	@Override
	public void OnPostMsg(int wParam, int lParam, int dwMs, int bSend) {
		// Behaves like OnPostME: the event is queued at once, whatever dwMs and bSend hold.
		Message msg = mOsHandler.obtainMessage();
		msg.what = wParam;
		msg.arg1 = lParam;
		Util.Log(TAG, TAG + "....OnPostMsg" + msg.what + (msg.what - UIEvent.ME));
		mOsHandler.sendMessage(msg);
	}

	@Override
	public void OnSystemExit() {
		if (systemCallbackInterface != null) {
			systemCallbackInterface.OnSystemExit();
		}

	}

	@Override
	public String GetMacAddress() {
		String macaddr = mwifimanager.getMacAddress();
		Util.Log("MapNativeCallback GetMacAddress", macaddr);
		return macaddr;
	}

	@Override
	public String GetAndroidUUID() {

		return mUUIDManager.getAndroidUUID();
	}

	@Override
	public void reqChgWifiState(int state) {
		mwifimanager.reqChgWifiState(state);
	}

	@Override
	public void reqMakePhoneCall(String dial_num) {
		if (systemCallbackInterface != null) {
			systemCallbackInterface.reqMakePhoneCall(dial_num);
		}
	}

	public static interface OnStartUpListener {
			/**
			 * Startup passes the event number and the value 1.
			 */
			void onStartUp(long lParam0,long lParam1);
	}

	@Override
	public void LogoAnimationSetEvent(int type) {
		if (systemCallbackInterface != null) {
			systemCallbackInterface.LogoAnimationSetEvent(type);
		}
	}

	@Override
	public void OnExitMxUI() {
		if (systemCallbackInterface != null) {
			systemCallbackInterface.OnExitMxUI();
		}
	}

	public static interface OnChangeModelListener {
		void OnChangeMode();
	}
	
	public static interface OnDBCallbackSwitchURVersionListener {
		void onDBCallbackSwitchURVersion(long lParam0,long lParam1);
}

	
	public static interface OnGetMyLocationCityInfoListener {
		/**
		 * The flag is true for the reply to an area-name request and false for a pushed city
		 * change.
		 */
		void onGetMyLocationCityInfo(AreaInfo pAreaInfo,boolean getMyLocationCityInfoSucess);
	}


}
