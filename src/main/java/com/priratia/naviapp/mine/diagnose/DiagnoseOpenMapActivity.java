/*
 * Shows a map for the point passed in through the LON, LAT and MCODE intent extras and offers
 * three actions on it: route there, save it as a memo point, or open a nearby search. Map pickups
 * replace the bottom menu with a floating panel whose detail, destination and nearby buttons act
 * on the picked item instead. The tag on ll_flow_detail records which pickup path last filled the
 * panel: "asynRequest" after a single-click pickup, whose detail must still be fetched, and an
 * empty string after a long press, which already carries its detail. Both destination actions hand
 * a one-item point list to NaviCalroute. The listener from getMXMapNaviListener then either starts
 * guidance or opens the route result screen.
 */
package com.priratia.naviapp.mine.diagnose;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.priratia.api.model.PickUpPoiInfo;
import com.priratia.api.model.PickUpRoadDetailInfo;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.base.PoiDetialActivity;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in onCreate as the map's drag, click, pickup and back-point listener; of these, only
 * the pickup and back-point callbacks have bodies.
 */
public class DiagnoseOpenMapActivity extends BaseActivity implements
		MapListeners.OnMapDragListener, View.OnClickListener, MapListeners.OnMapClickListener,
		MapListeners.OnPickUpListener, MapListeners.OnMapBackPointListener {
	Context mContext;
	MapView mapView;

	// pickup
	LinearLayout vp_flow;
	private LinearLayout ll_flow_fu;
	private LinearLayout ll_bottom_menu;
	ProgressBar pb_pickup_bar;
	LinearLayout ll_flow_detail;
	LinearLayout ll_flow_dest;
	LinearLayout ll_flow_nearby;
	ImageView iv_flow_detail;
	ImageView iv_flow_dest;
	ImageView iv_flow_nearby;
	/**
	 * Last pickup summary, stored by onSingleClickPickUpDone and by onLongPressPickUpDone when the
	 * result has a name; the panel's nearby button always reads it.
	 */
	PickUpDataInfo pickUpDataInfo;
	/**
	 * Detail delivered with a long-press pickup, read by the destination and detail buttons when
	 * the tag is not "asynRequest". The detail fetched for a single click arrives as a parameter
	 * of onPickUpDetailDone and is not stored here.
	 */
	PickUpDataDetailInfo pstDetailInfo;
	TextView tvTitle;

	/**
	 * Name of the intent's point; it is the title, the panel-free name label and the name of the
	 * saved memo point.
	 */
	String mcode;
	/**
	 * Intent position; missing LON or LAT extras default to 0. Used by the bottom menu's route,
	 * save and nearby actions.
	 */
	LonLat lonLat;

	MyConfirmDialog confirmdialog;
	/**
	 * Route target list that addPoint rebuilds on each ll_dest click.
	 */
	private List<IF_EDB.PIF_DestEditPoint_t> pifs;

	/**
	 * Created only by the detail button for a single-click pickup; dismissed in onPickUpDetailDone
	 * or by handler message 0.
	 */
	private ProgressDialog dialog;

	private ArrayList<IF_EDB.PIF_DestEditPoint_t> mData = null;
	private int mPosition;
	/**
	 * Shared navigation instance that supplies the calc condition and UFO running state checked
	 * after a route succeeds, and starts guidance.
	 */
	private MXMapNavi navi = MXMapNavi.getInstance();

	private NaviCalroute naviCalroute;
	private NaviRouteCalculate naviRouteCalculate;
	EDBUserdata edbUserdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnose_openmap);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);
		mContext = this;
		edbUserdata = new EDBUserdata();

		MapListeners mapListeners = mapView.getMapListeners();
		mapListeners.setMapDragListener(this);
		mapListeners.setMapClickListener(this);
		mapListeners.setOnPickUpListener(this);
		mapListeners.setOnMapBackPointListener(this);
		lonLat = new LonLat();
		Intent intent = getIntent();
		lonLat.setLon(intent.getIntExtra("LON", 0));
		lonLat.setLat(intent.getIntExtra("LAT", 0));
		mcode = intent.getStringExtra("MCODE");
		// Marks lonLat as the map's back point; OnMapBackPoint, registered above, is the callback
		// that restores the bottom menu.
		mapView.setIsBackPoint(true, lonLat);
		initWidget();
		// The calculator is built for multi-route results; onClick sets a fresh navigation
		// listener on it again before each calculation.
		naviRouteCalculate = new NaviRouteCalculate(mContext,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());

		// The destination buttons pass their point lists to this object's checkAndOncreate.
		naviCalroute = new NaviCalroute(this, naviRouteCalculate);

		// Pickups later overwrite this title in showUIPoiStatus, and OnMapBackPoint does not
		// restore it.
		tvTitle.setText(mcode);
		TextView tv_mcode_name = (TextView) findViewById(R.id.tv_mcode_name);
		tv_mcode_name.setText(mcode);
	}

	@Override
	protected void onResume() {
		// Only called while the pickup panel is hidden; with the panel showing, the map view is
		// left as the pickup left it.
		if (ll_flow_fu.getVisibility() != View.VISIBLE) {
			mapView.initFocusUserAzimuth(false);
		}
		mapView.bindME();
		super.onResume();
	}

	/**
	 * Runs in onCreate right after setContentView, so every later callback can use these view
	 * fields.
	 */
	private void initWidget() {
		vp_flow = (LinearLayout) findViewById(R.id.vp_flow);
		ll_flow_fu = (LinearLayout) findViewById(R.id.ll_flow_fu);
		ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
		pb_pickup_bar = (ProgressBar) findViewById(R.id.pb_pickup_bar);
		ll_flow_detail = (LinearLayout) findViewById(R.id.ll_flow_detail);
		ll_flow_dest = (LinearLayout) findViewById(R.id.ll_flow_dest);
		ll_flow_nearby = (LinearLayout) findViewById(R.id.ll_flow_nearby);
		ll_flow_dest.setOnClickListener(this);
		ll_flow_nearby.setOnClickListener(this);
		ll_flow_detail.setOnClickListener(this);
		ll_flow_fu.setOnClickListener(this);

		iv_flow_detail = (ImageView) findViewById(R.id.iv_flow_detail);
		iv_flow_dest = (ImageView) findViewById(R.id.iv_flow_dest);
		iv_flow_nearby = (ImageView) findViewById(R.id.iv_flow_nearby);

		tvTitle = (TextView) findViewById(R.id.tv_poi_title);

		// The bottom menu acts on the intent's point (lonLat, mcode), while the panel buttons
		// wired above act on the last pickup.
		findViewById(R.id.ll_dest).setOnClickListener(this);
		findViewById(R.id.ll_collect).setOnClickListener(this);
		findViewById(R.id.ll_nearby).setOnClickListener(this);
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
	}

	@Override
	public void onDrag(Point point) {
	}

	@Override
	public void onMapClick(Point point) {
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void onDragStart(Point point) {
	}

	/**
	 * Only the summary arrives here. The "asynRequest" tag makes the detail button fetch the
	 * detail on demand and the destination button build its target from pickUpDataInfo.
	 */
	@Override
	public void onSingleClickPickUpDone(PickUpDataInfo pickUpDataInfo) {
		enablePickUpBtns();
		pb_pickup_bar.setVisibility(View.GONE);
		showUIPoiStatus(pickUpDataInfo);
		this.pickUpDataInfo = pickUpDataInfo;
		ll_flow_detail.setTag("asynRequest");
	}

	/**
	 * Answer to requestSinglePickUpDetailAsync, so the dialog opened by the detail button is
	 * dismissed first. Null or type 0 shows the same no-detail text as a long press and disables
	 * the panel buttons; otherwise PoiDetialActivity opens with the POI detail for type 1 or, for
	 * other types, a PoiDetail built from the single-click summary's press location and name.
	 */
	@Override
	public void onPickUpDetailDone(PickUpDataDetailInfo pstDetailInfo,
			PickUpDataInfo pstGeneralInfo) {
		dialog.dismiss();
		if (pstDetailInfo == null
				|| (pstDetailInfo != null && pstDetailInfo.getiPickUpDataType() == 0)) {
			TextView tv_poi_name = (TextView) ll_flow_fu
					.findViewById(R.id.tv_poi_name);
			tv_poi_name.setText("无详细内容");
			disablePickUpBtns();
		} else {
			Intent poiIntent = new Intent(mContext, PoiDetialActivity.class);
			if (pstDetailInfo.getiPickUpDataType() != 1) {
				PoiDetail poiDetail = new PoiDetail();
				poiDetail.setStLocation(pickUpDataInfo.getPressLocation());
				poiDetail.setStGuideLocation(pickUpDataInfo
						.getPressLocation());
				poiDetail.setcName(pickUpDataInfo.getAcName());
				poiIntent.putExtra("DETAILPOI", poiDetail);
			} else {
				poiIntent.putExtra("DETAILPOI",
						pstDetailInfo.getStPickUpPoiDetailInfo());
			}
			startActivity(poiIntent);
		}
	}

	/**
	 * A null argument stands for a pickup still loading: the panel opens with the loading text and
	 * spinner, and its buttons stay disabled. A result of type 0 or with an empty name gets the
	 * no-detail text; otherwise summary and detail are stored, shown and the buttons enabled.
	 */
	@Override
	public void onLongPressPickUpDone(PickUpAllData allData) {
		if (null == allData) {
			vp_flow.setVisibility(View.GONE);
			ll_bottom_menu.setVisibility(View.GONE);
			ll_flow_fu.setVisibility(View.VISIBLE);
			TextView tv_poi_name = (TextView) ll_flow_fu
					.findViewById(R.id.tv_poi_name);
			tv_poi_name.setText(mContext.getResources().getString(
					R.string.s_fu_pickup_loading));
			pb_pickup_bar.setVisibility(View.VISIBLE);
			disablePickUpBtns();
		} else {
			pb_pickup_bar.setVisibility(View.GONE);
			if (allData.getPickUpDataInfo().getiPickUpDataType() == 0
					|| "".equals(allData.getPickUpDataInfo().getAcName())) {
				TextView tv_poi_name = (TextView) ll_flow_fu
						.findViewById(R.id.tv_poi_name);
				tv_poi_name.setText("无详细内容");
				disablePickUpBtns();
			} else {
				pickUpDataInfo = allData.getPickUpDataInfo();
				pstDetailInfo = allData.getPickUpDataDetailInfo();
				showUIPoiStatus(allData.getPickUpDataInfo());
				enablePickUpBtns();
			}
		}
		// Clearing the tag in every branch makes the destination and detail buttons use
		// pstDetailInfo and makes onPickUpNetBad post message 1 instead of 0.
		ll_flow_detail.setTag("");
	}

	@Override
	public void onPickUpNetBad() {
		// The tag tells which request failed. "asynRequest" means a single-click detail request,
		// so message 0 closes its dialog and alerts; otherwise a long-press pickup failed, and
		// message 1 replaces the loading text.
		if ("asynRequest".equals(ll_flow_detail.getTag())) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created with the activity on the main thread, so messages posted to it run the view updates
	 * there whichever thread reports the failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				dialog.dismiss();
				UI_Utility.showAlert(mContext,
						getResources().getString(R.string.s_common_navi_netinfo));
				break;
			case 1:

				// If the panel was already closed, the error is dropped.
				if (ll_flow_fu.getVisibility() == View.VISIBLE) {
					TextView tv_poi_name = (TextView) ll_flow_fu
							.findViewById(R.id.tv_poi_name);
					tv_poi_name.setText(getResources().getString(
							R.string.s_fu_pickup_error));
					pb_pickup_bar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Undoes showUIPoiStatus by bringing back the bottom menu and hiding the pickup panel.
	 */
	@Override
	public void OnMapBackPoint() {
		vp_flow.setVisibility(View.VISIBLE);
		ll_bottom_menu.setVisibility(View.VISIBLE);
		ll_flow_fu.setVisibility(View.GONE);
	}

	/**
	 * Swaps the bottom menu for the pickup panel and shows the pickup name both in the panel and
	 * in the title bar.
	 */
	private void showUIPoiStatus(PickUpDataInfo pickUpDataInfo) {
		vp_flow.setVisibility(View.GONE);
		ll_bottom_menu.setVisibility(View.GONE);
		ll_flow_fu.setVisibility(View.VISIBLE);

		TextView tv_poi_name = (TextView) ll_flow_fu
				.findViewById(R.id.tv_poi_name);
		tv_poi_name.setText(pickUpDataInfo.getAcName());
		tvTitle.setText(pickUpDataInfo.getAcName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.ll_dest:
			// addPoint rebuilds pifs from lonLat before the listener is reset and the list is
			// handed over.
			addPoint();
			naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
			naviCalroute.checkAndOncreate(pifs, true);
			break;
		case R.id.ll_collect:
			PointDetail point = new PointDetail();
			point.setStLocation(lonLat);
			point.setStGuideLocation(lonLat);
			point.setcName(mcode);
			// The return code picks one of four toasts; any other code shows nothing.
			int addResult = edbUserdata.addMemoPoint(point, null, 0L);
			if (addResult == EDBUserdata.ADD_SUCCEED) {
				// 收藏成功
				Toast.makeText(mContext, R.string.s_poi_collect,
						Toast.LENGTH_LONG).show();
			} else if (addResult == EDBUserdata.ADD_FAILED) {
				// 收藏失败
				Toast.makeText(mContext, R.string.s_poi_collect_failed,
						Toast.LENGTH_LONG).show();
			} else if (addResult == EDBUserdata.HaveSamePoint) {
				// 重复
				Toast.makeText(mContext, R.string.s_poi_collect_exist,
						Toast.LENGTH_LONG).show();

			} else if (addResult == EDBUserdata.CAPACITY_FULL) {
				// 已满
				Toast.makeText(mContext, R.string.s_poi_collect_full,
						Toast.LENGTH_LONG).show();
			}

			// 收藏
			break;
		case R.id.ll_nearby:
			Intent intent = new Intent(mContext, NearbyActivity.class);
			// The nearby screen gets the position as {lat, lon} with flag 111, the same layout the
			// panel's nearby button uses.
			int lat = lonLat.getLat();
			int lon = lonLat.getLon();
			intent.putExtra("OPENMAPFLAG", 111);
			intent.putExtra("POILOCATION", new int[] { lat, lon });
			startActivity(intent);
			// 周边
			break;

		case R.id.ll_flow_dest:
			// With the tag "asynRequest" only the summary exists: a POI (type 1) routes to its geo
			// position, anything else to the pressed point. Otherwise the long-press detail is
			// used: a POI copies name, address code, address name and its own guide location, a
			// road (type 2) takes its road name, and other types take the summary name; roads and
			// other types route to the pressed point.
			List<IF_EDB.PIF_DestEditPoint_t> pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
			IF_EDB.PIF_DestEditPoint_t destEditPoint = new IF_EDB.PIF_DestEditPoint_t();
			if ("asynRequest".equals(ll_flow_detail.getTag())) {

				destEditPoint.acName = pickUpDataInfo.getAcName();
				if (pickUpDataInfo.getiPickUpDataType() == 1) {
					PickUpPoiInfo pickUpPoiInfo = pickUpDataInfo
							.getStPickUpPoiInfo();
					destEditPoint.stAbsLocation.Latitude = pickUpPoiInfo
							.getStGeo().getLat();
					destEditPoint.stAbsLocation.Longitude = pickUpPoiInfo
							.getStGeo().getLon();
					// The guide location is the same object as the absolute location, not a copy,
					// so both always hold the same coordinates.
					destEditPoint.stGuideLocation = destEditPoint.stAbsLocation;
					pif.add(destEditPoint);
				} else {
					destEditPoint.stAbsLocation.Latitude = pickUpDataInfo
							.getPressLocation().getLat();
					destEditPoint.stAbsLocation.Longitude = pickUpDataInfo
							.getPressLocation().getLon();
					destEditPoint.stGuideLocation = destEditPoint.stAbsLocation;
					pif.add(destEditPoint);
				}
			} else {

				if (pstDetailInfo.getiPickUpDataType() == 1) {
					PoiDetail stPickUpPoiDetailInfo = pstDetailInfo
							.getStPickUpPoiDetailInfo();
					destEditPoint.acName = stPickUpPoiDetailInfo.getcName();
					destEditPoint.lAddrCode = stPickUpPoiDetailInfo
							.getlAddrCode();
					destEditPoint.stAbsLocation.Latitude = stPickUpPoiDetailInfo
							.getStLocation().getLat();
					destEditPoint.stAbsLocation.Longitude = stPickUpPoiDetailInfo
							.getStLocation().getLon();
					destEditPoint.stGuideLocation.Latitude = stPickUpPoiDetailInfo
							.getStGuideLocation().getLat();
					destEditPoint.stGuideLocation.Longitude = stPickUpPoiDetailInfo
							.getStGuideLocation().getLon();
					destEditPoint.acAddrName = stPickUpPoiDetailInfo
							.getcAddrName();
				} else if (pstDetailInfo.getiPickUpDataType() == 2) {
					PickUpRoadDetailInfo roadDetailInfo = pstDetailInfo
							.getStPickUpRoadDetailInfo();
					destEditPoint.acName = roadDetailInfo.getAcRoadName();
					destEditPoint.stAbsLocation.Latitude = pstDetailInfo
							.getPressLocation().getLat();
					destEditPoint.stAbsLocation.Longitude = pstDetailInfo
							.getPressLocation().getLon();
					destEditPoint.stGuideLocation = destEditPoint.stAbsLocation;
				} else {
					destEditPoint.acName = pickUpDataInfo.getAcName();
					destEditPoint.stAbsLocation.Latitude = pstDetailInfo
							.getPressLocation().getLat();
					destEditPoint.stAbsLocation.Longitude = pstDetailInfo
							.getPressLocation().getLon();
					destEditPoint.stGuideLocation = destEditPoint.stAbsLocation;
				}
				pif.add(destEditPoint);
			}
			// Set to multi-route for each calculation, the same type used when the calculator was
			// created.
			naviRouteCalculate
					.setCalcTypeEnum(IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
			naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
			naviCalroute.checkAndOncreate(pif, true);
			// 去那
			break;
		case R.id.ll_flow_nearby:
			Intent nearbyintent = new Intent(mContext, NearbyActivity.class);
			int[] locations = new int[2];
			// A POI pickup (type 1) sends the POI's geo position; roads and other pickups send
			// where the map was pressed.
			if (pickUpDataInfo.getiPickUpDataType() == 1) {
				locations[0] = pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLat();
				locations[1] = pickUpDataInfo.getStPickUpPoiInfo().getStGeo()
						.getLon();
			} else {
				locations[0] = pickUpDataInfo.getPressLocation().getLat();
				locations[1] = pickUpDataInfo.getPressLocation().getLon();
			}
			nearbyintent.putExtra("POILOCATION", locations);
			nearbyintent.putExtra("OPENMAPFLAG", 111);
			startActivity(nearbyintent);
			break;

		case R.id.ll_flow_detail:
			// A single-click pickup has no detail yet, so it is fetched asynchronously;
			// setCancelable(true) makes the dialog cancelable although show was given false.
			// onPickUpDetailDone opens the detail screen when the answer arrives.
			if ("asynRequest".equals(ll_flow_detail.getTag())) {
				dialog = ProgressDialog.show(mContext, null, "正在请求中....",
						true, false);
				dialog.setCancelable(true);
				mapView.requestSinglePickUpDetailAsync(pickUpDataInfo);
			} else {
				Intent poiIntent = new Intent(mContext, PoiDetialActivity.class);
				// Only type 1 has a POI detail of its own, so for a road or district a PoiDetail is
				// built from the pressed location and the pickup name for PoiDetialActivity.
				if (pstDetailInfo.getiPickUpDataType() != 1) {
					PoiDetail poiDetail = new PoiDetail();
					poiDetail.setStLocation(pstDetailInfo.getPressLocation());
					poiDetail.setStGuideLocation(pstDetailInfo
							.getPressLocation());
					poiDetail.setcName(pickUpDataInfo.getAcName());
					poiIntent.putExtra("DETAILPOI", poiDetail);
				} else {
					poiIntent.putExtra("DETAILPOI",
							pstDetailInfo.getStPickUpPoiDetailInfo());
				}
				startActivity(poiIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加目的地
	 */

	private void addPoint() {
		// Always a single unnamed target at lonLat, with absolute and guide location equal and
		// empty address fields.
		pifs = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		IF_EDB.PIF_DestEditPoint_t item = new IF_EDB.PIF_DestEditPoint_t();
		item.acName = "无名";
		item.acAddrName = "";
		item.cTelNo = "";
		item.lAddrCode = 0L;
		item.stAbsLocation.Latitude = lonLat.lat;
		item.stAbsLocation.Longitude = lonLat.lon;
		item.stGuideLocation.Latitude = lonLat.lat;
		item.stGuideLocation.Longitude = lonLat.lon;
		pifs.add(item);
	}

	/**
	 * 导航回调方法
	 * 
	 * @return 导航回调类
	 */

	private MXMapNaviListener getMXMapNaviListener() {
		// A new listener object per call; only the route success and failure callbacks have
		// bodies.
		MXMapNaviListener mMXMapNaviListener = new MXMapNaviListener() {

			@Override
			public void onTrafficStatusUpdate() {
			}

			@Override
			public void onStartNavi(final int retCode) {
			}

			@Override
			public void onReCalculateRouteForYaw() {
			}

			@Override
			public void onReCalculateRouteForTrafficJam() {
			}

			@Override
			public void onInitNaviSuccess() {
			}

			@Override
			public void onInitNaviFailure() {
			}

			@Override
			public void onGetNavigationText(int type, String text) {
			}

			@Override
			public void onEndEmulatorNavi() {
			}

			@Override
			public void onCalculateRouteSuccess() {
				boolean bUFORunning = false;
				Integer[] netError = new Integer[1];
				// The one-element array lets checkRouteState hand back a detail code as
				// netError[0]. A failed check is handled as failure code 0, and a network error
				// gets the network alert instead of the generic failure toast.
				if (!naviRouteCalculate.checkRouteState(
						navi.getCalcConditionEnumCurrent(), netError)) {
					naviRouteCalculate.dealRouteCalculateFailed(0);
					if (netError[0] == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
						UI_Utility
								.showAlert(
										mContext,
										getResources()
												.getString(
														R.string.s_common_navi_netinfo));
					} else {
						Toast.makeText(mContext, R.string.r_calc_failure1,
								Toast.LENGTH_SHORT).show();
					}

					return;
				}
				naviRouteCalculate.dealMultiSuccessRoute();

				// When the UFO running state is RUNNING, guidance starts at once. Otherwise the
				// getISRouteGuideStartImmedialtely setting decides: 0 opens RouteResult, any other
				// value starts guidance.
				if (navi.getUFORunningState().getValue() == IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING
						.getValue()) {
					bUFORunning = true;
				}

				if (bUFORunning) {
					navi.startGuide();
					startForPriratia();
				} else {
					int imm = edbUserdata.getISRouteGuideStartImmedialtely();
					if (imm == 0) {
						// 不立即开始导航
						Intent intent = new Intent();
						intent.setClass(mContext, RouteResult.class);
						mContext.startActivity(intent);
					} else {
						// 立即开始导航
						navi.startGuide();
						// 启动导航
						startForPriratia();
					}
				}
			}

			// CLEAR_TOP brings the existing PriraTia back to the top, and Const.FLAG 102 is set
			// before it starts. This activity then finishes, so back does not return to it.
			private void startForPriratia() {
				Intent intent = new Intent();
				intent.setClass(mContext, PriraTia.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Const.FLAG = 102;
				mContext.startActivity(intent);
				((Activity) mContext).finish();

			}

			@Override
			public void onCalculateRouteFailure(int errorCode) {
				// The calculator's own failure handling receives the error code unchanged.
				naviRouteCalculate.dealRouteCalculateFailed(errorCode);
			}

			@Override
			public void onArrivedWayPoint(int wayID) {
			}

			@Override
			public void onArriveDestination() {
			}

			@Override
			public void onGpsOpenStatus(boolean enabled) {
			}
		};

		return mMXMapNaviListener;
	}

	/**
	 * 设置pickup的各按钮为不可点
	 */
	private void disablePickUpBtns() {
		// Android does not pass setEnabled down to child views, so each container and its icon are
		// switched separately.
		ll_flow_detail.setEnabled(false);
		ll_flow_dest.setEnabled(false);
		ll_flow_nearby.setEnabled(false);
		iv_flow_dest.setEnabled(false);
		iv_flow_nearby.setEnabled(false);
		iv_flow_detail.setEnabled(false);
	}

	/**
	 * 设置pickup的各按钮为可点
	 */
	private void enablePickUpBtns() {

		ll_flow_detail.setEnabled(true);
		ll_flow_dest.setEnabled(true);
		ll_flow_nearby.setEnabled(true);
		iv_flow_dest.setEnabled(true);
		iv_flow_nearby.setEnabled(true);
		iv_flow_detail.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with mapView.onCreate in onCreate; recycleBitmap is the only MapView teardown
		// call made here.
		mapView.recycleBitmap();
	}
}
