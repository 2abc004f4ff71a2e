package com.priratia.naviapp.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.Native;
import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapView;
import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNavi.UIStatus;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.PriraTiaStatusType;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.calroute.NaviCallBack;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.dest.DestActivity;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.search.SearchActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The main map screen. It starts the engine unless the launcher did, shows the map with the
 * search bar and the bottom menu (a layout per orientation), and hands a one-key destination that
 * started it to the engine once the engine is up. While guiding it shows the guidance status
 * instead of the menus; otherwise a tap on the map shows the pick-up panel of that point.
 */
public class PriraTia extends BaseActivity implements MapNatvieCallback.OnStartUpListener,
		MapNatvieCallback.SystemCallbackInterface, MapListeners.OnMapDragListener,
		MapListeners.OnPickUpListener, View.OnClickListener, MXMapNaviListener {

	/** The engine's data folder, in the assets and under CommonVar.FilePath. */
	static final String APP_NAME = "PriraTia-sdk";

	/** After a drag during guidance the map goes back to the car after this long (ms). */
	private static final int BACK_TO_CAR_TIME = 10000;

	/** True while the native engine runs. */
	public static boolean mbNativeRunning = false;

	public boolean isPortrail = false;

	/** The map has been dragged away from the car. */
	public boolean isDrag = false;

	/** The route detail is open over the guidance. */
	public boolean isGuideDetail = false;

	/** The pick-up panel of a point on the map. */
	public LinearLayout ll_flow_fu;

	private MapView mapView;

	private View ll_fu_search;

	private View ll_bottom_menu;

	private TextView tv_poi_name;

	private ProgressBar pb_pickup_bar;

	/** The point the pick-up panel shows. */
	private PickUpDataInfo pickUpDataInfo;

	private MXMapNavi navi;

	private NaviRouteCalculate naviRouteCalculate;

	private MyConfirmDialog exitDialog;

	private boolean isGuide = false;

	private boolean engineStarted = false;

	/** A one-key destination (GBK) waiting for the engine. */
	private byte[] smsData;

	private Handler mOsHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs on the main looper, and only while guiding, because onDragEnd posts it only then.
	 */
	private Runnable backToCar = new Runnable() {
		@Override
		public void run() {
			mapView.initFocusUserAzimuth(false);
			isDrag = false;
		}
	};

	/**
	 * Starts the engine through MapsInitializer unless it runs already. MapsInitializer starts it
	 * once a process (destroy() only marks it stopped), so when it was started before, its
	 * start-up event has come and the listener is called at once; else the event calls it.
	 */
	static boolean startEngine(Activity activity, MapNatvieCallback.OnStartUpListener listener) {
		// An engine library that fails to load throws a LinkageError, such as
		// UnsatisfiedLinkError; the initializer then stays null.
		MapsInitializer initializer = null;
		try {
			initializer = MapsInitializer.getInstance(activity);
		} catch (LinkageError e) {
			Util.Loge("PriraTia engine libraries: " + e);
		}
		if (initializer == null) {
			Toast.makeText(activity, R.string.load_priratia_failed_message, Toast.LENGTH_LONG).show();
			return false;
		}
		// Read before initialize, so only a start from an earlier call counts; a fresh start waits
		// for its own event.
		boolean startedBefore = MapsInitializer.isEngineStart;
		// The listener is set before initialize so that the start-up event cannot come before it.
		MapNatvieCallback.getInstance().setOnStartUpListener(listener);
		// mbNativeRunning is static and shared with the launcher, so the second screen does not
		// initialize again; onDestroy clears it.
		if (!mbNativeRunning) {
			initializer.initResource(APP_NAME);
			if (initializer.initialize(activity) != initializer.INIT_SUCCESS) {
				Toast.makeText(activity, R.string.load_map_data_failed_message, Toast.LENGTH_LONG).show();
				return false;
			}
			mbNativeRunning = true;
		}
		if (startedBefore) {
			CommonVar.engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_STARTED;
			// The listener runs synchronously, before startEngine returns, so a caller's views
			// must exist before it calls.
			listener.onStartUp(UIEvent.EventID.ME_SF_START_UP.getValue(), 1);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes before startEngine, because onStartUp may run inside it and uses
		// mapView.
		setLayout(getResources().getConfiguration().orientation);
		MapNatvieCallback callback = MapNatvieCallback.getInstance();
		callback.setSystemCallbackInterface(this);
		callback.setOnChangeModelListener(this);
		// Read before startEngine so that a synchronous onStartUp can send it.
		smsData = getIntent().getByteArrayExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA);
		if (!startEngine(this, this)) {
			finish();
			return;
		}
		// Set only after the engine has started or is starting.
		CommonVar.isAPPStart = true;
		navi = MXMapNavi.getInstance();
		exitDialog = new MyConfirmDialog(this, R.style.MyDialog, getString(R.string.confirm_title),
				getString(R.string.isStopNavi), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						// Ending guidance deletes the route, drops a pending back-to-car, and
						// returns to browsing.
						navi.deleceRoute();
						removeOsHandler();
						showDragStatus();
					}
				});
		bindMap();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set so that later getIntent calls see the new intent.
		setIntent(intent);
		byte[] data = intent.getByteArrayExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA);
		// An intent without the extra keeps any destination still waiting.
		if (data != null) {
			smsData = data;
			// Before start-up, the destination waits for onStartUp.
			if (engineStarted) {
				sendSmsData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.bindME();
		// 102: a screen started guidance and brought this screen back.
		if (Const.FLAG == 102) {
			showGuide();
		}
		// Cleared at every resume, so a flag set by another screen counts only once.
		Const.FLAG = 0;
	}

	/** Guidance has started: its status replaces the menus, and the map follows the car. */
	private void showGuide() {
		isGuide = true;
		showGuideStatus();
		mapView.initFocusUserAzimuth(false);
		isDrag = false;
	}

	/**
	 * Shows the guidance panel and its exit bar, and registers the panel's NaviCallBack for the
	 * guidance updates, as the simulated drive does; it shows what the route has now at once.
	 */
	private void showGuideStatus() {
		showAllGone();
		// Picking is off while guiding; showDragStatus turns it back on.
		mapView.setOnPickUpListener(null);
		View guideTop = findViewById(R.id.route_emulator_top);
		guideTop.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_btm_route_g).setVisibility(View.VISIBLE);
		navi.UIStatusCurrent = UIStatus.GUIDESTATUS;
		// A new callback is made on each call and replaces the old one. After a rotation it is
		// bound to the new views.
		NaviCallBack callBack = new NaviCallBack(guideTop, this);
		callBack.setMapView(mapView);
		callBack.initICAndSA();
		navi.setOnEmulatorListener(callBack);
		callBack.onUpdateJourney();
		callBack.onUpdateRestInfo();
	}

	@Override
	public void onStartUp(long lParam0, long lParam1) {
		// Both the direct call from startEngine and the engine's event may arrive; only the first
		// counts.
		if (engineStarted) {
			return;
		}
		engineStarted = true;
		mapView.setSoundStart();
		if (smsData != null) {
			sendSmsData();
		}
	}

	private void sendSmsData() {
		String dest;
		try {
			dest = new String(smsData, "GBK");
		} catch (UnsupportedEncodingException e) {
			// If GBK is missing, the platform charset is used; the raw bytes go to the engine
			// unchanged either way.
			dest = new String(smsData);
		}
		Native.notifyRecvMsg(1, dest, smsData);
		// Cleared so that a later start-up does not send the destination again.
		smsData = null;
	}

	private void setLayout(int orientation) {
		// Any orientation other than landscape, undefined included, uses the portrait layout.
		isPortrail = orientation != Configuration.ORIENTATION_LANDSCAPE;
		// setContentView replaces every view, so all fields and click listeners are bound again
		// here, and bindMap must follow.
		setContentView(isPortrail ? R.layout.activity_start : R.layout.activity_start_land);
		mapView = (MapView) findViewById(R.id.mapview);
		ll_flow_fu = (LinearLayout) findViewById(R.id.ll_flow_fu);
		ll_fu_search = findViewById(R.id.ll_fu_search);
		ll_bottom_menu = findViewById(R.id.ll_bottom_menu);
		tv_poi_name = (TextView) findViewById(R.id.tv_poi_name);
		pb_pickup_bar = (ProgressBar) findViewById(R.id.pb_pickup_bar);
		findViewById(R.id.ll_flow_dest).setOnClickListener(this);
		findViewById(R.id.ll_flow_nearby).setOnClickListener(this);
		findViewById(R.id.ll_flow_detail).setOnClickListener(this);
		findViewById(R.id.btn_guide_exit).setOnClickListener(this);
		findViewById(R.id.ll_btm_navi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, DestActivity.class));
			}
		});
		findViewById(R.id.ll_btm_route).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, OpenMap.class));
			}
		});
		ll_fu_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, SearchActivity.class));
			}
		});
		findViewById(R.id.ll_btm_nearby).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, NearbyActivity.class));
			}
		});
		findViewById(R.id.ll_btm_my).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, MineActivity.class));
			}
		});
	}

	private void bindMap() {
		mapView.onCreate(true);
		mapView.setMapDragListener(this);
		mapView.setOnPickUpListener(this);
		// The placeholder is the bottom menu's height for the current orientation.
		mapView.setPlaceHolder(getResources().getDimensionPixelSize(
				isPortrail ? R.dimen.btm_menu_height : R.dimen.btm_menu_height_land));
		// After a rotation, the guidance panel is rebuilt on the new views.
		if (isGuide) {
			showGuideStatus();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drag on the old map view ends before its layout is replaced.
		mapView.setDragEnd();
		setLayout(newConfig.orientation);
		bindMap();
		mapView.bindME();
	}

	public void removeOsHandler() {
		// This drops every pending callback, and backToCar is the only one posted.
		mOsHandler.removeCallbacksAndMessages(null);
	}

	/** Hides the search bar, the bottom menu and the pick-up panel. */
	public void showAllGone() {
		ll_flow_fu.setVisibility(View.GONE);
		ll_fu_search.setVisibility(View.GONE);
		ll_bottom_menu.setVisibility(View.GONE);
	}

	/** The browsing status after guidance: search bar and bottom menu, the map free to drag. */
	public void showDragStatus() {
		isGuide = false;
		isDrag = true;
		navi.setOnEmulatorListener(null);
		navi.UIStatusCurrent = UIStatus.DRAGSTATUS;
		findViewById(R.id.route_emulator_top).setVisibility(View.GONE);
		findViewById(R.id.ll_btm_route_g).setVisibility(View.GONE);
		ll_fu_search.setVisibility(View.VISIBLE);
		ll_bottom_menu.setVisibility(View.VISIBLE);
		mapView.setOnPickUpListener(this);
	}

	/** The back key asks to end guidance, closes the pick-up panel, or leaves. */
	@Override
	public void onBackPressed() {
		if (isGuide) {
			// During guidance, back only asks; the screen stays.
			exitDialog.show();
		} else if (ll_flow_fu.getVisibility() == View.VISIBLE) {
			closePickUp();
		} else {
			super.onBackPressed();
		}
	}

	private void closePickUp() {
		ll_flow_fu.setVisibility(View.GONE);
		mapView.cancelDisplayIcon();
	}

	private void showPickUp(PickUpDataInfo info) {
		pickUpDataInfo = info;
		tv_poi_name.setText(info.getAcName());
		pb_pickup_bar.setVisibility(View.GONE);
		ll_flow_fu.setVisibility(View.VISIBLE);
	}

	/** A picked POI is taken at its own location, anything else at the pressed point. */
	private LonLat pickedLonLat() {
		// This is valid only while pickUpDataInfo is set, that is, after the pick-up panel has
		// been shown.
		return pickUpDataInfo.getiPickUpDataType() == 1 ? pickUpDataInfo.getStPickUpPoiInfo().getStGeo()
				: pickUpDataInfo.getPressLocation();
	}

	@Override
	public void onSingleClickPickUpDone(PickUpDataInfo pPickUpDataInfo) {
		showPickUp(pPickUpDataInfo);
	}

	@Override
	public void onLongPressPickUpDone(PickUpAllData pPickUpAllData) {
		// A long press on nothing, type 0, leaves the panel as it is; a single click always shows
		// it.
		if (pPickUpAllData != null && pPickUpAllData.getPickUpDataInfo().getiPickUpDataType() != 0) {
			showPickUp(pPickUpAllData.getPickUpDataInfo());
		}
	}

	@Override
	public void onPickUpDetailDone(PickUpDataDetailInfo pstDetailInfo, PickUpDataInfo pstGeneralInfo) {
		pb_pickup_bar.setVisibility(View.GONE);
		// With no detail, the panel stays and says so.
		if (pstDetailInfo == null || pstDetailInfo.getiPickUpDataType() == 0) {
			tv_poi_name.setText(R.string.nodetailinfo);
			return;
		}
		PoiDetail poiDetail = pstDetailInfo.getStPickUpPoiDetailInfo();
		// Only a POI has a detail of its own; another point is shown by its name and location.
		if (pstDetailInfo.getiPickUpDataType() != 1) {
			// The substitute detail has no address; both locations are the picked point.
			poiDetail = new PoiDetail();
			poiDetail.setStLocation(pickedLonLat());
			poiDetail.setStGuideLocation(pickedLonLat());
			poiDetail.setcName(pickUpDataInfo.getAcName());
		}
		Intent intent = new Intent(this, PoiDetialActivity.class);
		intent.putExtra("DETAILPOI", poiDetail);
		startActivity(intent);
	}

	@Override
	public void onPickUpNetBad() {
		pb_pickup_bar.setVisibility(View.GONE);
		tv_poi_name.setText(R.string.s_fu_pickup_error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_exit:
			exitDialog.show();
			break;
		case R.id.ll_flow_dest:
			planRoute();
			break;
		case R.id.ll_flow_nearby:
			// The point is taken from pickedLonLat twice and given latitude first, as [lat, lon].
			Intent nearby = new Intent(this, NearbyActivity.class);
			// 111: around a point of the map, given latitude first.
			nearby.putExtra("OPENMAPFLAG", 111);
			nearby.putExtra("POILOCATION", new int[] { pickedLonLat().getLat(), pickedLonLat().getLon() });
			startActivity(nearby);
			break;
		case R.id.ll_flow_detail:
			pb_pickup_bar.setVisibility(View.VISIBLE);
			// The progress bar is hidden again by onPickUpDetailDone or onPickUpNetBad.
			mapView.requestSinglePickUpDetailAsync(pickUpDataInfo);
			break;
		default:
			break;
		}
	}

	/** The picked point goes to the engine as the destination, and the routes are calculated. */
	private void planRoute() {
		List<IF_EDB.PIF_DestEditPoint_t> pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		IF_EDB.PIF_DestEditPoint_t item = new IF_EDB.PIF_DestEditPoint_t();
		// The destination's shown and guide locations are the same picked point; the address and
		// phone are empty strings.
		item.acName = pickUpDataInfo.getAcName();
		item.acAddrName = "";
		item.cTelNo = "";
		item.stAbsLocation.Latitude = pickedLonLat().getLat();
		item.stAbsLocation.Longitude = pickedLonLat().getLon();
		item.stGuideLocation.Latitude = pickedLonLat().getLat();
		item.stGuideLocation.Longitude = pickedLonLat().getLon();
		pif.add(item);
		// Kept in a field so that the success and failure callbacks use the same calculator.
		naviRouteCalculate = new NaviRouteCalculate(this,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(this);
		new NaviCalroute(this, naviRouteCalculate).checkAndOncreate(pif, true);
	}

	@Override
	public void onCalculateRouteSuccess() {
		// Guidance is shown only when OpenMap accepts the calculated route.
		if (OpenMap.showCalculatedRoute(this, naviRouteCalculate)) {
			showGuide();
		}
	}

	@Override
	public void onCalculateRouteFailure(int code) {
		// The calculator handles the failure first; the toast follows.
		naviRouteCalculate.dealRouteCalculateFailed(code);
		Toast.makeText(this, R.string.r_calc_failure, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onGetNavigationText(int icon, String text) {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int waypointID) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onDragStart(Point point) {
		isDrag = true;
		// A new drag cancels the pending return to the car, so the 10 seconds count from the last
		// drag end.
		removeOsHandler();
		if (ll_flow_fu.getVisibility() == View.VISIBLE) {
			closePickUp();
		}
	}

	@Override
	public void onDrag(Point point) {
	}

	@Override
	public void onDragEnd() {
		if (isGuide) {
			mOsHandler.postDelayed(backToCar, BACK_TO_CAR_TIME);
		}
	}

	@Override
	public void OnSystemExit() {
		finish();
	}

	@Override
	public void nativeCrashed() {
		Util.Loge("PriraTia native engine crashed");
		finish();
	}

	@Override
	public void reqMakePhoneCall(String dialNum) {
		// ACTION_DIAL only opens the dialer with the number, so no call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNum)));
	}

	@Override
	public void OnExitMxUI() {
		// The car-mode screen closes its own MxUI.
	}

	@Override
	public void LogoAnimationSetEvent(int type) {
		// This screen shows no start-up logo.
	}

	@Override
	protected void onDestroy() {
		removeOsHandler();
		// The engine stops only when the screen really finishes. Clearing the flag makes the next
		// startEngine call initialize again.
		if (isFinishing() && mbNativeRunning) {
			MapsInitializer.getInstance(this).destroy();
			mbNativeRunning = false;
		}
		super.onDestroy();
	}
}
