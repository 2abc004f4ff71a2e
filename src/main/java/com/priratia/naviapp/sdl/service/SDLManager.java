/*
 * Connects the navigation engine to an SDL head unit. It tracks the connection state and turns
 * head-unit callbacks into map, search and route actions: commands, soft-button presses, choice
 * selections, touches and HMI level changes. Guidance text and one soft button are sent back
 * through SdlController. The expected setup is to construct with a Context, call
 * initSdlController, initNavi and initData, and then call initSDLConnect; handler message 1 marks
 * the link unconnected 30 seconds later unless onConnected or onDisConnected removes it first.
 * Each choice menu fills its own HashMap keyed by IdGenerator ids, and onInteraction learns which
 * menu a selection came from by checking which map holds the id. All display updates write into
 * sdlNaviInfoBeen and then resend the whole bean together with the current soft button.
 */
package com.priratia.naviapp.sdl.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.TouchEvent;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.ButtonPressMode;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.LayoutMode;
import com.havalsdl.proxy.rpc.enums.SoftButtonType;
import com.havalsdl.proxy.rpc.enums.TouchType;
import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapDisplay;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.navi.GeoLocation;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.services.edb.beans.StdTime;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.services.poisearch.beans.SearchCityLevelEnum;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Logger;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.sdl.SdlController;
import com.priratia.naviapp.sdl.SdlImageResource;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.naviapp.utils.NaviUtilTools;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;
import com.priratia.sdl.IdGenerator;
import com.priratia.sdl.enums.SdlSystemAction;
import com.priratia.sdl.utils.SdlUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the Integer-keyed HashMaps below, which serve as choice-id lookup
 * tables.
 */
@SuppressLint("UseSparseArrays")
public class SDLManager {

	private static final String TAG = "SDLManager";
	/**
	 * In seconds, not milliseconds: showAlertWithoutSoftButtons multiplies by 1000, so 3 becomes a
	 * 3000 ms alert.
	 */
	private static final int ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT = 3;
	/**
	 * Passed unchanged as the timeout of every choice set shown through
	 * SdlCreateChoiceSetAndPerform.
	 */
	private static final int PERFORM_INTERACTION_DEFAULT_TIMEOUT = 100000;
	/**
	 * In milliseconds (30 * 1000 = 30000). resumeHandlerUFO posts handler message 2 with this
	 * delay to recenter the map on the user.
	 */
	private static final int RRTURN_TO_UFO_TIMEOUT = 1000 * 30;				// 光标30秒后返回定位点
	private static final int ALERT_TIMEOUT = 1000 * 3;						// 提示框3秒
	/**
	 * initSDLConnect posts handler message 1 with this delay; if no connect or disconnect callback
	 * removes it in time, the state falls back to unconnected.
	 */
	private static final int CONNECT_TIMEOUT = 1000 * 30;						// 连接超时30秒
	/**
	 * Unlike the seconds-based default above, this is passed straight to sdlAlert as 5000 ms, for
	 * alerts that carry soft buttons.
	 */
	private static final int ALERT_TIMEOUT_5S = 1000 * 5;						// 提示框5秒
	
	/**
	 * Fixed soft-button ids compared against customid in onButtonEvent. They must stay different
	 * from 3 and 4, which the same method treats as zoom in and zoom out.
	 */
	private static final int SOFTBUTTON_ID_YES = 5;
	private static final int SOFTBUTTON_ID_NO = 6;
	private static final int SOFTBUTTON_ID_North = 7;
	private static final int SOFTBUTTON_ID_Head = 8;
	private static final int SOFTBUTTON_ID_3D = 9;
	private static final int SOFTBUTTON_ID_ReturnUFO = 10;
	private static final int SOFTBUTTON_ID_RESTORE_YES = 11;
	private static final int SOFTBUTTON_ID_RESTORE_NO = 12;
	
	/**
	 * Static, so it is shared by every instance. It becomes CONNECTTING in connectSDLServer and
	 * CONNECTTED in onConnected, and goes back to UNCONNECT on disconnect or when the connect
	 * timeout fires.
	 */
	public static SDLTypeCLASS.SDLConnectStatusType sdlConnectStatusType = SDLTypeCLASS.SDLConnectStatusType.SDL_UNCONNECT;

	/**
	 * Guards the one-time setup in onHMIStatus. Only the first HMI_FULL sets it, and nothing in
	 * this class sets it back to false, so that setup runs once per instance.
	 */
	private boolean isHMIStatusFull = false;			// HMI是否全屏的标志
	private SdlController m_oSdlControler;

	private SDLSearch sdlSearch = null;
	private SDLPickUpData sdlPickUpData =  null;
	private SDLSearchCity sdlSearchCity;
	private ExitSDLListener exitSDLListener;
	/**
	 * Chooses what onInteraction does with a picked search result: 0 routes to it, 1 saves it as a
	 * favorite, 2 sets home, 3 sets company. It is set just before each showSearch call.
	 */
	private int searcType = 0;
	/**
	 * Id of the first entry in a DIST_LEVEL list, which is relabeled with
	 * SDLSearchCity.all_countys. Picking it selects that item at once instead of descending
	 * another level.
	 */
	private int allCountryChoiceID;
	/**
	 * Id of the trailing "添加…" favorites entry. When the user picks it, onInteraction opens a
	 * search in favorites mode instead of routing.
	 */
	private int lastChoiceSetId;
	
	/**
	 * Ids of the destination, collect and cancel buttons of the latest pick-up alert. They are
	 * overwritten by each showAlertPickUp and set to -1 once handled.
	 */
	private int[] alertButtonIds = new int[3];
	/**
	 * Id of the single-button alert's OK button when it should re-show alertFailureString;
	 * otherwise -1.
	 */
	private int alertFailureInt;
	private String alertFailureString;
	
	/**
	 * Each map ties the choice ids of one menu to the objects offered there. A menu builder clears
	 * its own map before refilling it, so ids from an earlier showing of that menu stop resolving.
	 */
	private HashMap<Integer, PoiItem> poiMap;
	private HashMap<Integer, Object> hisMap;
	private HashMap<Integer, PointDetail> favMap;
	private HashMap<Integer, String> nearMap;
	private HashMap<Integer, int[]> nearSubMap;
	private HashMap<Integer, CityItem> cityItemMap;
	private HashMap<Integer, Object> calMap;
	// 伸展按钮ID列表
	private Vector<SoftButton> m_oShowConstantTBTSoftButtons = new Vector<SoftButton>();
	// 诱导状态
	private SDLNaviInfoBean sdlNaviInfoBeen = new SDLNaviInfoBean();
	// touch事件
	private SDLTouchGestureDetector detector;
	
	/**
	 * Replaced by initNear each time the nearby menu opens. The submenu and the around query then
	 * use that latest instance.
	 */
	private SDLNearBy nearByList;

	/**
	 * Message 1 is the connect timeout, posted by initSDLConnect. Message 2 is the return to the
	 * user's position, posted by resumeHandlerUFO. The no-argument Handler constructor binds to
	 * the Looper of the thread that builds this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This runs only if neither onConnected nor onDisConnected removed message 1
				// within CONNECT_TIMEOUT.
				sdlConnectStatusType = SDLTypeCLASS.SDLConnectStatusType.SDL_UNCONNECT;
				Log.d(TAG, "handleMessage  SDLConnectStatusType.mHandler SDL_UNCONNECT;");
				if (exitSDLListener != null) {
					exitSDLListener.onExitSDLListener();
				}
				break;
			case 2:
				dealReturnUFO();
				break;
			default:
				break;
			}
		}
	};
	
	private Context mContext;
	/**
	 * True while the map follows the user's position. Touch scrolling and openMapByPoint clear it;
	 * dealFocusUser sets it. It decides which soft button is shown and whether pick-up results may
	 * replace the road-name text.
	 */
	private boolean m_bIsMapFocusUser = true;
	/**
	 * Set on the first HMI_FULL so that the next area-info callback outside guidance is displayed
	 * whatever the focus and request flags say; it is cleared once used.
	 */
	private boolean isFirstRequestArea = false;
	private IF_View m_objViewInterface = IF_View.GetInstance();
	/**
	 * Formats to at most one decimal, e.g. 2.36 -> "2.4". getDistanceStr uses it for distances
	 * between 1 and 10 km.
	 */
	DecimalFormat mDecimalFormat1 = new DecimalFormat("#.#");
	MySdlControllerListener mMySdlControllerListener = new MySdlControllerListener();
	
	
	/**
	 * Leaves mContext null. getInstance builds its instance with this constructor, while the
	 * Context constructor does not register itself as the static instance.
	 */
	public SDLManager() {
	}

	public SDLManager(Context mContext) {
		this.mContext = mContext;
	}

	public boolean isM_bIsMapFocusUser() {
		return m_bIsMapFocusUser;
	}

	/**
	 * Lazily creates the static sdlManager on the first call. An instance made with the Context
	 * constructor is not what this returns.
	 */
	public static SDLManager getInstance() {
		if (sdlManager == null) {
			sdlManager = new SDLManager();
		}
		return sdlManager;
	}

	/**
	 * The maps are built first because onInteraction and the menu builders read them. The gesture
	 * detector is needed before any onTouchEvent arrives. The last two calls register broadcast
	 * receivers on mContext, so a Context must already be set.
	 */
	public void initData() {
		initHashMap();
		initGesture();
		initSDLSearchCity();
		initListener();
		openSound();
		registerSDLActivityStart();
		registerSDLActivityStopDS();
	}
	
	private boolean isGetMyLocationCityInfo = false;
	/**
	 * Hooks the area-name and map-azimuth callbacks into this instance; uninitListener clears both
	 * again on disconnect.
	 */
	private void initListener() {
		MapNatvieCallback.getInstance().setOnGetMyLocationCityInfoListener(
				getMyLocationCityInfoListener());
		IF_View.GetInstance().setOnChangeAzimuthListener(
				getOnChangeAzimuthListener());

	}
	
	private void uninitListener() {
		MapNatvieCallback.getInstance().setOnGetMyLocationCityInfoListener(null);
		IF_View.GetInstance().setOnChangeAzimuthListener(null);
	}
	
	/**
	 * False while an area lookup is pending and true once onGetMyLocationCityInfo answers.
	 * pickUpDataInfoShowPopwindow falls back to requsetAreaName only when this is true.
	 */
	private boolean isRequestAreaEnd = false;
	/**
	 * Last area text chosen by the area callback, which can be error text or null after a failed
	 * lookup. It is the fallback name for the pick-up alert.
	 */
	private String requsetAreaName = "";

	/**
	 * Whether the area text reaches the display depends on three things: guidance or DS status,
	 * whether the map follows the user, and isRequest, which marks an answer to an explicit
	 * requestGEOAreaInfo call.
	 */
	private MapNatvieCallback.OnGetMyLocationCityInfoListener getMyLocationCityInfoListener() {
		MapNatvieCallback.OnGetMyLocationCityInfoListener listener = new MapNatvieCallback.OnGetMyLocationCityInfoListener() {

			@Override
			public void onGetMyLocationCityInfo(AreaInfo areaInfo,
					boolean isRequest) {
				
				// Marked finished before any branch so that the pick-up fallback sees this answer
				// even when nothing is displayed.
				isRequestAreaEnd = true;
				Util_APP.Log("SDLManager", "SDLManager--MyLocationCityInfo1 =" + areaInfo.getAcProvinceName());
				Util_APP.Log("SDLManager", "SDLManager--MyLocationCityInfo2 =" + areaInfo.getAcCityName());
				Util_APP.Log("SDLManager", "SDLManager--MyLocationCityInfo3 =" + areaInfo.getAcCountyName());
				// Null when areaInfo is null or all three names are blank; every branch below
				// treats null as a failed lookup.
				String navitext = dealAreaName(areaInfo);
				
				NaviCore naviCore = NaviCore.getInstance();
				if (naviCore.isGuideStatus() || naviCore.isDSStatus()) {
					// With the map scrolled away and an explicit request answered, the looked-up
					// area is shown. A null result shows the network text for CONN_FAILED or
					// INVALID_NET and "无详细内容" for any other status.
					if (!m_bIsMapFocusUser && isRequest) {
						if (navitext == null) {
							requsetAreaName = null;
							if (areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_CONN_FAILED ||
									areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_INVALID_NET)
								navitext = "网络问题,请连接后重试!";
							else 
								navitext = "无详细内容";
							
						} else {
							requsetAreaName = navitext;
						}
						onCurrentRoadNameUpdate(navitext);
					} else {
						// Otherwise the engine's current road name wins, and area text or an error
						// text only fills in when the road name is null or empty.
						String str = naviCore.getCurrentRoadName();
						if (str == null || "".equals(str)) {
							if (navitext == null && isRequest) {
								requsetAreaName = null;
								if (areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_CONN_FAILED ||
										areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_INVALID_NET) {
									navitext = "网络问题,请连接后重试!";
									str = navitext;
									Util_APP.Log("SDLManager", "SDLManager--导航或模拟导航1 =" + str);
								} else {
									navitext = "无详细内容";
									str = navitext;
									Util_APP.Log("SDLManager", "SDLManager--导航或模拟导航2 =" + str);
									requsetAreaName = str;
								}
								
							} else {
								str = navitext;
							}
						}
						Util_APP.Log("SDLManager", "SDLManager--导航或模拟导航 =" + str);
						// In this branch requsetAreaName takes whatever is displayed, including
						// error text, overriding the assignments made above.
						requsetAreaName = str;
						onCurrentRoadNameUpdate(str);
					}
					
				} else {
					// Outside guidance a non-null area name is displayed in four cases: a passive
					// update while focused, an answered request while scrolled, the first answer
					// after HMI_FULL, or while the display still shows the navi2text placeholder.
					// In every other case it is only remembered.
					if (navitext != null) {
						if (!isRequest && m_bIsMapFocusUser) {
							onCurrentRoadNameUpdate(navitext);
						} else if (!m_bIsMapFocusUser && isRequest) {
							onCurrentRoadNameUpdate(navitext);
						} else if (isFirstRequestArea) {
							isFirstRequestArea = false;
							onCurrentRoadNameUpdate(navitext);
						} else if (navi2text.equals(sdlNaviInfoBeen.getNavigationText2())) {
							onCurrentRoadNameUpdate(navitext);
						}
						requsetAreaName = navitext;
					} else if (navitext == null && isRequest) {
						requsetAreaName = null;
						if (areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_CONN_FAILED ||
								areaInfo.getPifRequestAreaRetStatue() == AreaInfo.PIF_REQUEST_AREA_RET_STATUE_ERROR_INVALID_NET) {
							navitext = "网络问题,请连接后重试!";
						} else {
							navitext = "无详细内容";
						}
						onCurrentRoadNameUpdate(navitext);
					}
				}
			}
		};
		return listener;
	}

