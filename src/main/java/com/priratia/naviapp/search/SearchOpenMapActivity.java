package com.priratia.naviapp.search;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapView;
import com.priratia.api.model.LonLat;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.util.wifimanager;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.onekey.OneKeyMsgBroadcastResponder;
import com.priratia.naviapp.ui.HistoryDestinationViewPagerItem;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.SlidingViewPager;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of keyword or nearby results on the map, as HistoryDestinationOpenMapActivity shows
 * history points. The list screen hands over the page's rows (PriraTiaAppliction.transPoiList)
 * and, in Const: the picked row's position in its whole list (POSTION), the page it is on (PAGE,
 * from 1), its point (LON, LAT), who opened the map (FLAG: 100 keyword search, 103 nearby) and the
 * engine's list the rows come from (SEARCH_FLAG 1 reading, 2 name, 3 in bounds; NEARBY_FLAG 4
 * around, 8 along the route). Suggestions (extra isFromSuggestList = 1) come as page 1 of their
 * own, with no engine list behind them. The user pages through the rows and goes there, asks for
 * what is nearby, or sends the point to the car.
 */
public class SearchOpenMapActivity extends BaseActivity implements View.OnClickListener {

	/** Rows per page of a result list. */
	static final int PAGE_COUNT = 15;

	/**
	 * Const.FLAG value set by the keyword search screen.
	 */
	private static final int SEARCH_OPEN_MAP = 100;

	/**
	 * Const.FLAG value set by the nearby screen.
	 */
	private static final int NEARBY_OPEN_MAP = 103;

	private MapView mapView;

	private TextView tv_poi_title;

	/**
	 * These are the rows of one page (transPoiList), not the whole list. index counts within them.
	 */
	private List<PoiItem> poiList;

	/** Position of the page's first row in the whole list. */
	private int pageStart;

	/** The row shown, in the page. */
	private int index;

	/** The engine's list the rows can be read again from, for their detail; null for suggestions. */
	private PoiSearch.SearchPOIKindEnum searchKind;

	private NaviRouteCalculate naviRouteCalculate;

	private NaviCalroute naviCalroute;

	private OneKeyMsgBroadcastResponder oneKeyMsg;

	private ProgressDialog carDialog;

	/**
	 * Index in a page's rows of the row at position (in the whole list) on page (from 1): position
	 * 17 on page 2 is row 2 of that page.
	 */
	static int pageIndex(int position, int page) {
		return position - (page - 1) * PAGE_COUNT;
	}

