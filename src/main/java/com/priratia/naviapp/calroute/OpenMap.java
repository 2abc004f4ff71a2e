package com.priratia.naviapp.calroute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapView;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划地图: with OPENMAP_NAME, OPENMAP_LON and OPENMAP_LAT it shows that point, and plans a route
 * to it at once when TO_MAP_ROUTE is "search_to_route" (a pick made for routing) or when "go there"
 * is pressed; with add_passPy the point becomes a pass point before the destination already set.
 * Without extras it shows the map, and a point picked on it can be routed to the same way.
 */
public class OpenMap extends BaseActivity implements View.OnClickListener, MXMapNaviListener,
		MapListeners.OnPickUpListener {

	private MapView mapView;
	private View ll_flow_fu;
	private TextView tv_poi_name;
	private String pointName;
	private LonLat pointLonLat;
	private String addPassPy;
	private MXMapNavi navi = MXMapNavi.getInstance();
	private NaviRouteCalculate naviRouteCalculate;
	private NaviCalroute naviCalroute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_map);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);
		mapView.setOnPickUpListener(this);
		ll_flow_fu = findViewById(R.id.ll_flow_fu);
		tv_poi_name = (TextView) findViewById(R.id.tv_poi_name);
		findViewById(R.id.ll_flow_dest).setOnClickListener(this);
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
		naviRouteCalculate = new NaviRouteCalculate(this,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviCalroute = new NaviCalroute(this, naviRouteCalculate);

		Intent intent = getIntent();
		addPassPy = intent.getStringExtra("add_passPy");
		// Both coordinates must be present, so the 0 defaults are never used; a name may be
		// missing and then prints as nothing.
		if (intent.hasExtra("OPENMAP_LON") && intent.hasExtra("OPENMAP_LAT")) {
			LonLat lonLat = new LonLat();
			lonLat.setLon(intent.getIntExtra("OPENMAP_LON", 0));
			lonLat.setLat(intent.getIntExtra("OPENMAP_LAT", 0));
			showPoint(intent.getStringExtra("OPENMAP_NAME"), lonLat);
			// Only a pick made for routing plans at once; any other opening just shows the point
			// and waits for "go there".
			if ("search_to_route".equals(intent.getStringExtra("TO_MAP_ROUTE"))) {
				planRoute();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.bindME();
		// The map is centred on the user only when no point is shown, so a point set in onCreate
		// stays in view.
		if (pointLonLat == null) {
			mapView.initFocusUserAzimuth(false);
		}
	}

	private void showPoint(String name, LonLat lonLat) {
		pointName = name;
		pointLonLat = lonLat;
		mapView.openMapByPoint(lonLat, true);
		ll_flow_fu.setVisibility(View.VISIBLE);
		tv_poi_name.setText(name);
	}

	/**
	 * The point goes to the engine as the destination (or, with add_passPy, as a pass point before
	 * the destination already set), from the car's position, and the routes are calculated.
	 */
	private void planRoute() {
		List<IF_EDB.PIF_DestEditPoint_t> pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		IF_EDB.PIF_DestEditPoint_t item = new IF_EDB.PIF_DestEditPoint_t();
		// The engine entry gets a fixed name when the point has none.
		item.acName = pointName == null ? "无名" : pointName;
		item.acAddrName = "";
		item.cTelNo = "";
		item.stAbsLocation.Latitude = pointLonLat.getLat();
		item.stAbsLocation.Longitude = pointLonLat.getLon();
		item.stGuideLocation.Latitude = pointLonLat.getLat();
		item.stGuideLocation.Longitude = pointLonLat.getLon();
		pif.add(item);
		// The picked point is first in the list and the destination already set comes after it, so
		// it becomes a pass point. With no destination available, the point alone goes as the
		// destination.
		if (addPassPy != null) {
			IF_EDB.PIF_DestEditPoint_t dest = navi.getPIF_DestEditPoint_t(5);
			if (navi.isDestPointAvailable(dest)) {
				pif.add(dest);
			}
		}
		// Set on every plan, so the calculation is multi-route whatever type was set since
		// construction.
		naviRouteCalculate.setCalcTypeEnum(IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		// The result comes back through onCalculateRouteSuccess or onCalculateRouteFailure of this
		// activity.
		naviRouteCalculate.setOnMapNaviListener(this);
		naviCalroute.checkAndOncreate(pif, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_flow_dest:
			// The button does nothing until a point has been shown.
			if (pointLonLat != null) {
				planRoute();
			}
			break;
		case R.id.iv_poi_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** A picked POI is taken at its own location, anything else at the pressed point. */
	private void pickedPoint(PickUpDataInfo info) {
		// Type 0 carries no point and is ignored; only type 1 has POI info, so any other type
		// falls back to the pressed location.
		if (info == null || info.getiPickUpDataType() == 0) {
			return;
		}
		LonLat lonLat = info.getiPickUpDataType() == 1 ? info.getStPickUpPoiInfo().getStGeo()
				: info.getPressLocation();
		showPoint(info.getAcName(), lonLat);
	}

	@Override
	public void onSingleClickPickUpDone(PickUpDataInfo pPickUpDataInfo) {
		pickedPoint(pPickUpDataInfo);
	}

	@Override
	public void onLongPressPickUpDone(PickUpAllData pPickUpAllData) {
		if (pPickUpAllData != null) {
			pickedPoint(pPickUpAllData.getPickUpDataInfo());
		}
	}

	@Override
	public void onPickUpDetailDone(PickUpDataDetailInfo pPickUpDataDetailInfo, PickUpDataInfo pPickUpDataInfo) {
	}

	@Override
	public void onPickUpNetBad() {
	}

	@Override
	public void onCalculateRouteSuccess() {
		// The main screen is brought back only when guidance started. Otherwise RouteResult has
		// opened, or a failure was shown, and this screen stays.
		if (showCalculatedRoute(this, naviRouteCalculate)) {
			Intent intent = new Intent(this, PriraTia.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Const.FLAG = 102;
			startActivity(intent);
			finish();
		}
	}

	/**
	 * A calculated route as the map screens take it: a failure is told (an alert for a network
	 * error, else a toast); otherwise the route result opens, unless the car is already moving or
	 * the user's setting starts guidance at once: then guidance starts and true is returned.
	 */
	public static boolean showCalculatedRoute(Activity activity, NaviRouteCalculate naviRouteCalculate) {
		MXMapNavi navi = MXMapNavi.getInstance();
		// A one-element array, so checkRouteState can fill in the failure detail as an
		// out-parameter.
		Integer[] netError = new Integer[1];
		if (!naviRouteCalculate.checkRouteState(navi.getCalcConditionEnumCurrent(), netError)) {
			// The failed calculation is dealt with before the message is shown, for either kind of
			// failure.
			naviRouteCalculate.dealRouteCalculateFailed(0);
			if (netError[0] == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
				UI_Utility.showAlert(activity, activity.getString(R.string.s_common_navi_netinfo));
			} else {
				Toast.makeText(activity, R.string.r_calc_failure1, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		naviRouteCalculate.dealMultiSuccessRoute();
		// Guidance starts at once if the car is already running, or if the user's setting is not
		// 0.
		if (navi.getUFORunningState().getValue() != IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING.getValue()
				&& new EDBUserdata().getISRouteGuideStartImmedialtely() == 0) {
			activity.startActivity(new Intent(activity, RouteResult.class));
			return false;
		}
		navi.startGuide();
		return true;
	}

	@Override
	public void onCalculateRouteFailure(int code) {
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
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, once the activity has torn down.
		mapView.recycleBitmap();
	}
}