	/**
	 * Includes the county in the result.
	 */
	private String dealAreaName(AreaInfo areaInfo) {
		return dealAreaName(areaInfo, true);
	}
	
	/**
	 * Requires non-null name getters, since trim, endsWith and equals are called on them. A
	 * province name ending in "市" gives city plus county. A county equal to the city gives
	 * province plus city, and a province equal to the city gives the province alone. Otherwise the
	 * result is province, city and county. Example: "A省", "B市", "C区" gives "A省B市C区", or "A省B市"
	 * when isHasCountry is false.
	 */
	private String dealAreaName(AreaInfo areaInfo, boolean isHasCountry) {
		String navitext = null;
		if (areaInfo != null) {
			if (!("".equals(areaInfo.getAcProvinceName().trim()))
					|| !("".equals(areaInfo.getAcCountyName().trim()))
					|| !("".equals(areaInfo.getAcCityName().trim()))) {
				
				if (areaInfo.getAcProvinceName().endsWith("市")) {
					navitext = areaInfo.getAcCityName();
					if (isHasCountry)
						navitext += (areaInfo.getAcCountyName());
				} else {
					if (areaInfo.getAcCountyName().equals(areaInfo.getAcCityName())) {
						navitext = areaInfo.getAcProvinceName()
								+ areaInfo.getAcCityName();
					} else if (areaInfo.getAcProvinceName().equals(areaInfo.getAcCityName())) {
						navitext = areaInfo.getAcProvinceName();
					} else {
						navitext = areaInfo.getAcProvinceName()
								+ areaInfo.getAcCityName();
						if (isHasCountry)
							navitext += areaInfo.getAcCountyName();
					}
				}
			}
		}
		return navitext;
	}

	/**
	 * Rebuilds the soft button on every azimuth change so its icon follows the new map
	 * orientation.
	 */
	private IF_View.OnChangeAzimuthListener getOnChangeAzimuthListener() {
		IF_View.OnChangeAzimuthListener listener = new IF_View.OnChangeAzimuthListener() {

			@Override
			public void onChangeAzimuth(int azimuth) {
				onUpdateShowConstantTBTSoftButtons();
			}
		};
		return listener;
	}

	/**
	 * 取消事件
	 */
	private CancelListener getCancelListener() {
		// Given to SDLSearch and SDLNearBy. Cancelling either restores the location or road-name
		// line.
		CancelListener listener = new CancelListener() {
			public void OnCancelListener() {
				initShowNaviAndMap();
			}
		};
		return listener;
	}
	
	/**
	 * A single instance, mMySdlControllerListener, is handed to SdlController by initSdlController
	 * and receives every controller callback.
	 */
	private class MySdlControllerListener implements SdlController.SdlControllerListener {

		@Override
		public void onConnected(int realW, int realH) {
			sdlConnectStatusType = SDLTypeCLASS.SDLConnectStatusType.SDL_CONNECTTED;
			Const.FLAG = 201;
			Log.d(TAG, "onConnected SDLConnectStatusType.SDL_CONNECTTED");
			// Cancels the pending connect timeout so that it cannot reset the state to unconnected
			// after this success.
			mHandler.removeMessages(1);
			// The real size and the working size are set to the same values. All four are public
			// static fields, and later code halves them to find the screen center.
			mRealW = realW;
			mRealH = realH;
			
			mWidht = realW;
			mHeight = realH;
			
			// Rendering is paused while the view frame and the EGL target switch to the head
			// unit's size, and resumed after both are applied.
			EGLDisplayer.GetInstance().SuspendRender();
			initMap(mRealW, mRealH);
			EGLDisplayer.GetInstance().setSdlConnected(true, mRealW, mRealH, mWidht, mHeight);
			EGLDisplayer.GetInstance().ResumeRender();
			
			// The head-unit activity is started only when the application's mCurrentStatus is 0.
			if (PriraTiaAppliction.getInstance().mCurrentStatus == 0) {
				startSDLActivity();
			}
		}

		/**
		 * FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
		 * non-Activity context such as this stored one.
		 */
		private void startSDLActivity() {
			Intent intent = new Intent(mContext, SDLActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}

		/**
		 * Ends the activity by broadcasting a finish action instead of holding a reference to it;
		 * whatever registered for that action reacts.
		 */
		private void stopSDLActivity() {
			Intent intent = new Intent();
			intent.setAction("com.priratia.SDLActivity.finish");
			mContext.sendBroadcast(intent);
		}

		/**
		 * Screen size and SDL orientation must be set before the full-display frame is fetched for
		 * map 0, because that frame is then applied and every view redrawn.
		 */
		private void initMap(int width, int height) {
			MapDisplay.getInstance().initFocusUserAzimuth();
			m_objViewInterface.PC_SetScreenXY(width, height);
			m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_NAVIVIEW_SDL);
			IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0L, IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
			m_objViewInterface.PIF_MAP_SetFrame(0L, stViewFrame);
			m_objViewInterface.PIF_VIEW_UpdateAllView();
		}

		@Override
		public void onDisConnected() {
			sdlConnectStatusType = SDLTypeCLASS.SDLConnectStatusType.SDL_UNCONNECT;
			Log.d(TAG, "onDisConnected  SDLConnectStatusType.SDL_UNCONNECT;");
			mHandler.removeMessages(1);
			// With the STOP type, stopGuide also removes commands 51 and 52 and resends the
			// display.
			if (NaviCore.getInstance().isDSStatus()) {
				stopGuide(SDLTypeCLASS.SDLStopType.STOP.getValue());
			}
			preDealGuide(false);
			dealDisconnect();
			EGLDisplayer.GetInstance().SuspendRender();
			EGLDisplayer.GetInstance().setSdlConnected(false, mRealW, mRealH, mWidht, mHeight);
			EGLDisplayer.GetInstance().ResumeRender();
			stopSDLActivity();
			if (exitSDLListener != null) {
				exitSDLListener.onExitSDLListener();
			}
		}

		/**
		 * The first HMI_FULL runs the one-time setup, and every HMI_FULL refreshes the soft button
		 * and the location line. HMI_BACKGROUND outside guidance resets the display bean but keeps
		 * its road-name text.
		 */
		@Override
		public void onHMIStatus(HMILevel hmiLevel) {
			if (HMILevel.HMI_FULL == hmiLevel) {
				if (!isHMIStatusFull) {
					isHMIStatusFull = true;
					isFirstRequestArea = true;
					initInterFaceHMI();
					initSDLPickUp();
					dealFocusUser();
					CommonVar.isSaveUserZoom = true;
					IF_View.GetInstance().PIF_MAP_CancelDisplayIcon();
					Log.d(TAG, "navicore isCalcPossible1");
					// When already guiding, the remaining distance and time and the guidance are
					// resent. Otherwise, if the engine can calculate, the user is asked whether to
					// restore the route, and the answer comes back as a RESTORE button in
					// onButtonEvent.
					if (NaviCore.getInstance().isGuideStatus()) {
						Log.d(TAG, "navicore isCalcPossible1.1");
						naviCallBackServer.dealUpdateRestInfo();
						naviCallBackServer.dealUpdateGuidanceInfo();
					} else if (NaviCore.getInstance().isCalcPossible()) {
						Log.d(TAG, "navicore isCalcPossible2");
						showAlertRestoreRoute("提示", "是否恢复路线");
					}
				}
				onUpdateShowConstantTBTSoftButtons();
				initShowNaviAndMap();
			} else if (HMILevel.HMI_BACKGROUND == hmiLevel) {
				// Replacing the bean clears distance, time, turn icon and next-road text, and
				// keeps only NavigationText2.
				if (!NaviCore.getInstance().isGuideStatus() && !NaviCore.getInstance().isDSStatus()) {
					if (sdlNaviInfoBeen != null) {
						String cao = sdlNaviInfoBeen.getNavigationText2();
						sdlNaviInfoBeen = null;
						sdlNaviInfoBeen = new SDLNaviInfoBean();
						sdlNaviInfoBeen.setNavigationText2(cao);
					} else {
						sdlNaviInfoBeen = new SDLNaviInfoBean();
					}
					showNaviInfoHMI();
				}
			}
		}

		@Override
		public void onTouchEvent(TouchType touchType, List<TouchEvent> event) {
			// detector stays null until initData runs initGesture.
			detector.onTouchEvent(touchType, event);
		}

		/**
		 * Menu commands 51 to 60. 51 and 52 are the ids that stopGuide deletes after a normal
		 * stop.
		 */
		@Override
		public void onCommand(int command) {
			switch (command) {
			case 51: // 停止导航
				// Remembered so that a later YES press knows which action to run through
				// dealAlertButton.
				alertType = SDLTypeCLASS.SDLAlertType.STOPGUIDE_ALERT.getSearch();
				showAlert("您是否要停止导航?", null);
				break;
			case 52: // 算路条件
				initAlertCalCondition();
				break;
			case 53: // 搜索
				searcType = SDLTypeCLASS.SDLSearchType.SEARCH.getSearch();
				showSearch();
				break;
			case 54: // 家
				goHome();
				break;
			case 55: // 公司
				goCompany();
				break;
			case 56: // 历史记录
				initAlertHistory();
				break;
			case 57: // 收藏夹
				initAlertFav();
				break;
			case 58: // 周边
				initNear();
				break;
			case 59: // 城市搜索
				initAlertSearchCity();
				break;
			case 60: // 版本
				initVersion();
				break;
			}
		}

		@Override
		public void onButtonEvent(ButtonEventMode buttonEventMode, ButtonName buttonName,
				int customid) {
			// Only button releases are handled. Ids 3 and 4 zoom the map and restart the
			// return-to-position timer before the chain below is checked.
			if (ButtonEventMode.BUTTONUP.equals(buttonEventMode)) {
				switch (customid) {
				case 3:
					dealMapZoomIn();
					handlerReturnUFO();
					break;
				case 4:
					dealMapZoomOut();
					handlerReturnUFO();
					break;

				default:
					break;
				}
				// YES runs the remembered alertType and resets it to -1. NO only resets it, so a
				// later YES without a new alert hits the default case of dealAlertButton and does
				// nothing.
				if (SOFTBUTTON_ID_YES == customid) {
					dealAlertButton(alertType);
					alertType = -1;
				} else if (SOFTBUTTON_ID_NO == customid){
					alertType = -1;
				} else if (SOFTBUTTON_ID_North == customid 
						|| SOFTBUTTON_ID_Head == customid
						|| SOFTBUTTON_ID_3D == customid) {
					// Orientation buttons are refused while the map scrolls. When isExceed40(-1)
					// is true the alert is shown and the mode change is still requested
					// afterwards.
					if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
						if (MapDisplay.getInstance().isExceed40(-1)) {
							showAlertWithoutSoftButtons("无法切换地图模式,请缩小比例尺后再试");
						}
						MapDisplay.getInstance().dealChangeAzimuth_SDL();
						onUpdateShowConstantTBTSoftButtons();
					} else {
						showAlertWithoutSoftButtons("地图移动中,不可操作");
					}
				} else if (SOFTBUTTON_ID_ReturnUFO == customid) {
					dealReturnUFO();
				} else if (alertButtonIds[0] == customid) { // 设为目的地
					sdlPickUpData.dismissPickUpIcon();
					addPoint(poiDetail.getcName(), poiDetail.getcAddrName(), poiDetail.getStLocation().lat, poiDetail.getStLocation().lon);
					goItemSelect();
					alertButtonIds[0] = alertButtonIds[1] = alertButtonIds[2] = -1;
				} else if (alertButtonIds[1] == customid) { // add to collection
					sdlPickUpData.dismissPickUpIcon();
					if (poiDetail != null) {
						addMemoPoint(poiDetail);
						alertButtonIds[0] = alertButtonIds[1] = alertButtonIds[2] = -1;
					}
				} else if (alertButtonIds[2] == customid) { // cancel
					sdlPickUpData.dismissPickUpIcon();
					alertButtonIds[0] = alertButtonIds[1] = alertButtonIds[2] = -1;
				} else if (alertFailureInt == customid){ // ok
					onCurrentRoadNameUpdate(alertFailureString);
				} else if (SOFTBUTTON_ID_RESTORE_YES == customid){
					Log.d(TAG, "SOFTBUTTON_ID_RESTORE_YES");
					startNaviRestore();
				} else if (SOFTBUTTON_ID_RESTORE_NO == customid){
					Log.d(TAG, "SOFTBUTTON_ID_RESTORE_NO");
					dealCancelRestore();
				}
			}
		}