	/**
	 * The engine's list behind the rows: FLAG says which screen opened the map, and that screen's
	 * own flag which of its searches ran. Null when none is known.
	 */
	static PoiSearch.SearchPOIKindEnum searchKind(int flag, int searchFlag, int nearbyFlag) {
		if (flag == SEARCH_OPEN_MAP) {
			switch (searchFlag) {
			case 1:
				return PoiSearch.SearchPOIKindEnum.SRH_KIND_POI_READING;
			case 2:
				return PoiSearch.SearchPOIKindEnum.SRH_KIND_POI_NAME;
			case 3:
				return PoiSearch.SearchPOIKindEnum.SRH_KIND_INBOUNDS;
			}
		} else if (flag == NEARBY_OPEN_MAP) {
			switch (nearbyFlag) {
			case 4:
				return PoiSearch.SearchPOIKindEnum.SRH_KIND_AROUND_MAP;
			case 8:
				return PoiSearch.SearchPOIKindEnum.SRH_KIND_AROUND_ROUTE;
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydestination_openmap);
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
		findViewById(R.id.ll_dest).setOnClickListener(this);
		findViewById(R.id.ll_nearby).setOnClickListener(this);
		findViewById(R.id.ll_send_car).setOnClickListener(this);

		poiList = PriraTiaAppliction.getInstance().transPoiList;
		boolean isFromSuggestList = getIntent().getIntExtra("isFromSuggestList", 0) == 1;
		// Pages count from 1, so page 3 starts at row 30 of the whole list.
		pageStart = (Const.PAGE - 1) * PAGE_COUNT;
		// POSTION must lie on PAGE. Otherwise the index falls outside poiList and get(index) below
		// throws. Position 32 on page 3 gives 2.
		index = pageIndex(Const.POSTION, Const.PAGE);
		// Suggestions have no engine list behind them, so goThere uses the row's own point for
		// them.
		searchKind = isFromSuggestList ? null : searchKind(Const.FLAG, Const.SEARCH_FLAG, Const.NEARBY_FLAG);
		// This computes several routes. naviCalroute runs it with the points goThere gives.
		naviRouteCalculate = new NaviRouteCalculate(this,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviCalroute = new NaviCalroute(this, naviRouteCalculate);
		oneKeyMsg = new OneKeyMsgBroadcastResponder();
		oneKeyMsg.setSendRouteListener(sendRouteListener);

		LonLat point = new LonLat();
		point.setLon(Const.LON);
		point.setLat(Const.LAT);
		// The map opens on Const's point, the picked row.
		mapView.openMapByPoint(point, true);
		tv_poi_title.setText(poiList.get(index).getcName());
		SlidingViewPager vp_flow = (SlidingViewPager) findViewById(R.id.vp_flow);
		vp_flow.setAdapter(new PoiPagerAdapter());
		// The pager starts on the picked row. The callback below keeps the title, map and index in
		// step with each swipe.
		vp_flow.setCurrentItem(index);
		vp_flow.setChangeViewCallback(new SlidingViewPager.ChangeViewCallback() {
			@Override
			public void getCurrentPageIndex(int i) {
				// index follows the pager, so the buttons act on the row shown.
				index = i;
				tv_poi_title.setText(poiList.get(i).getcName());
				mapView.openMapByPoint(poiList.get(i).getStLocation(), true);
			}

			@Override
			public void changeView(boolean left, boolean right) {
			}
		});
	}

	@Override
	protected void onResume() {
		mapView.initFocusUserAzimuth(false);
		mapView.bindME();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.cancelDisplayIcon();
		mapView.recycleBitmap();
	}

	/** A page per row: its number in the whole list and its name. */
	private class PoiPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			HistoryDestinationViewPagerItem page = new HistoryDestinationViewPagerItem(SearchOpenMapActivity.this);
			page.setTag(position);
			((TextView) page.findViewById(R.id.tv_curr_page)).setText(String.valueOf(pageStart + position + 1));
			((TextView) page.findViewById(R.id.tv_poi_name)).setText(poiList.get(position).getcName());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its own key, since instantiateItem returns the view.
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.ll_dest:
			goThere();
			break;
		case R.id.ll_nearby:
			// NearbyActivity takes the centre as {lat, lon} with OPENMAPFLAG 111.
			LonLat location = poiList.get(index).getStLocation();
			Intent nearby = new Intent(this, NearbyActivity.class);
			nearby.putExtra("OPENMAPFLAG", 111);
			nearby.putExtra("POILOCATION", new int[] { location.getLat(), location.getLon() });
			startActivity(nearby);
			break;
		case R.id.ll_send_car:
			sendToCar();
			break;
		default:
			break;
		}
	}

	/**
	 * Calculates the routes to the shown row, guided to the entrance the engine's detail of the row
	 * gives, else to the row's own point.
	 */
	private void goThere() {
		PoiItem item = poiList.get(index);
		// pageStart + index is the row's position in the engine's whole list: row 2 of page 3 is
		// 32. The detail is read again by that position.
		PoiDetail detail = searchKind == null ? null
				: new PoiSearch().searchPOIDetail(searchKind, pageStart + index);
		// If there is no detail, or it has no guide point, guidance goes to the row's own point.
		LonLat guide = detail != null && detail.getStGuideLocation() != null
				? detail.getStGuideLocation() : item.getStLocation();
		IF_EDB.PIF_DestEditPoint_t dest = new IF_EDB.PIF_DestEditPoint_t();
		dest.acName = item.getcName();
		dest.acAddrName = item.getcAddressName();
		dest.cTelNo = item.getAcTel();
		// The absolute location is always the row's own point. Only the guide point can differ.
		dest.stAbsLocation.Latitude = item.getStLocation().getLat();
		dest.stAbsLocation.Longitude = item.getStLocation().getLon();
		dest.stGuideLocation.Latitude = guide.getLat();
		dest.stGuideLocation.Longitude = guide.getLon();
		List<IF_EDB.PIF_DestEditPoint_t> points = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		points.add(dest);
		// The listener is set before the calculation starts, so its answers reach naviListener.
		naviRouteCalculate.setOnMapNaviListener(naviListener);
		naviCalroute.checkAndOncreate(points, true);
	}