		@Override
		public void onButtonPress(ButtonPressMode buttonPressMode,
				ButtonName buttonName, int customid) {

		}

		/**
		 * A zero id carries typed text from the search prompt, and a new SDLSearch is built for
		 * each input. Any other id is looked up in the choice maps in a fixed order, and the first
		 * map holding it decides the action.
		 */
		@Override
		public void onInteraction(int integer, String input) {
			if (integer == 0) {
				initSDLSearch();
				searchInput(input);
				Log.d(TAG, "input = " + input);
			} else {
				Log.d(TAG, "integer = " + integer);
				if (poiMap.containsKey(integer)) {
					PoiItem item = poiMap.get(integer);
					PoiDetail poiDetail;
					// searcType was set before the search prompt opened, so the same result list
					// can route, save a favorite, or set home or company.
					switch (searcType) {
					case 0:
						addPoint(item.getcName(), item.getcAddressName(),
								item.getStLocation().lat, item.getStLocation().lon);
						goItemSelect();
						break;
					case 1:
						poiDetail = changeToPoiDetail(item);
						addMemoPoint(poiDetail);
						break;
					case 2:
						poiDetail = changeToPoiDetail(item);
						addHomePoint(poiDetail);
						break;
					case 3:
						poiDetail = changeToPoiDetail(item);
						addCompanyPoint(poiDetail);
						break;
					default:
						break;
					}
				} else if (hisMap.containsKey(integer)) {
					DestHistDetail item = (DestHistDetail) hisMap.get(integer);
					addPoint(item.getcName(), item.getcAddrName(), item
							.getStLocation().lat, item.getStLocation().lon);
					goItemSelect();
				} else if (favMap.containsKey(integer)) {
					// The add entry opens a favorites-mode search while the map holds at most 100
					// entries. The result picked there is saved through case 1 above.
					if (integer == lastChoiceSetId && favMap.size() <= 100){ // add 
						searcType = SDLTypeCLASS.SDLSearchType.FAV_SEARCH.getSearch();
						showSearch();
					} else {
						PointDetail item = favMap.get(integer);
						addPoint(item.getcName(), item.getcAddrName(), item.getStLocation().lat, item.getStLocation().lon);
						goItemSelect();
					}
				} else if (nearMap.containsKey(integer)) {
					// A main nearby category opens its submenu. A subcategory starts an around
					// query on its class codes, not along the route, and results come back through
					// getNearByListener.
					String category = nearMap.get(integer);
					initNearSub(category);
				} else if (nearSubMap.containsKey(integer)) {
					nearByList.setArroundRoute(false);
					int[] category = nearSubMap.get(integer);
					nearByList.initAroundQuery(category);
				} else if (cityItemMap.containsKey(integer)) {
					initSearchCityInterAction(integer);
				} else if (calMap.containsKey(integer)) {
					// Route conditions can change only with exactly two course points. More than
					// two means waypoints are set and the change is refused. With two points, a
					// different condition re-adds the last point as the sole destination and
					// recalculates with that condition; the same condition only reports the
					// current one. Fewer than two reports that no destination exists.
					SDLTypeCLASS.SDLCALCandition items = (SDLTypeCLASS.SDLCALCandition) calMap.get(integer);
					List<IF_EDB.PIF_DestEditPoint_t> pifs = NaviCore.getInstance().getAllCoursePoint();
					if (pifs.size() > 2) {
						showAlertWithoutSoftButtons("您设置了途径地，无法更改算路条件！");
					} else if (pifs.size() == 2) {
						if (NaviCore.getInstance().pif_CalcConditionEnumCurrent != 
								items.getValue().getValue()) {
							IF_EDB.PIF_DestEditPoint_t t = pifs.get(pifs.size() - 1);
							addPoint(t.acName, t.acAddrName, t.stGuideLocation.Latitude, t.stGuideLocation.Longitude);
							goItemSelect(items.getValue());
						} else {
							showAlertWithoutSoftButtons("当前算路条件为" + items.getName());
						}
					} else {
						showAlertWithoutSoftButtons("目的地不存在, 请重新算路");
					}
					
					
				}
			}
		}

		@Override
		public void onH264Started() {

		}

		@Override
		public void onH264Ended() {

		}

		@Override
		public void onRequestSentToProxy(RPCRequest request) {

		}

	}

	/**
	 * Must run before initSDLConnect, because connectSDLServer does nothing while the controller
	 * is null.
	 */
	public void initSdlController() {
		m_oSdlControler = new SdlController(mContext,	getSdlControllerListener());
	}
	
	public SdlController getSdlController() {
		return m_oSdlControler;
	}
	
	/**
	 * Removing message 1 first means a repeated call restarts the 30 s timeout instead of stacking
	 * two timeouts.
	 */
	public void initSDLConnect() {
		connectSDLServer();
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, CONNECT_TIMEOUT);
	}
	
	private void connectSDLServer() {
		if (m_oSdlControler != null) {
			sdlConnectStatusType = SDLTypeCLASS.SDLConnectStatusType.SDL_CONNECTTING;
			Log.d(TAG, "connectSDLServer SDL_CONNECTTING;");
			// The app name from resources is the connection label; the null and 0 arguments are
			// passed as they stand.
			m_oSdlControler.connect(mContext.getString(R.string.app_name), null, 0);
		}
	}

	private SdlController.SdlControllerListener getSdlControllerListener() {
		return mMySdlControllerListener;
	}

	private void initGesture() {
		detector = new SDLTouchGestureDetector(mContext, getSDLTouchGestureListener());
	}

	/**
	 * One choice for each SDLCALCandition value. calMap is cleared first so that ids from an older
	 * condition menu stop matching, and the voice command is built from the unique choice id.
	 */
	private void initAlertCalCondition() {
		Vector<Choice> choiceSet = new Vector<Choice>();
		calMap.clear();
		for (SDLTypeCLASS.SDLCALCandition items : SDLTypeCLASS.SDLCALCandition.values()) {
			Choice choice = new Choice();
			choice.setMenuName(items.getName());
			choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
			int choiceID = IdGenerator.next();
			calMap.put(choiceID, items);
			choice.setChoiceID(choiceID);
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("a----" + choiceID);
			choice.setVrCommands(vrCommands);
			choiceSet.add(choice);
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "算路条件", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}
	
	/**
	 * Cancels a restore by deleting the backed-up course and the current route.
	 */
	public void dealCancelRestore() {
		NaviCore.getInstance().deleteBackupCourse();
		NaviCore.getInstance().deleceRoute();
	}

	/**
	 * Choices whose city code is 0, such as the "定位中" placeholder, are ignored. A province opens
	 * its city list and is remembered in cityItemAffiliated. A city normally opens its district
	 * list, but under four particular province codes the pick is final, and picking an item that
	 * itself has one of those codes selects the remembered province instead. A district is
	 * selected and the map cleared.
	 */
	private void initSearchCityInterAction(int integer) {
		CityItem cityItem = cityItemMap.get(integer);
		if (cityItem.getCityCode() != 0) {
			
			if (integer == allCountryChoiceID) {
				searchCityChose(cityItem);
				return;
			}
			SearchCityLevelEnum searchCityLevelEnum = cityItem.getLevel();
			Util_APP.Log("SearchCity", searchCityLevelEnum + "switch-->initSearchCityInterAction");
			switch (searchCityLevelEnum) {
			case PROVINCE_LEVEL:
				cityItemAffiliated = cityItem;
				initAlertSearchCitySub(cityItem);
				break;
			case CITY_LEVEL:
				//特殊处理
				long cityCode = cityItemAffiliated.getCityCode();
				if (cityCode != 285212672L && 
					cityCode != 1342177280L &&
					cityCode != 822083584L &&
					cityCode != 301989888L) {
	
					initAlertSearchCitySubSub(cityItem);
					break;
				} else {
					if (cityItem.getCityCode() != 285212672L && 
						cityItem.getCityCode() != 1342177280L &&
						cityItem.getCityCode() != 822083584L &&
						cityItem.getCityCode() != 301989888L) {
						searchCityChose(cityItem);
					} else {
						searchCityChose(cityItemAffiliated);
					}
					cityItemAffiliated = null;
					break;
				}
			case DIST_LEVEL:
				searchCityChose(cityItem);
				if (cityItemMap != null)
					cityItemMap.clear();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the chosen city as the search region through SDLSearchCity.setCity and confirms it
	 * with a short alert.
	 */
	private void searchCityChose(CityItem cityItem) {
		sdlSearchCity.setCity(mContext, cityItem.getCityCode(), cityItem.getCityName());
		showAlertWithoutSoftButtons("选择区域:" + cityItem.getCityName());
	}
	
	/**
	 * When CommonVar.isAPPStart is false, the stored statement option is forced to 1 before the
	 * engine is told that system start has finished.
	 */
	private void openSound() {
		if (!CommonVar.isAPPStart) {
			int accecpt = edbUserdata.getStatementOption();
			Log.d("SDLConnectService", "PIF_NotifySystemStartFinished accecpt: " + accecpt);
			if (accecpt != 1)
				edbUserdata.setStatementOption(1);
		}
		IF_RouteGuide.GetInstance().PIF_NotifySystemStartFinished();
	}
	
	/**
	 * Does nothing while the map is scrolling. Otherwise it recenters on the user, refreshes the
	 * location line and clears any highlighted road.
	 */
	protected void dealReturnUFO() {
		if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			dealFocusUser();
			initShowNaviAndMap();
			dealHideAppointRoad();
		}
	}

	/**
	 * Remove then repost, so every zoom or tap pushes the automatic return a full 30 s later.
	 */
	protected void handlerReturnUFO() {
		removeHandlerUFO();
		resumeHandlerUFO();
	}

	private void removeHandlerUFO() {
		if (mHandler.hasMessages(2)) {
			mHandler.removeMessages(2);
		}
	}

	/**
	 * Posts only while the map is away from the user and the stored auto-return setting is on.
	 */
	private void resumeHandlerUFO() {
		if (!m_bIsMapFocusUser && edbUserdata.getCIsAutoBackFU()) {
			mHandler.sendEmptyMessageDelayed(2, RRTURN_TO_UFO_TIMEOUT);
		}
	}

	/**
	 * The case numbers must equal the getSearch values of the SDLAlertType entries that set
	 * alertType. Cases 2 and 3 open a search in home or company mode, and case 4 stops guidance.
	 */
	protected void dealAlertButton(int alerttype) {
		switch (alerttype) {
		case 2:
			searcType = SDLTypeCLASS.SDLSearchType.HOME_SEARCH.getSearch();
			showSearch();
			break;
		case 3:
			searcType = SDLTypeCLASS.SDLSearchType.COMPANY_SEARCH.getSearch();
			showSearch();
			break;
		case 4:
			stopGuide(SDLTypeCLASS.SDLStopType.STOP.getValue());
			break;
		default:
			break;
		}
	}

	/**
	 * Both the display location and the guide location take the item's single location.
	 */
	protected PoiDetail changeToPoiDetail(PoiItem item) {
		PoiDetail poiDetail = new PoiDetail();
		poiDetail.setcAddrName(item.getcAddressName());
		poiDetail.setcName(item.getcName());
		poiDetail.setStLocation(item.getStLocation());
		poiDetail.setSearhWrpKindEnum(item.getSearhWrpKindEnum());
		poiDetail.setStGuideLocation(item.getStLocation());
		poiDetail.setMcode(item.getMcode());
		poiDetail.setlAddrCode(item.getlAddrCode());
		return poiDetail;
	}

	/**
	 * Each call replaces the previous SDLSearch, creating it with a null state and resuming it at
	 * once.
	 */
	public void initSDLSearch() {
		sdlSearch = new SDLSearch();
		sdlSearch.setmContext(mContext);
		sdlSearch.setSearchListener(getSearchListener());
		sdlSearch.setCancelListener(getCancelListener());
		sdlSearch.onCreate(null);
		sdlSearch.onResume();
	}

	public void initSDLSearchCity() {
		sdlSearchCity = new SDLSearchCity();
		sdlSearchCity.setSearchCityListener(getSearchCityListener());
		sdlSearchCity.onCreate();
	}
	
	/**
	 * Null, blank or whitespace-only input, or a missing sdlSearch, gives an error alert.
	 * Otherwise the trimmed text is searched, e.g. "  cafe " becomes "cafe".
	 */
	private void searchInput(String input) {
		if (input == null || "".equals(input.trim()) || sdlSearch == null) {
			showAlertWithoutSoftButtons("您的输入内容有误，请重试");
		} else {
			input = input.trim();
			sdlSearch.doActionClickSearch(input);
		}
	}
	
	/**
	 * A point that converts to no geo location changes nothing. Otherwise the map opens there and,
	 * if it was following the user, switches the soft button to return.
	 */
	protected void openMapByPoint(SDLTouchPoint point) {
		IF_View m_objViewInterface = IF_View.GetInstance();
		IF_RouteGuide.GeoLocation_t geo = m_objViewInterface.PIF_MAP_ConvertDotToGeo(0L, point.x, point.y);
		if (geo != null) {
			m_objViewInterface.PIF_MAP_OpenMapByPoint(0L, geo, false);
			m_objViewInterface.PIF_VIEW_UpdateAllView();
			if (m_bIsMapFocusUser) {
				m_bIsMapFocusUser = false;
				onUpdateShowConstantTBTSoftButtons();
			}
		}
	}

	/**
	 * Always asks the engine to follow the user. The soft button is rebuilt only when the flag
	 * actually changes, and the guide view is shown only when a callback server exists.
	 */
	public void dealFocusUser() {
		IF_View.GetInstance().PIF_MAP_FocusUser(0L);
		if (!m_bIsMapFocusUser) {
			m_bIsMapFocusUser = true;
			onUpdateShowConstantTBTSoftButtons();
		}
		if (naviCallBackServer != null) {
			naviCallBackServer.dealShowGuideView();
		}
	}

	/**
	 * nearSubMap keeps the class-code array of each subcategory. The voice command uses the list
	 * index rather than the id.
	 */
	protected void initNearSub(String category) {
		Vector<Choice> choiceSet = new Vector<Choice>();
		nearSubMap.clear();
		Log.d(TAG, "category = " + category);
		List<CategoryTagItem> list = nearByList.getNearSubCategory(category);
		Log.d(TAG, "category count = " + list.size());
		for (int i = 0;i < list.size(); i++) {
			Choice choice = new Choice();
			choice.setMenuName(list.get(i).getcName());
			choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
			int choiceid = IdGenerator.next();	
			nearSubMap.put(choiceid, list.get(i).getUsClassCode());
			choice.setChoiceID(choiceid);
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("abv---" + i);	
			choice.setVrCommands(vrCommands);
			choiceSet.add(choice);		
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), category, PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}

	/**
	 * A new SDLNearBy is built, bound and given its listeners before its main categories are read
	 * for the menu.
	 */
	protected void initNear() {
		Vector<Choice> choiceSet = new Vector<Choice>();
		nearMap.clear();
		nearByList = new SDLNearBy();
		nearByList.setmContext(mContext);
		nearByList.initData();
		nearByList.initPoiSearch();
		nearByList.onBindME();
		nearByList.setNearByListener(getNearByListener());
		nearByList.setCancelListener(getCancelListener());
		List<CategoryTagItem> list = nearByList.getMainCategory();
		for (int i = 0; i < list.size(); i++) {
			Choice choice = new Choice();
			choice.setMenuName(list.get(i).getcName());
			choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
			int choiceid = IdGenerator.next();	
			nearMap.put(choiceid, list.get(i).getcName());
			choice.setChoiceID(choiceid);
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("abt---" + i);	
			choice.setVrCommands(vrCommands);
			choiceSet.add(choice);		
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "周边", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}

	/**
	 * Simulated driving is stopped first, then the route is cancelled. Only the STOP type removes
	 * commands 51 and 52 and blanks the next-road text while keeping the road-name line.
	 * STOP_EXITGUIDE, used by startNavi, leaves the display alone because a new calculation
	 * follows.
	 */
	protected void stopGuide(int normalStop) {
		if (NaviCore.getInstance().isDSStatus()) {
			IF_RouteGuide iF_RouteGuide = IF_RouteGuide.GetInstance();
			iF_RouteGuide.PIF_StopDrivingSimulator();
		}
		MXMapNavi navi = MXMapNavi.getInstance();
		navi.cancelRoute();
		if (normalStop == SDLTypeCLASS.SDLStopType.STOP.getValue()) {
			m_oSdlControler.sdlDeleteCommand(51);
			m_oSdlControler.sdlDeleteCommand(52);
			String cao = sdlNaviInfoBeen.getNavigationText2();
			sdlNaviInfoBeen = null;
			sdlNaviInfoBeen = new SDLNaviInfoBean();
			sdlNaviInfoBeen.setNavigationText2(cao);
			sdlNaviInfoBeen.setNavigationText1("");
			showNaviInfoHMI();
		}
	}

	/**
	 * Region label priority: the user-chosen search city first, then the current area without its
	 * county, whose area code is also stored as the search area, then a "locating" text. The typed
	 * reply returns through onInteraction with id 0.
	 */
	protected void showSearch() {
		String name = sdlSearchCity.getCityName(mContext);
		String content;
		if (!"".equals(name)) {
			content = "检索区域:" + name;
		} else {
			AreaInfo areaInfo = edbUserdata.getCurrentAreaName();
			String strArea = dealAreaName(areaInfo, false);
			if (strArea != null && strArea.length() != 0) {
				content = "检索区域:" + strArea;
				edbUserdata.setSearchAear(areaInfo.getCityAreaCode());
			} else {
				content = "检索区域:" + "正在定位中";
			}
		}
		m_oSdlControler.SdlPerformSearch(content);
	}
	
	/**
	 * Replaces the whole shared pif list with one point, using the same coordinates for the
	 * absolute and guide locations. startNavi reads this list.
	 */
	private void addPoint(String acName, String acAddrName, int Latitude, int Longitude) {
		IF_EDB.PIF_DestEditPoint_t pift = new IF_EDB.PIF_DestEditPoint_t();
		pift.acName = acName;
		pift.acAddrName = acAddrName;
		pift.cTelNo = "";
		pift.lAddrCode = 0;
		pift.stAbsLocation.Latitude = Latitude;
		pift.stAbsLocation.Longitude = Longitude;
		pift.stGuideLocation.Latitude = Latitude;
		pift.stGuideLocation.Longitude = Longitude;
		pif.clear();
		pif.add(pift);
	}
	
	/**
	 * The listener is attached again before each calculation so results reach
	 * onCalculateRouteSuccess.
	 */
	private void goItemSelect() {
		naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
		startNavi();
	}
	
	private void goItemSelect(IF_RouteCalculate.PIF_CalcConditionEnum condition) {
		naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
		startNavi(condition);
	}

	/**
	 * Routes home when a home point is stored; otherwise asks whether to set one and remembers
	 * HOME_ALERT for the YES button.
	 */
	private void goHome() {
		PointDetail pointDetail = edbUserdata.getHomePoint();
		if (pointDetail != null) {
			naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
			addPoint(pointDetail.getcName(), pointDetail.getcAddrName(), pointDetail.getStLocation().lat, pointDetail.getStLocation().lon);
			startNavi();
		} else {
			alertType = SDLTypeCLASS.SDLAlertType.HOME_ALERT.getSearch();
			showAlert("未设置家", "是否进行设置?");
		}
	}

	/**
	 * Converts seconds to milliseconds for sdlAlert and attaches no soft buttons.
	 */
	private void showAlertWithoutSoftButtons(String strText1, String strText2, String strAlertText3, int iDurationSec) {
		m_oSdlControler.sdlAlert(strText1, strText2, strAlertText3, iDurationSec * 1000, null, false, false);
	}
	
	private void showAlertWithoutSoftButtons(String strText1) {
		showAlertWithoutSoftButtons(strText1, null, null, ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT);
	}

	/**
	 * Its two buttons carry the fixed RESTORE ids handled in onButtonEvent.
	 */
	private void showAlertRestoreRoute(String strText1, String strText2) {
		Vector<SoftButton> softButtons = new Vector<SoftButton>();
		SoftButton softButton1 = new SoftButton();
		softButton1.setText("是");
		softButton1.setType(SoftButtonType.SBT_TEXT);
		softButton1.setSoftButtonID(SOFTBUTTON_ID_RESTORE_YES);
		SoftButton softButton2 = new SoftButton();
		softButton2.setText("否");
		softButton2.setType(SoftButtonType.SBT_TEXT);
		softButton2.setSoftButtonID(SOFTBUTTON_ID_RESTORE_NO);
		softButtons.add(softButton1);
		softButtons.add(softButton2);
		m_oSdlControler.sdlAlert(strText1, strText2, null, ALERT_TIMEOUT_5S, softButtons, false, false);
	}
	
	/**
	 * 显示提示框,有是否按钮.
	 *
	 * @param strText1  第一行文本
	 * @param strText2 第二行文本
	 */
	private void showAlert(String strText1, String strText2) {
		Vector<SoftButton> softButtons = new Vector<SoftButton>();
		SoftButton softButton1 = new SoftButton();
		softButton1.setText("是");
		softButton1.setType(SoftButtonType.SBT_TEXT);
		softButton1.setSoftButtonID(SOFTBUTTON_ID_YES);
		SoftButton softButton2 = new SoftButton();
		softButton2.setText("否");
		softButton2.setType(SoftButtonType.SBT_TEXT);
		softButton2.setSoftButtonID(SOFTBUTTON_ID_NO);
		softButtons.add(softButton1);
		softButtons.add(softButton2);
		// Callers set alertType before this call so that the YES button knows what to do.
		m_oSdlControler.sdlAlert(strText1, strText2, null, ALERT_TIMEOUT_5S, softButtons, false, false);
	}

	/**
	 * Fresh ids are drawn for every pick-up alert and stored in alertButtonIds, so only the
	 * buttons of the latest alert match in onButtonEvent.
	 */
	private void showAlertPickUp(String strText1, String strText2) {
		Vector<SoftButton> softButtons = new Vector<SoftButton>();
		SoftButton softButton1 = new SoftButton();
		softButton1.setText("目的地");
		softButton1.setType(SoftButtonType.SBT_TEXT);
		alertButtonIds[0] = IdGenerator.next();
		softButton1.setSoftButtonID(alertButtonIds[0]);
		SoftButton softButton2 = new SoftButton();
		softButton2.setText("收藏");
		softButton2.setType(SoftButtonType.SBT_TEXT);
		alertButtonIds[1] = IdGenerator.next();
		softButton2.setSoftButtonID(alertButtonIds[1]);
		SoftButton softButton3 = new SoftButton();
		softButton3.setText("取消");
		softButton3.setType(SoftButtonType.SBT_TEXT);
		alertButtonIds[2] = IdGenerator.next();
		softButton3.setSoftButtonID(alertButtonIds[2]);
		softButtons.add(softButton1);
		softButtons.add(softButton2);
		softButtons.add(softButton3);
		m_oSdlControler.sdlAlert(strText1, strText2, "", ALERT_TIMEOUT_5S, softButtons, false, false);
	}
	
	/**
	 * Keeps the text for the tracked OK button and shows the city-loading alert.
	 */
	private void showAlertFailure(String strText1) {
		alertFailureString = strText1;
		showAlertWithoutSoftButtons("城市正在加载中");
	}
	
	private void showAlertSingleButton(String strText1) {
		showAlertSingleButton(strText1, false);
	}

 	/**
 	 * With isShowTBT the OK button gets a tracked id that re-shows alertFailureString. Otherwise
 	 * alertFailureInt becomes -1 and the button gets an untracked id.
 	 */
 	private void showAlertSingleButton(String strText1, boolean isShowTBT) {
		Vector<SoftButton> softButtons = new Vector<SoftButton>();
		SoftButton softButton = new SoftButton();
		softButton.setText("确定");
		softButton.setType(SoftButtonType.SBT_TEXT);
		if (isShowTBT) {
			alertFailureInt = IdGenerator.next();
			softButton.setSoftButtonID(alertFailureInt);
		} else {
			alertFailureInt = -1;
			softButton.setSoftButtonID(IdGenerator.next());
		}
		
		softButtons.add(softButton);
		m_oSdlControler.sdlAlert("提示", strText1, "", ALERT_TIMEOUT_5S, softButtons, false, false);
	}
	
	private void startNavi() {
		startNavi(IF_RouteCalculate.PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND);
	}
	
	/**
	 * A false result from dealDataAndisDestNearby means the destination is too close, so the
	 * method alerts and stops. Otherwise it shows a calculating text and ends any running guidance
	 * without resetting the display. It then asks for multiple routes and records the condition on
	 * NaviCore, where onCalculateRouteSuccess and the condition menu read it, before calculating.
	 */
	private void startNavi(IF_RouteCalculate.PIF_CalcConditionEnum condition) {		
		if (!naviCalroute.dealDataAndisDestNearby(pif, true)) {
			showAlertWithoutSoftButtons("您设置的目的地,就在附近!");
			initShowNaviAndMap();
			return;
		}
		onCurrentRoadNameUpdate("正在算路中");
		MXMapNavi mMXMapNavi = MXMapNavi.getInstance();
		if (mMXMapNavi.isGuideStatus()) {
			 stopGuide(SDLTypeCLASS.SDLStopType.STOP_EXITGUIDE.getValue());
		}
		naviRouteCalculate.setCalcTypeEnum(IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		NaviCore.getInstance().pif_CalcConditionEnumCurrent = condition.getValue();
		naviCalroute.checkAndOncreate(pif, true);
	}
	
	/**
	 * Recalculates the backed-up route with the condition last recorded on NaviCore.
	 */
	private void startNaviRestore() {
		naviRouteCalculate.setCalcTypeEnum(IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_RESTORE);
		naviRouteCalculate.onCreate(NaviCore.getInstance().pif_CalcConditionEnumCurrent);
	}

	private List<IF_EDB.PIF_DestEditPoint_t> pif;
	private NaviCalroute naviCalroute;
	private NaviRouteCalculate naviRouteCalculate;
	
	/**
	 * Must run before any routing command, since goHome, goCompany and goItemSelect use
	 * naviRouteCalculate, naviCalroute and pif directly.
	 */
	public void initNavi() {
		naviRouteCalculate = new NaviRouteCalculate(mContext, IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
		naviRouteCalculate.setDialogBackClick(getDialogBackClick());
		naviCalroute = new NaviCalroute(mContext, naviRouteCalculate);
		pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		NaviCore.getInstance().bindME();
		naviCallBackServer = new NaviCallBackServer();
		naviCallBackServer.setmContext(mContext);
		naviCallBackServer.setSdlManager(this);
		MXMapNavi.getInstance().setOnEmulatorListener(naviCallBackServer);
		MXMapNavi.getInstance().setCollectFinishLister(getCollectFinishLister());
	}
	
	/**
	 * After this, naviRouteCalculate and naviCallBackServer are null and the soft-button list is
	 * null, so onUpdateShowConstantTBTSoftButtons stops sending. The choice maps are emptied but
	 * kept for reuse.
	 */
	private void dealDisconnect(){
		if (naviRouteCalculate != null) {
			naviRouteCalculate.setOnMapNaviListener(null);
			naviRouteCalculate.setDialogBackClick(null);
			naviRouteCalculate = null;
		}
		naviCallBackServer = null;
		MXMapNavi.getInstance().setOnEmulatorListener(null);
		MXMapNavi.getInstance().setCollectFinishLister(null);
		
		m_oShowConstantTBTSoftButtons = null;
		uninitListener();
		clearHashMap();
	}

	/**
	 * When collection finishes, the pick-up runs at the integer screen center, e.g. 800x480 gives
	 * (400, 240).
	 */
	private NaviCore.CollectFinishLister getCollectFinishLister() {
		NaviCore.CollectFinishLister listener = new NaviCore.CollectFinishLister() {
			
			@Override
			public void onCollectFinishLister() {
				Logger.LOGD("sdlmanager onCollectFinishLister");
				pickUpDataInfo1(mWidht / 2, mHeight / 2);
			}
		};
		return listener;
	}

	private NaviRouteCalculate.DialogBackClick getDialogBackClick() {
		NaviRouteCalculate.DialogBackClick listener = new NaviRouteCalculate.DialogBackClick() {

			@Override
			public void onDialogBackClick() {
				initShowNaviAndMap();
			}
		};
		return listener;
	}

	private MXMapNaviListener getMXMapNaviListener() {
		MXMapNaviListener listener = new MXMapNaviListener() {

			@Override
			public void onEndEmulatorNavi() {

			}

			// A restore only checks the pass-route state. A normal calculation is checked against
			// the recorded condition. On success the chosen route is taken, guidance starts, the
			// display is refreshed, the map recenters and the menu switches to the guidance
			// variant.
			@Override
			public void onCalculateRouteSuccess() {
				// One-element array used as an out-parameter that checkRouteState fills with the
				// failure detail.
				Integer[] netError = new Integer[1];
				NaviCore naviCore = NaviCore.getInstance();
				MXMapNavi navi = MXMapNavi.getInstance();
				Log.d(TAG, "onCalculateRouteSuccess");
				if (naviRouteCalculate.getCalcTypeEnum() == IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_RESTORE) {
					Util.Log("PIF_CALC_TYPE_RESTORE", "PIF_CALC_TYPE_RESTORE");
					long netE = naviRouteCalculate.checkPassRouteState();
					if (netE == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
						Util.Log("PIF_CALC_TYPE_RESTORE", "PIF_CALC_TYPE_RESTORE111");
						naviRouteCalculate.dealRouteCalculateFailed(1);
						onCurrentRoadNameUpdate("网络异常或所选区域缺少数据!");
						return;
					} else {
						Util.Log("PIF_CALC_TYPE_RESTORE", "PIF_CALC_TYPE_RESTORE222");
						naviRouteCalculate.dealRouteCalculateSuccess();
					}
				} else if (!naviRouteCalculate.checkRouteState(naviCore.pif_CalcConditionEnumCurrent, netError)) {
					naviRouteCalculate.dealRouteCalculateFailed(0);
					Log.e(TAG, "netError-->" + netError[0]);
					if (netError[0].intValue() == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
						Log.e(TAG, "netError1-->" + netError[0]);
						stopGuide(SDLTypeCLASS.SDLStopType.STOP.getValue());
						onCurrentRoadNameUpdate("网络异常或所选区域缺少数据!");
					} else {
						stopGuide(SDLTypeCLASS.SDLStopType.STOP.getValue());
						onCurrentRoadNameUpdate("算路失败, 请重新算路!");
						Log.e(TAG, "netError2-->" + netError[0]);
					}
					return;
				}
				naviRouteCalculate.dealMultiSuccessRoute();
				navi.startGuide();
				String currentRoadName = naviCore.getCurrentRoadName();
				Util_APP.Log("SDLManager", "currentRoadName" + currentRoadName);
				onCurrentRoadNameUpdate(currentRoadName);
				dealReturnUFO();
				naviCallBackServer.dealUpdateRestInfo();
				initInterFaceHMI();
			}

			@Override
			public void onCalculateRouteFailure(int errorCode) {
				naviRouteCalculate.dealRouteCalculateFailed(errorCode);
				onCurrentRoadNameUpdate("算路失败, 请重新算路!");
			}

			@Override
			public void onReCalculateRouteForYaw() {

			}

			@Override
			public void onReCalculateRouteForTrafficJam() {

			}

			@Override
			public void onArrivedWayPoint(int wayID) {

			}

			@Override
			public void onArriveDestination() {

			}

			@Override
			public void onStartNavi(int type) {

			}

			@Override
			public void onTrafficStatusUpdate() {

			}

			@Override
			public void onGpsOpenStatus(boolean enocded) {

			}

			@Override
			public void onInitNaviFailure() {

			}

			@Override
			public void onInitNaviSuccess() {

			}

			@Override
			public void onGetNavigationText(int type, String text) {

			}
		};
		return listener;
	}

	/**
	 * Shows up to 20 history entries with their date and, once the user's position is known, the
	 * distance. The distance is multiplied by 1000 before formatting, e.g. 1.5 becomes 1500. An
	 * empty history gives an alert instead.
	 */
	private void initAlertHistory() {
		List<DestHistDetail> list = edbUserdata.getDestHistList(20);
		if (list.size() > 0) {
			LonLat lonLat =  Util.getUFOInfo();
			Vector<Choice> choiceSet = new Vector<Choice>();
			hisMap.clear();
			for (int i = 0; i < list.size(); i++) {
				Choice choice = new Choice();
				choice.setMenuName(list.get(i).getcName());
				StdTime stdTime = list.get(i).getStCreateTime();
				choice.setSecondaryText(SDLUtil.date2String(stdTime));
				if (lonLat != null) {
					double distance = NaviUtilTools.Distance(lonLat.getLon(), lonLat.getLat(), list.get(i).getStLocation().getLon(), list.get(i).getStLocation().getLat());
					Log.d(TAG, "SDLManager history distance = " + distance);
					choice.setTertiaryText(UI_Utility.GetInstance().DistanceToDispEnString((long) (distance * 1000)));
				}
				choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
				int choiceID = IdGenerator.next();
				hisMap.put(choiceID, list.get(i));
				choice.setChoiceID(choiceID);
				List<String> vrCommands = new ArrayList<String>();
				vrCommands.add("a----" + i);
				choice.setVrCommands(vrCommands);
				choiceSet.add(choice);
			}
			m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "历史记录", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
		} else {
			showAlertWithoutSoftButtons("没有历史记录", "设定目的地后系统会自动保存历史记录", null, ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT);
		}
	}
	
	/**
	 * Keeps the last 29 characters of the version string; a shorter string throws inside the try
	 * and stays whole. None of these choice ids goes into a map, so picking a line matches nothing
	 * in onInteraction.
	 */
	private void initVersion() {
		Vector<Choice> choiceSet = new Vector<Choice>();
		List<String> mPointList = new ArrayList<String>();
		String version = edbUserdata.getNaviSoftVersionInfo();
		JSONObject object = Util_APP.getAssetsStringVersion(mContext, "versioninfo.json");
		
		try {
			version = version.substring(version.length() - 29, version.length());
		} catch (Exception e) {
			
		}
		
		mPointList.add("版本号:" + version);
		mPointList.add("审图号:GS(2015)389号");
		try {
			// A missing key ends the JSON block, and the lines added before it remain.
			mPointList.add("官网:" + object.getString("web"));
			mPointList.add("客服:" + object.getString("phone"));
			mPointList.add("微信:" + object.getString("weixin"));
			mPointList.add("微博:" + object.getString("sina"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < mPointList.size(); i++) {
			Choice choice = new Choice();
			choice.setMenuName(mPointList.get(i));
			choice.setChoiceID(IdGenerator.next());
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("abg---" + i);
			choice.setVrCommands(vrCommands);
			choiceSet.add(choice);
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "版本信息", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}

	/**
	 * Shows up to 100 stored favorites. Below 100, an add entry is appended, e.g. 3 saved points
	 * give 4 choices with the add entry last.
	 */
	private void initAlertFav() {
		List<PointDetail> mPointDetailList;
		if (edbUserdata.getMemoPointCount() > 0) {
			mPointDetailList = edbUserdata.getMemoPointList(0, 100);
		} else {
			mPointDetailList = new ArrayList<PointDetail>();
		}
		Log.d(TAG, "pointDetailList size" + mPointDetailList.size());
		if (mPointDetailList.size() < 100) {
			PointDetail detail = new PointDetail();
			detail.setcName("添加…");
			mPointDetailList.add(detail);
		}
		favMap.clear();
		Vector<Choice> choiceSet = new Vector<Choice>();
		LonLat lonLat =  Util.getUFOInfo();
		for (int iLoop = 0; iLoop < mPointDetailList.size(); iLoop++) {
			final Choice oChoice;
			final String strChoiceMenuName = mPointDetailList.get(iLoop).getcName();
			final String strChoiceVrCommand = mPointDetailList.get(iLoop).getcName();
			// The add entry is recognized as the last item whose name is the add label, and only
			// it gets lastChoiceSetId.
			if ((mPointDetailList.size() - 1 == iLoop) && (mPointDetailList.get(iLoop).getcName().equals("添加…"))){
				oChoice = SdlUtils.createChoice(strChoiceMenuName, strChoiceVrCommand, SdlImageResource.APP_ADD.toString());
				oChoice.setChoiceID(lastChoiceSetId = IdGenerator.next());
			} else {
				oChoice = SdlUtils.createChoice(strChoiceMenuName, strChoiceVrCommand, SdlImageResource.APP_SEARCHRESULT.toString());
				oChoice.setChoiceID(IdGenerator.next());
				oChoice.setSecondaryText(SDLUtil.date2String(mPointDetailList.get(iLoop).getStCreateTime()));
				if (lonLat != null) {
					double distance = NaviUtilTools.Distance(lonLat.getLon(), lonLat.getLat(), mPointDetailList.get(iLoop).getStLocation().getLon(), mPointDetailList.get(iLoop).getStLocation().getLat());
					Log.d(TAG, "SDLManager collection distance = " + distance);
					oChoice.setTertiaryText(UI_Utility.GetInstance().DistanceToDispEnString((long) (distance * 1000)));
				}
			}
			favMap.put(oChoice.getChoiceID(), mPointDetailList.get(iLoop));
			choiceSet.add(oChoice);
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "收藏夹", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}

	/**
	 * The city menu opens only after SDLSearchCity reports loading complete through
	 * onChangeSearchCity.
	 */
	private void initAlertSearchCity() {
		if (isSearchCityLoaded) {
			List<CityItem> mSearchCityItems = sdlSearchCity.getProvinceList();
			initSearchCityBase(mSearchCityItems, "搜索区域", true);
		} else {
			showAlertWithoutSoftButtons("城市正在加载中");
		}
		
	}
	
	/**
	 * The province's city list is found by the province item's getLocation index in getCityLists.
	 */
	private void initAlertSearchCitySub(CityItem citySerach) {
		List<List<CityItem>> mSearchCityItemList = sdlSearchCity.getCityLists();
		List<CityItem> mSearchCityItems = mSearchCityItemList.get(citySerach.getLocation());
		initSearchCityBase(mSearchCityItems, citySerach.getCityName(), false);
	}
	
	/**
	 * With isLocation, a current-area choice is put first. Its code is 0 while the area is
	 * unknown, which makes initSearchCityInterAction ignore it. The first item of a DIST_LEVEL
	 * list is relabeled as all counties and its id remembered.
	 */
	private void initSearchCityBase(List<CityItem> mSearchCityItems, String title, boolean isLocation) {
		Vector<Choice> choiceSet = new Vector<Choice>();
		cityItemMap.clear();
		if (isLocation) {
			CityItem cityItem1 = new CityItem();
			Choice choice1 = new Choice();
			AreaInfo areaInfo = edbUserdata.getCurrentAreaName();
			String strArea = dealAreaName(areaInfo, false);
			if (strArea != null) {
				choice1.setMenuName("定位到:" + strArea);
				cityItem1.setCityName(strArea);
				cityItem1.setCityCode(areaInfo.getCityAreaCode());
				cityItem1.setLevel(SearchCityLevelEnum.DIST_LEVEL);
			} else {
				choice1.setMenuName("定位中");
				cityItem1.setCityName("定位中");
				cityItem1.setCityCode(0);
			}
			choice1.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
			int choiceID1 = IdGenerator.next();
			cityItemMap.put(choiceID1, cityItem1);
			choice1.setChoiceID(choiceID1);
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("a----" + choiceID1);
			choice1.setVrCommands(vrCommands);
			choiceSet.add(choice1);
		}
		for (int i = 0; i < mSearchCityItems.size(); i++) {
			Choice choice = new Choice();
			int choiceID = IdGenerator.next();
			if (i == 0 && mSearchCityItems.get(i).getLevel() == SearchCityLevelEnum.DIST_LEVEL) {
				Util_APP.Log("SearchCity", "SearchCity1" + SDLSearchCity.all_countys);
				choice.setMenuName(SDLSearchCity.all_countys);
				allCountryChoiceID = choiceID;
			} else {
				choice.setMenuName(mSearchCityItems.get(i).getCityName());
			}
			choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
			
			cityItemMap.put(choiceID, mSearchCityItems.get(i));
			choice.setChoiceID(choiceID);
			List<String> vrCommands = new ArrayList<String>();
			vrCommands.add("a----" + choiceID);
			choice.setVrCommands(vrCommands);
			choiceSet.add(choice);		
			
		}
		m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), title, PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);
	}

	/**
	 * The level is overwritten only after the district list has been built from the item.
	 */
	private void initAlertSearchCitySubSub(CityItem citySerach) {
		List<CityItem> mSearchCityItemList = sdlSearchCity.searchCountry(citySerach);
		initSearchCityBase(mSearchCityItemList, citySerach.getCityName(), false);
		citySerach.setLevel(SearchCityLevelEnum.CITY_LEVEL);
	}

	/**
	 * poiMap is cleared even when the list is empty, so older result ids stop matching. An empty
	 * list shows a "nothing found" alert.
	 */
	private void showSearchResultChoiceSet(List<PoiItem> list) {
		Vector<Choice> choiceSet = new Vector<Choice>();
		poiMap.clear();
		int count = list.size();
		if (count > 0) {
			LonLat lonLat =  Util.getUFOInfo();
			for (int i = 0;i < list.size(); i++) {
				Choice choice = new Choice();
				choice.setMenuName(list.get(i).getcName());
				choice.setSecondaryText(list.get(i).getcAddressName());
				if (lonLat != null) {
					// The flag-taking Distance overload is formatted without the ×1000 used in the
					// history and favorites lists.
					double distance = NaviUtilTools.Distance(lonLat.getLon(), lonLat.getLat(), list.get(i).getStLocation().getLon(), list.get(i).getStLocation().getLat(), true);
					Log.d(TAG, "SDLManager search distance = " + distance);
					choice.setTertiaryText(UI_Utility.GetInstance().DistanceToDispEnString((long) (distance)));
				}
				choice.setImage(SdlImageResource.getImageResourceByImageID(SdlImageResource.APP_SEARCHRESULT.getImageID()).getImage());
				int choiceid = IdGenerator.next();	
				poiMap.put(choiceid, list.get(i));
				choice.setChoiceID(choiceid);
				List<String> vrCommands = new ArrayList<String>();
				vrCommands.add("abc----" + i);	
				choice.setVrCommands(vrCommands);
				choiceSet.add(choice);
			}
			m_oSdlControler.SdlCreateChoiceSetAndPerform(choiceSet, IdGenerator.next(), "搜索结果", PERFORM_INTERACTION_DEFAULT_TIMEOUT, InteractionMode.MANUAL_ONLY, LayoutMode.LIST_ONLY);			
		} else {
			showAlertWithoutSoftButtons("没有检索到内容");
		}
	}
	
	/**
	 * Company uses favor slot 0, the same slot addCompanyPoint writes.
	 */
	private void goCompany() {
		PointDetail pointDetail = edbUserdata.getFavorPoint(0);
		if (pointDetail != null) {
			naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
			addPoint(pointDetail.getcName(), pointDetail.getcAddrName(), pointDetail.getStLocation().lat, pointDetail.getStLocation().lon);
			startNavi();
		} else {
			alertType = SDLTypeCLASS.SDLAlertType.COMPANY_ALERT.getSearch();
			showAlert("未设置公司", "是否进行设置?");
		}
	}

	private int alertType;

	/**
	 * Selects menu variant 1 during guidance and 0 otherwise.
	 */
	private void initInterFaceHMI() {
		MXMapNavi mMXMapNavi = MXMapNavi.getInstance();
		if (mMXMapNavi.isGuideStatus()) {
			m_oSdlControler.initMenu(1);
		} else {
			m_oSdlControler.initMenu(0);
		}
	}

	/**
	 * Stay at -1 until onConnected sets them; the touch and pick-up code halves them to get the
	 * screen center.
	 */
	public static int mWidht = -1;
	public static int mHeight = -1;
	public static int mRealW = -1;
	public static int mRealH = -1;

	/**
	 * Sends the whole accumulated bean with the current soft-button list, so every partial update
	 * resends all fields.
	 */
	private void showNaviInfoHMI() {
		// 显示诱导信息和软按钮
		m_oSdlControler.sdlShow(sdlNaviInfoBeen, m_oShowConstantTBTSoftButtons);
	}

	/**
	 * The bean is recreated when null because other paths replace it; only NavigationText2 is
	 * overwritten before resending.
	 */
	public void onCurrentRoadNameUpdate(String str) {
		if (sdlNaviInfoBeen == null) {
			sdlNaviInfoBeen = new SDLNaviInfoBean();
		}
		sdlNaviInfoBeen.setNavigationText2(str);
		showNaviInfoHMI();
	}

	/**
	 * Replaces only the remaining distance and time fields, then resends the whole bean.
	 */
	public void onRestDistAndTime(String strRestDistance, String strRestTime) {
		if (sdlNaviInfoBeen == null) {
			sdlNaviInfoBeen = new SDLNaviInfoBean();
		}
		sdlNaviInfoBeen.setTotalDistance(strRestDistance);
		sdlNaviInfoBeen.setTimeToDestination(strRestTime);
		showNaviInfoHMI();
	}

	/**
	 * Replaces only the next-road text, maneuver distance and turn icon, then resends the whole
	 * bean.
	 */
	public void onNextRoadNameAndDistanceToManeuverAndTurnIcon(
			String strNextRoadName, float fDistanceToManeuver, int iTurnIcon) {
		if (sdlNaviInfoBeen == null) {
			sdlNaviInfoBeen = new SDLNaviInfoBean();
		}
		sdlNaviInfoBeen.setNavigationText1(strNextRoadName);
		sdlNaviInfoBeen.setDistanceToManeuver(fDistanceToManeuver);
		sdlNaviInfoBeen.setTurnIcon(iTurnIcon);
		showNaviInfoHMI();
	}

	/**
	 * Acts only when guidance ends, blanking the next-road text.
	 */
	public void onGuideStatusChanged(boolean bIsGuidance) {
		if (!bIsGuidance) {
			if (sdlNaviInfoBeen == null) {
				sdlNaviInfoBeen = new SDLNaviInfoBean();
			}
			sdlNaviInfoBeen.setNavigationText1("");
			showNaviInfoHMI();
		}
	}

	/**
	 * While following the user, the icon reflects the engine azimuth: 2 gives the heading-up
	 * button, 3 gives 3D, and any other value gives north. Once scrolled, the return button
	 * replaces it. Nothing is sent after dealDisconnect has nulled the list.
	 */
	public void onUpdateShowConstantTBTSoftButtons() {
		SoftButton oSoftButton;
		if (m_bIsMapFocusUser) {
			int iAzimuth = IF_View.GetInstance().PIF_MAP_GetAzimuth(0L);
			switch (iAzimuth) {
			case 2:
				oSoftButton = SdlUtils.createSoftButton(null,SdlImageResource.APP_HEAD.toString(), false,SdlSystemAction.DEFAULT_ACTION);
				oSoftButton.setSoftButtonID(SOFTBUTTON_ID_Head);
				break;
			case 3:
				oSoftButton = SdlUtils.createSoftButton(null,SdlImageResource.APP_3D.toString(), false,SdlSystemAction.DEFAULT_ACTION);
				oSoftButton.setSoftButtonID(SOFTBUTTON_ID_3D);
				break;
			default:
				oSoftButton = SdlUtils.createSoftButton(null,SdlImageResource.APP_NORTH.toString(), false,SdlSystemAction.DEFAULT_ACTION);
				oSoftButton.setSoftButtonID(SOFTBUTTON_ID_North);
				break;
			}
		} else {
			oSoftButton = SdlUtils.createSoftButton(null, SdlImageResource.APP_RETURN.toString(), false, SdlSystemAction.DEFAULT_ACTION);
			oSoftButton.setSoftButtonID(SOFTBUTTON_ID_ReturnUFO);
		}
		if (m_oShowConstantTBTSoftButtons != null) {
			m_oShowConstantTBTSoftButtons.clear();
			m_oShowConstantTBTSoftButtons.add(oSoftButton);
			showNaviInfoHMI();
		}
				
	}

	// 地图放大
	private long last_zoom_in = 0;
	/**
	 * At minimum scale the alert is limited to once every 10 s of elapsedRealtime, e.g. shown at
	 * 20000 ms, skipped at 25000 and shown again at 31000. A running scroll refuses the zoom.
	 */
	private void dealMapZoomIn() {
		if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			if (MapDisplay.getInstance().isMINScale()) {
				long now = SystemClock.elapsedRealtime();
				if (now - last_zoom_in >= 10000) {
					showAlertWithoutSoftButtons("比例尺已经最小");
					last_zoom_in = now;
				}
			} else {
				dealHideAppointRoad();
				MapDisplay.getInstance().dealMapZoomin(0);
			}
		} else {
			showAlertWithoutSoftButtons("地图移动中,不可操作");
		}
	}

	// 地图缩小
	private long last_zoom_out = 0;
	/**
	 * Mirrors dealMapZoomIn for the maximum scale, with its own 10 s alert timer.
	 */
	private void dealMapZoomOut() {
		if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			if (MapDisplay.getInstance().isMAXScale()) {
				long now = SystemClock.elapsedRealtime();
				if (now - last_zoom_out >= 10000) {
					showAlertWithoutSoftButtons("比例尺已经最大");
					last_zoom_out = now;
				}
			} else {
				dealHideAppointRoad();
				MapDisplay.getInstance().dealMapZoomOut(0);
			}
		} else {
			showAlertWithoutSoftButtons("地图移动中,不可操作");
		}
	}

	/**
	 * A null list gives a "no result" alert. An empty list reaches showSearchResultChoiceSet,
	 * which shows its own alert.
	 */
	private SDLSearch.SearchListener getSearchListener() {
		SDLSearch.SearchListener searchListener = new SDLSearch.SearchListener() {
			@Override
			public void onSearchResultListener(List<PoiItem> items) {
				if (items != null) {
					showSearchResultChoiceSet(items);
				} else {
					showAlertWithoutSoftButtons("搜索不到结果!");
				}
			}

			@Override
			public void onNetBad() {
				onCurrentRoadNameUpdate("网络异常, 请检查网络!");
			}
		};
		
		return searchListener;
	}
	
	private SDLNearBy.NearByListener getNearByListener() {
		SDLNearBy.NearByListener searchListener = new SDLNearBy.NearByListener() {
			@Override
			public void onNearByResultListener(List<PoiItem> items) {
				if (items != null) {
					// Nearby results always route when picked, so searcType goes back to plain
					// search.
					searcType = SDLTypeCLASS.SDLSearchType.SEARCH.getSearch();
					showSearchResultChoiceSet(items);
				} else {
					showAlertWithoutSoftButtons("附近搜索不到您想要的!");
				}
			}

			@Override
			public void onNetBad() {
				onCurrentRoadNameUpdate("网络异常, 请检查网络!");
			}
		};
		
		return searchListener;
	}
	
	/**
	 * Placeholder shown while an area lookup is pending; the area callback compares the displayed
	 * text against it.
	 */
	private String navi2text = "正在获取中";

	/**
	 * Empties the maps without replacing them, so they stay usable after a reconnect.
	 */
	private void clearHashMap() {
		poiMap.clear();
		hisMap.clear();
		favMap.clear();
		nearMap.clear();
		nearSubMap.clear();
		cityItemMap.clear();
		calMap.clear();
	}
	
	private void initHashMap() {
		poiMap = new HashMap<Integer, PoiItem>();
		hisMap = new HashMap<Integer, Object>();
		favMap = new HashMap<Integer, PointDetail>();
		nearMap = new HashMap<Integer, String>();
		nearSubMap = new HashMap<Integer, int[]>();
		cityItemMap = new HashMap<Integer, CityItem>();
		calMap = new HashMap<Integer, Object>();
	}

	/**
	 * Each known status maps to its own alert; the failure and duplicate cases reuse the home
	 * strings. An unknown status shows nothing.
	 */
	private void addCompanyPoint(PoiDetail poiDetail) {
		int status = edbUserdata.addFavorPoint(0, poiDetail);
		String strAlertText1 = null;
		if (status == EDBUserdata.ADD_SUCCEED) {
			strAlertText1 = "已将该点设置为公司";
		} else if (status == EDBUserdata.ADD_FAILED){
			strAlertText1 = mContext.getString(R.string.s_poi_sethome_failed);
		} else if (status == EDBUserdata.HaveSamePoint){
			strAlertText1 = mContext.getString(R.string.s_poi_sethome_exist);
		}
		if (strAlertText1 != null) {
			showAlertWithoutSoftButtons(strAlertText1, null, null, ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT);
		}
	}

	/**
	 * Beyond the home and company cases, a full favorites store gives its own alert.
	 */
	private void addMemoPoint(PoiDetail poiDetail) {
		int status = edbUserdata.addMemoPoint(poiDetail);
		String strAlertText1 = null;
		if (status == EDBUserdata.ADD_SUCCEED) {
			strAlertText1 = "已收藏";
		} else if (status == EDBUserdata.ADD_FAILED){
			strAlertText1 = mContext.getString(R.string.s_poi_collect_failed);
		} else if (status == EDBUserdata.HaveSamePoint){
			strAlertText1 = mContext.getString(R.string.s_poi_collect_exist);
		} else if (status == EDBUserdata.CAPACITY_FULL){
			strAlertText1 = mContext.getString(R.string.s_poi_collect_full);
		}
		if (strAlertText1 != null) {
			showAlertWithoutSoftButtons(strAlertText1, null, null, ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT);
		}
	}

	/**
	 * An unknown status shows nothing.
	 */
	private void addHomePoint(PoiDetail poiDetail) {
		int status = edbUserdata.addHomePoint(poiDetail);
		String strAlertText1 = null;
		if (status == EDBUserdata.ADD_SUCCEED) {
			strAlertText1 = "已将该点设置为家";
		} else if (status == EDBUserdata.ADD_FAILED){
			strAlertText1 = mContext.getString(R.string.s_poi_sethome_failed);
		} else if (status == EDBUserdata.HaveSamePoint){
			strAlertText1 = mContext.getString(R.string.s_poi_sethome_exist);
		}
		if (strAlertText1 != null) {
			showAlertWithoutSoftButtons(strAlertText1, null, null, ALERT_WITHOUT_SOFT_BUTTONS_DURATION_DEFAULT);
		}
	}
	
	/**
	 * Double tap zooms in and a two-finger tap zooms out; single taps and long presses go through
	 * the dispatch methods below.
	 */
	private SDLTouchGestureDetector.SDLTouchGestureListener getSDLTouchGestureListener() {
		SDLTouchGestureDetector.SDLTouchGestureListener listener = new SDLTouchGestureDetector.SDLTouchGestureListener() {
			
			@Override
			public void onSingleClickCenter() {
				dispathSingleClickCenter();
			}
			
			@Override
			public void onSingleClick(SDLTouchPoint point) {
				dispathSingleClick(point);
			}
			
			@Override
			public void onLongPressEnd() {
				dealLongPressEnd();
			}
			
			@Override
			public void onLongPress(SDLTouchPoint point) {
				dispathLongPress(point);
			}

			@Override
			public void onDoubleClick(SDLTouchPoint point) {
				dealMapZoomIn();
			}

			@Override
			public void onDoublePointerClick() {
				dealMapZoomOut();				
			}
		};
		return listener;
	}

	/**
	 * While the guide view is shown, a long press only hides it.
	 */
	protected void dispathLongPress(SDLTouchPoint point) {
		if (IF_View.GetInstance().PIF_MAG_IsShowGuideView()) {
			naviCallBackServer.dealHideGuideView();
		} else {
			dealLongPress(point);
		}
	}

	/**
	 * A center tap also restarts the return timer, even when it only hid the guide view.
	 */
	protected void dispathSingleClickCenter() {
		if (IF_View.GetInstance().PIF_MAG_IsShowGuideView()) {
			naviCallBackServer.dealHideGuideView();
		} else {
			dealSingleClickCenter();
		}
		handlerReturnUFO();
	}

	/**
	 * Like the center tap, any single tap restarts the return timer.
	 */
	protected void dispathSingleClick(SDLTouchPoint point) {
		if (IF_View.GetInstance().PIF_MAG_IsShowGuideView()) {
			naviCallBackServer.dealHideGuideView();
		} else {
			dealSingleClick(point);
		}
		handlerReturnUFO();
	}

	/**
	 * Only when the map is scrolled away and not moving: freezes the scroll, offers the pick-up
	 * alert for the screen center and cancels the automatic return so the alert is not replaced.
	 */
	protected void dealSingleClickCenter() {
		Logger.LOGI(this.TAGCLASS + " dealSingleClickCenter" + m_bIsMapFocusUser);
		if (!m_bIsMapFocusUser && !IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			IF_View.GetInstance().PIF_MAP_StopScroll(0);
			IF_View.GetInstance().PIF_VIEW_UpdateAllView();
			pickUpDataInfoShowPopwindow(mWidht / 2, mHeight / 2);
			removeHandlerUFO();
		}
	}

	/**
	 * Caches the detail in dataInfo for a later center tap. A POI name wins. A non-zero tile id
	 * highlights that road and uses its name or "无名称道路". Otherwise a new area lookup starts at the
	 * given point.
	 */
	private void pickUpDataInfo1(int x, int y) {
		if (sdlPickUpData != null) {
			dataInfo = sdlPickUpData.pickUpCurrentRoadDetailInfo();
			dealHideAppointRoad();
			if (dataInfo != null) {
				if (dataInfo.acName != null && !"".equals(dataInfo.acName) ) {
					Logger.LOGD("sdlmanager onCollectFinishLister >>>>>poi");
					onCurrentRoadNameUpdate(dataInfo.acName);
				} else if (dataInfo.ulTileID != 0) {
					Logger.LOGD("sdlmanager onCollectFinishLister >>>>>road");
					IF_View.PIF_ViewNearRoadInfo_t stNearRoadInfo = new IF_View.PIF_ViewNearRoadInfo_t();
					stNearRoadInfo.ulDistance = dataInfo.ulDistance;
					stNearRoadInfo.sRoadClass = dataInfo.sRoadClass;
					stNearRoadInfo.ulLinkTPID = dataInfo.ulLinkTPID;
					stNearRoadInfo.ulTileID = dataInfo.ulTileID;
					stNearRoadInfo.ucShapePointType = dataInfo.ucShapePointType;
					stNearRoadInfo.cDataLevel = dataInfo.cDataLevel;
					stNearRoadInfo.usUpdateRegionId = dataInfo.usUpdateRegionId;
					IF_View.GetInstance().PIF_MAP_SetAppointRoadInfo(0L, stNearRoadInfo);
					if (dataInfo.acRoadName == null || "".equals(dataInfo.acRoadName))
						dataInfo.acRoadName = "无名称道路";
					onCurrentRoadNameUpdate(dataInfo.acRoadName);
				} else { // 没有城市名称 ,需要重新更新位置
					Logger.LOGD("sdlmanager onCollectFinishLister >>>>>city name");
					IF_RouteGuide.GeoLocation_t stLocation = NaviCore.getInstance().convertDotToGeo(x, y);
					initShowNaviAndMap(stLocation);
				}
			} else {
				IF_RouteGuide.GeoLocation_t stLocation = NaviCore.getInstance().convertDotToGeo(x, y);
				initShowNaviAndMap(stLocation);
			}
		}
	}
	
	/**
	 * Last pick-up result from collection, read by pickUpDataInfoShowPopwindow.
	 */
	private IF_View.PIF_ViewSearchDataInfo dataInfo;
	/**
	 * Shared target of the pick-up buttons. Single clicks clear it, and the pick-up callbacks
	 * replace it.
	 */
	private PoiDetail poiDetail = null; 
	/**
	 * Name precedence: the POI name, then the road name, then the remembered area name once its
	 * lookup has finished.
	 */
	private void pickUpDataInfoShowPopwindow(int x, int y) {
		if (dataInfo != null) {
			if (poiDetail == null) {
				poiDetail = new PoiDetail();
			}
			if (dataInfo.acName != null && !"".equals(dataInfo.acName)) {
				Logger.LOGD("sdlmanager onCollectFinishLister >>>>>poi");
				showAlertPickUp(x, y, dataInfo.acName); 
			} else if (dataInfo.ulTileID != 0) {
				Logger.LOGD("sdlmanager onCollectFinishLister >>>>>road");
				IF_View.PIF_ViewNearRoadInfo_t stNearRoadInfo = new IF_View.PIF_ViewNearRoadInfo_t();
				stNearRoadInfo.ulDistance = dataInfo.ulDistance;
				stNearRoadInfo.sRoadClass = dataInfo.sRoadClass;
				stNearRoadInfo.ulLinkTPID = dataInfo.ulLinkTPID;
				stNearRoadInfo.ulTileID = dataInfo.ulTileID;
				stNearRoadInfo.ucShapePointType = dataInfo.ucShapePointType;
				stNearRoadInfo.cDataLevel = dataInfo.cDataLevel;
				stNearRoadInfo.usUpdateRegionId = dataInfo.usUpdateRegionId;
				IF_View.GetInstance().PIF_MAP_SetAppointRoadInfo(0L, stNearRoadInfo);
				if (dataInfo.acRoadName == null|| "".equals(dataInfo.acRoadName))
					dataInfo.acRoadName = "无名称道路";
				showAlertPickUp(x, y, dataInfo.acRoadName);
			} else if (isRequestAreaEnd && !"".equals(requsetAreaName)){
				showAlertPickUp(x, y, requsetAreaName);
			}
		} else if (isRequestAreaEnd && !"".equals(requsetAreaName)){
			showAlertPickUp(x, y, requsetAreaName);
		}
	}
	
	/**
	 * Converts the screen point to a location and stores it, with the name, in poiDetail for the
	 * destination and collect buttons.
	 */
	private void showAlertPickUp(int x, int y,
			String currentRoadName) {
		IF_RouteGuide.GeoLocation_t location = NaviCore.getInstance().convertDotToGeo(x, y);
		LonLat lonlat = new LonLat();
		lonlat.lat = location.Latitude;
		lonlat.lon = location.Longitude;
		if (poiDetail == null) {
			poiDetail = new PoiDetail();
		}
		poiDetail.setStLocation(lonlat);
		poiDetail.setStGuideLocation(lonlat);
		poiDetail.setcName(currentRoadName);
		showAlertPickUp(currentRoadName, null);
	}

	/**
	 * Wraps the coordinates in a Point for SDLPickUpData.onPickUpDataInfo.
	 */
	private PickUpDataInfo pickUpDataInfo(int x, int y, boolean isShowP) {
		Point point = new Point();
		point.x = x;
		point.y = y;
		return sdlPickUpData.onPickUpDataInfo(point, isShowP);
	}

	/**
	 * Requests a pick-up at the screen center, then scrolls by the touch offset from the center,
	 * e.g. touching (600, 300) on 800x480 gives (200, 60).
	 */
	private void dealLongPress(SDLTouchPoint point) {
		if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			Logger.LOGI(this.TAGCLASS + " dealLongPress");
			Logger.LOGD("SDLManager dealLongPress requestPickUpCurrentRoad");
			SDLTouchPoint pointRoad = new SDLTouchPoint();
			pointRoad.x = mWidht / 2;
			pointRoad.y = mHeight / 2;
			sdlPickUpData.requestPickUpCurrentRoad(pointRoad);
			IF_View.GetInstance().PIF_MAP_StartScroll(0, point.x -mRealW / 2, point.y -mRealH / 2, true);
			if (m_bIsMapFocusUser) {
				m_bIsMapFocusUser = false;
				onUpdateShowConstantTBTSoftButtons();
			}
			IF_View.GetInstance().PIF_VIEW_UpdateAllView();
		}
		
	}

	/**
	 * Stops scrolling and redraws; it does not restore following the user.
	 */
	private void dealLongPressEnd() {
		Logger.LOGI(this.TAGCLASS + " dealLongPressEnd");
		IF_View.GetInstance().PIF_MAP_StopScroll(0);
		IF_View.GetInstance().PIF_VIEW_UpdateAllView();
	}

	/**
	 * Like a long press, but it first clears any highlighted road and passes false as the scroll
	 * flag. poiDetail is cleared even when the map was already scrolling.
	 */
	protected void dealSingleClick(SDLTouchPoint point) {
		if (!IF_View.GetInstance().PIF_MAP_IsScrollStatus()) {
			SDLTouchPoint pointRoad = new SDLTouchPoint();
			pointRoad.x = mWidht / 2;
			pointRoad.y = mHeight / 2;
			Logger.LOGD("SDLManager singleClick requestPickUpCurrentRoad");
			dealHideAppointRoad();
			sdlPickUpData.requestPickUpCurrentRoad(pointRoad);
			IF_View.GetInstance().PIF_MAP_StartScroll(0, point.x -mRealW / 2, point.y -mRealH / 2, false);
			if (m_bIsMapFocusUser) {
				m_bIsMapFocusUser = false;
				onUpdateShowConstantTBTSoftButtons();
			}
			IF_View.GetInstance().PIF_VIEW_UpdateAllView();
		}
		poiDetail = null;
	}

	private void dealHideAppointRoad() {
		IF_View.GetInstance().PIF_MAP_CancelAppointRoadInfo(0L);
	}

	/**
	 * Outside guidance, or when the road name is null or empty, the area name is shown; otherwise
	 * the road name is.
	 */
	private void initShowNaviAndMap() {
		NaviCore navi = NaviCore.getInstance();
		GeoLocation geoLocation = navi.getUFOInfo();
		IF_RouteGuide.GeoLocation_t stLocation = new IF_RouteGuide.GeoLocation_t();
		stLocation.Latitude = geoLocation.Latitude;
		stLocation.Longitude = geoLocation.Longitude;
		
		if (!NaviCore.getInstance().isGuideStatus() && !NaviCore.getInstance().isDSStatus()) {
			updateUFOAreaInfo(stLocation);
		} else {
			String strS = navi.getCurrentRoadName();
			if (strS == null || "".equals(strS)) {
				updateUFOAreaInfo(stLocation);
			} else {
				onCurrentRoadNameUpdate(strS);
			}
		}
	}

	/**
	 * A null area name means no usable names, so a new lookup starts at the given location.
	 */
	private void updateUFOAreaInfo(IF_RouteGuide.GeoLocation_t stLocation) {
		AreaInfo areaInfo = edbUserdata.getCurrentAreaName();
		
		Util_APP.Log("SDLManager", "updateUFOAreaInfo1 =" + areaInfo.getAcProvinceName());
		Util_APP.Log("SDLManager", "updateUFOAreaInfo2 =" + areaInfo.getAcCityName());
		Util_APP.Log("SDLManager", "updateUFOAreaInfo3 =" + areaInfo.getAcCountyName());
		
		String strS1 = dealAreaName(areaInfo);
		if (strS1 != null) {
			onCurrentRoadNameUpdate(strS1);
		} else { // 需要重新请求位置
			initShowNaviAndMap(stLocation);
		}
	}
	
	/**
	 * The lookup answers asynchronously through onGetMyLocationCityInfo; the placeholder stays on
	 * screen until then.
	 */
	private void initShowNaviAndMap(IF_RouteGuide.GeoLocation_t stLocation) {
		NaviCore navi = NaviCore.getInstance();
		navi.requestGEOAreaInfo(stLocation);
		isRequestAreaEnd = false;
		Logger.LOGD("sdlmanager initShowNaviAndMap" + navi2text);
		onCurrentRoadNameUpdate(navi2text);
	}

	/**
	 * Built on the first HMI_FULL, so the touch and pick-up paths that use sdlPickUpData expect
	 * that event first.
	 */
	private void initSDLPickUp() {
		sdlPickUpData = new SDLPickUpData(mContext);
		sdlPickUpData.bindME();
	}
	
	/**
	 * Pick-up texts replace the road-name line only while the map is scrolled away.
	 */
	private void onCurrentRoadNameUpdateUFONotCenter(String str) {
		if (!m_bIsMapFocusUser) {
			onCurrentRoadNameUpdate(str);
		}
	}

	/**
	 * A single-click pick-up fills poiDetail and shows the alert. A detail result of type 0, or
	 * null, counts as nothing picked. For long-press results, type 3 uses the press location, and
	 * any other type takes the detail's POI directly.
	 */
	public MapListeners.OnPickUpListener getOnPickUpListener() {
		MapListeners.OnPickUpListener onPickUpListener = new MapListeners.OnPickUpListener() {

			@Override
			public void onSingleClickPickUpDone(PickUpDataInfo pickUpDataInfo) {
				Logger.LOGD("sdlmanager onSingleClickPickUpDone");
				if (pickUpDataInfo != null) {
					poiDetail = new PoiDetail();
					poiDetail.setStLocation(pickUpDataInfo.getStPickUpPoiInfo().getStGeo());
					poiDetail.setStGuideLocation(pickUpDataInfo.getStPickUpPoiInfo().getStGeo());
					poiDetail.setcName(pickUpDataInfo.getAcName());
					showAlertPickUp(pickUpDataInfo.getAcName(), null);
				}
			}

			@Override
			public void onPickUpDetailDone(PickUpDataDetailInfo pstDetailInfo,
					PickUpDataInfo pstGeneralInfo) {
				Logger.LOGD("sdlmanager onPickUpDetailDone");
				if (pstDetailInfo != null && pstDetailInfo.getiPickUpDataType() != 0) {
					poiDetail = new PoiDetail();
					poiDetail.setStLocation(pstDetailInfo.getStPickUpPoiDetailInfo().getStLocation());
					poiDetail.setStGuideLocation(pstDetailInfo.getStPickUpPoiDetailInfo().getStGuideLocation());
					poiDetail.setcName(pstDetailInfo.getStPickUpPoiDetailInfo().getcName());
					poiDetail.setcAddrName(pstDetailInfo.getStPickUpPoiDetailInfo().getcAddrName());
					onCurrentRoadNameUpdateUFONotCenter(poiDetail.getcName());
					if (sdlPickUpData.isShowProgress()) {
						showAlertPickUp(poiDetail.getcName(), poiDetail.getcAddrName());
						sdlPickUpData.setShowProgress(false);
					}
				} else {
					onCurrentRoadNameUpdateUFONotCenter("没有拾取到结果, 请重新拾取!");
				}
			}

			@Override
			public void onLongPressPickUpDone(PickUpAllData pickUpAllData) {
				Logger.LOGD("sdlmanager onLongPressPickUpDone");
				if (pickUpAllData != null) {
					PickUpDataDetailInfo detailInfo = pickUpAllData.getPickUpDataDetailInfo();
					PickUpDataInfo dataInfo = pickUpAllData.getPickUpDataInfo();
					if (detailInfo.getiPickUpDataType() == 3) {
						poiDetail = new PoiDetail();
						poiDetail.setStLocation(detailInfo.getPressLocation());
						poiDetail.setStGuideLocation(detailInfo.getPressLocation());
						poiDetail.setcName(dataInfo.getAcName());
					} else {
						poiDetail = detailInfo.getStPickUpPoiDetailInfo();
					}
					String navigation;
					// A blank address shows the name instead.
					if ("".equals(poiDetail.getcAddrName().trim())) {
						navigation = poiDetail.getcName();
					} else {
						navigation = poiDetail.getcAddrName();
					}
					onCurrentRoadNameUpdateUFONotCenter(navigation);
					if (sdlPickUpData.isShowProgress()) {
						showAlertPickUp(pickUpAllData.getPickUpDataInfo().getAcName(), poiDetail.getcAddrName());
						sdlPickUpData.setShowProgress(false);
					}
				} else {
					onCurrentRoadNameUpdateUFONotCenter("没有拾取到结果, 请重新拾取!");
				}
			}

			@Override
			public void onPickUpNetBad() {
				onCurrentRoadNameUpdateUFONotCenter("网络异常, 请检查网络!");
			}
		};
		
		return onPickUpListener;
	}

	public void setExitSDLListener(ExitSDLListener exitSDLListener) {
		this.exitSDLListener = exitSDLListener;
	}
	
	public static interface ExitSDLListener {
		void onExitSDLListener();
	}

	public SDLSearchCity.SearchCityListener getSearchCityListener() {
		SDLSearchCity.SearchCityListener listener = new SDLSearchCity.SearchCityListener() {

			@Override
			public void onChangeSearchCity() {
				// Unblocks initAlertSearchCity, which shows a loading alert until this fires.
				isSearchCityLoaded = true;
			}
		};
		return listener;
	}

	public interface CancelListener {
		public void OnCancelListener();
	}

	private boolean isSearchCityLoaded = false;
	/**
	 * Province remembered between the province and city levels of the city menu; cleared once a
	 * city is chosen.
	 */
	private CityItem cityItemAffiliated;

	/**
	 * Hands the flag to NaviCore.changeModel; onDisConnected passes false.
	 */
	public void preDealGuide(boolean isBackSim) {
		NaviCore.getInstance().changeModel(isBackSim);
	}

	private static SDLManager sdlManager;
	
	private String TAGCLASS = "sdl sdlmanager";
	
	private NaviCallBackServer naviCallBackServer;
	
	/**
	 * The start broadcast recreates the callback server if a disconnect dropped it and registers
	 * it again as emulator listener.
	 */
	private void registerSDLActivityStart() {
		BroadcastReceiver broad = new BroadcastReceiver() {		
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.LOGD("sdlmanager registerSDLActivityStart");
				if (naviCallBackServer == null)
					naviCallBackServer = new NaviCallBackServer();
				naviCallBackServer.setmContext(mContext);
				naviCallBackServer.setSdlManager(SDLManager.this);
				MXMapNavi.getInstance().setOnEmulatorListener(naviCallBackServer);
			}
		};
		IntentFilter intentFilter = new IntentFilter("com.priratia.SDLActivity.Start");
		mContext.registerReceiver(broad,intentFilter);		
	}
	
	/**
	 * The StopDS broadcast resends the remaining info and guidance, creating a server first if
	 * none exists.
	 */
	private void registerSDLActivityStopDS() {
		BroadcastReceiver broad = new BroadcastReceiver() {		
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.LOGD("sdlmanager registerSDLActivityStart");
				if (naviCallBackServer == null)
					naviCallBackServer = new NaviCallBackServer();
				naviCallBackServer.dealUpdateRestInfo();
				naviCallBackServer.dealUpdateGuidanceInfo();
			}
		};
		IntentFilter intentFilter = new IntentFilter("com.priratia.SDLActivity.StopDS");
		mContext.registerReceiver(broad,intentFilter);		
	}
	
	/**
	 * Created with the object, so openSound and the menu builders can use it without a separate
	 * init.
	 */
	private EDBUserdata edbUserdata = new EDBUserdata();
	private SDLTouchPoint singleClickPoint; 
	
	/**
	 * Input in kilometres. Below 1 the value becomes truncated metres, e.g. 0.4567 gives "456m".
	 * Below 10 it keeps one decimal, e.g. 3.26 gives "3.3 km". From 10 up it is truncated, e.g.
	 * 12.9 gives "12 km".
	 */
	private String getDistanceStr(double distance) {
		String distanceStr;
		if (distance < 1) {
			distanceStr = (int) (distance * 1000) + "m";
		} else if (distance < 10){
			distanceStr = mDecimalFormat1.format(distance) + " km";
		} else {
			distanceStr = (int) distance + " km";
		}
		return distanceStr;
		
	}

}