	/** Sends the shown row to the car over the phone's Wi-Fi hotspot, offering to turn it on. */
	private void sendToCar() {
		final wifimanager wifi = MapNatvieCallback.mwifimanager;
		// Nothing is sent unless the hotspot is on. Otherwise the user is only offered to turn it
		// on and must press send again.
		if (wifi.isApEnabled()) {
			PoiItem item = poiList.get(index);
			oneKeyMsg.sendRoute(item.getcName(), item.getStLocation(), new EDBUserdata().getCalcExpandCondtion());
			// The dialog can be cancelled, and cancelling it cancels the send.
			carDialog = ProgressDialog.show(this, null, getString(R.string.send_to_car_sending), true, true);
			carDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					oneKeyMsg.cancelSend();
				}
			});
		} else {
			// A one-slot array lets the click listener reach the dialog. The listener is made
			// inside the dialog's own constructor call, where a plain local could not be
			// referenced yet.
			final MyConfirmDialog[] confirm = new MyConfirmDialog[1];
			confirm[0] = new MyConfirmDialog(this, R.style.MyDialog, getString(R.string.confirm_title),
					getString(R.string.send_to_car_start_wifi), getString(R.string.start_wifi_btn_txt),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							wifi.stratWifiAp();
							confirm[0].dismiss();
						}
					});
			confirm[0].show();
		}
	}

	private final OneKeyMsgBroadcastResponder.SendRouteListener sendRouteListener = new OneKeyMsgBroadcastResponder.SendRouteListener() {
		@Override
		public void onSendRouteTimeOut(int msgid) {
			// Timeout, success and failure all end the same way: the dialog closes and the
			// sender's message shows.
			showSendResult(msgid);
		}

		@Override
		public void onSendRouteSuccess(int msgid) {
			showSendResult(msgid);
		}

		@Override
		public void onSendRouteFailure(int msgid) {
			showSendResult(msgid);
		}
	};

	/** The sender answers from its own thread. */
	private void showSendResult(final int msgid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog may already be gone, for example if the user cancelled it.
				if (carDialog != null && carDialog.isShowing()) {
					carDialog.dismiss();
				}
				// msgid is a string resource ID, which this makeText overload takes.
				Toast.makeText(SearchOpenMapActivity.this, msgid, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A calculated route opens the route result, or starts guidance at once when the car is
	 * moving or the user chose so, as the history destination map does.
	 */
	private final MXMapNaviListener naviListener = new MXMapNaviListener() {
		@Override
		public void onCalculateRouteSuccess() {
			// On true the main screen comes to the top and this map closes. On false nothing more
			// is done here.
			if (OpenMap.showCalculatedRoute(SearchOpenMapActivity.this, naviRouteCalculate)) {
				Intent main = new Intent(SearchOpenMapActivity.this, PriraTia.class);
				// If PriraTia is in the task, CLEAR_TOP finishes the screens above it, so back
				// does not return here.
				main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Set before startActivity, so the main screen reads 102 when it comes up.
				Const.FLAG = 102;
				startActivity(main);
				finish();
			}
		}

		@Override
		public void onCalculateRouteFailure(int code) {
			// The failure code is handed to naviRouteCalculate to deal with.
			naviRouteCalculate.dealRouteCalculateFailed(code);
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
	};
}
