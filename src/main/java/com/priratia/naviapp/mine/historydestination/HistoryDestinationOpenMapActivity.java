/*
 * Shows a map with a sliding pager of saved destinations and keeps the map centred on the entry
 * the pager shows. The entries come from the history list or from one page of the collection list,
 * chosen by the ActivityCode extra. The data is read from static Const fields that must be filled
 * before launch. onCreate wires the map listeners, builds the route calculator and then fills the
 * pager, whose page changes update indexPostion; the destination, nearby and send-to-car buttons
 * read indexPostion when clicked. Route results come back through the MXMapNaviListener, and
 * send-to-car results come back through sendRouteListener and mHandler, which update the send
 * button and show a toast.
 */
package com.priratia.naviapp.mine.historydestination;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapView;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.util.Util;
import com.priratia.api.util.wifimanager;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.onekey.OneKeyMsgBroadcastResponder;
import com.priratia.naviapp.ui.HistoryDestinationViewPagerItem;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.SlidingViewPager;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Of the listener methods implemented here, only OnMapBackPoint and the back button in onClick do
 * any work; the drag and map-click callbacks are empty.
 */
public class HistoryDestinationOpenMapActivity extends BaseActivity implements
		MapListeners.OnMapDragListener, View.OnClickListener ,MapListeners.OnMapClickListener,MapListeners.OnMapBackPointListener{
	private Context mContext = null;
	private MapView mapView = null;
	private MyPoiPagerAdapter myPoiPagerAdapter;
	private SlidingViewPager vp_flow;// 流水列表
	private RelativeLayout rl_flow_page;
	private TextView tv_curr_page;
	private TextView tv_poiName;
	private ImageView iv_poiDetail;
	private LayoutInflater inflater;
	private View ll_btn_car;
	private TextView ll_btn_car_textView;

	PickUpDataInfo pickUpDataInfo;
	PickUpDataDetailInfo pstDetailInfo;
	/**
	 * Static, so the value is shared by every instance of this activity; the adapter's getCount
	 * and the arrow images at both ends read it.
	 */
	private static int pageCount = 0;
	private PoiSearch poiSearch = null;
	private EDBUserdata edbUserdata = null;
	private int requestCode;

	private boolean isleft;// 是否在最左边
	private boolean isRight;// 是否在最右边
	private NaviCalroute naviCalroute;
	private NaviRouteCalculate naviRouteCalculate;
	private List<DestHistDetail> poiList = null;
	private List<PointDetail> pointDetailList = null;
	/**
	 * Filled with one point by addPoint or addPointFromDetail on each destination click, then
	 * handed to naviCalroute.checkAndOncreate.
	 */
	private List<IF_EDB.PIF_DestEditPoint_t> pif;
	/**
	 * Index of the entry the pager currently shows; the page-change callbacks update it and every
	 * button reads it at click time.
	 */
	private int indexPostion = 0;
	private int mPosition;
	private TextView tvTitle;
	private int position;
	/**
	 * Starting index of the pager within the active list, which for the collection path is
	 * relative to the current page.
	 */
	private int recPostion;
	private int theFirstIndex = -1;
	private long lastTimeStamp = 0;
	protected static final int SEND_ROUTE_TIMEOUT = 1;
	protected static final int SEND_ROUTE_SUCCESS = 2;
	protected static final int SEND_ROUTE_FAILURE = 3;
	/**
	 * sendRouteListener forwards its callbacks here as messages, so view changes run on the thread
	 * that built this handler, the main thread for an activity. arg1 carries the string resource
	 * id that showMessage turns into a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgID = msg.arg1;// 将msg中的消息代码取出
			switch (msg.what) {
			case SEND_ROUTE_TIMEOUT:
				showMessage(msgID);
				break;
			case SEND_ROUTE_SUCCESS:
				ImageView iv_send_car = (ImageView) findViewById(R.id.iv_send_car);

				// The send button fields may not be set yet if no page change has happened, so the
				// views are looked up again before the button is disabled and given the sent
				// label.
				if (ll_btn_car == null||ll_btn_car_textView==null) {
					ll_btn_car = (LinearLayout) findViewById(R.id.ll_send_car);
					ll_btn_car_textView = (TextView) findViewById(R.id.tv_send_car);
					ll_btn_car.setEnabled(false);
					iv_send_car.setEnabled(false);
					ll_btn_car_textView.setText("已发送");
				}else {
					ll_btn_car.setEnabled(false);
					iv_send_car.setEnabled(false);
					ll_btn_car_textView.setText("已发送");
				}
				showMessage(msgID);
				break;
			case SEND_ROUTE_FAILURE:
				showMessage(msgID);
			default:
				break;
			}
		}
	};

	private ArrayList<IF_EDB.PIF_DestEditPoint_t> mData = null;

	private MXMapNavi navi = MXMapNavi.getInstance();
	private OneKeyMsgBroadcastResponder oneKeyMsg;
	private ProgressDialog dialog;
	MyConfirmDialog confirmdialog;

	/** Sent to car :start **/
	private OneKeyMsgBroadcastResponder.SendRouteListener sendRouteListener = new OneKeyMsgBroadcastResponder.SendRouteListener() {

		@Override
		public void onSendRouteTimeOut(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_TIMEOUT;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onSendRouteSuccess(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_SUCCESS;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onSendRouteFailure(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_FAILURE;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydestination_openmap);

		Intent data = getIntent();
		// With the default of 0, every value other than 1 takes the collection path below.
		requestCode = data.getIntExtra("ActivityCode", 0);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);
		oneKeyMsg = new OneKeyMsgBroadcastResponder();
		oneKeyMsg.setSendRouteListener(sendRouteListener);
		mContext = this;
		poiSearch = new PoiSearch();
		edbUserdata = new EDBUserdata();
		MapListeners mapListeners = mapView.getMapListeners();// 获取mapView的代理
		mapListeners.setMapDragListener(this);
		mapListeners.setMapClickListener(this);
		mapListeners.setOnMapBackPointListener(this);
		LonLat lonLat = new LonLat();
		lonLat.setLon(Const.HistoryDestinationLON);
		lonLat.setLat(Const.HistoryDestinationLAT);
		// Registers the Const point as the map's back point; OnMapBackPoint then makes the pager
		// visible again.
		mapView.setIsBackPoint(true, lonLat);
		initWidget();
		initData();
		// Code 1 shows Const.HistoryDestinationLsit; otherwise Const.CollectionLsit is shown,
		// paged in groups of 15.
		if (requestCode == 1) {
			showUIOpenMapStatus();
		} else {
			showUIOpenMapStatusForPointDetail();
		}

	}

	@Override
	protected void onResume() {
		// Both map calls run before super.onResume().
		mapView.initFocusUserAzimuth(false);
		mapView.bindME();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy(), and before the bitmaps held by the map are released.
		mapView.cancelDisplayIcon();
		//clear the bitmap resource which holds by MapView
		mapView.recycleBitmap();
	}

	private void initWidget() {

		tv_curr_page = (TextView) findViewById(R.id.tv_curr_page);

		vp_flow = (SlidingViewPager) findViewById(R.id.vp_flow);

		rl_flow_page = (RelativeLayout) findViewById(R.id.rl_flow_page);

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_poi_title);
		RelativeLayout relativeTitle = (RelativeLayout) findViewById(R.id.rl_nearby_title);
		relativeTitle.setOnClickListener(this);
	}

	private void initData() {
		// The route calculator is built for multi-route calculation, and its listener reacts only
		// to calculation success or failure.
		mData = navi.getDestPointData();
		naviRouteCalculate = new NaviRouteCalculate(mContext,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(getMXMapNaviListener());
		naviCalroute = new NaviCalroute(this, naviRouteCalculate);
	}

	private void showUIOpenMapStatus() {
		LonLat lonLat = new LonLat();
		lonLat.setLon(Const.HistoryDestinationLON);
		lonLat.setLat(Const.HistoryDestinationLAT);
		mapView.openMapByPoint(lonLat, true);
		position = Const.HistoryDestinationPosition;
		poiList = Const.HistoryDestinationLsit;
		recPostion = position;
		// Caps the pager at 20 entries: a list of 35 gives 20 pages, a list of 7 gives 7.
		// Const.HistoryDestinationPosition must therefore be below this count, or the get below
		// fails.
		pageCount = poiList.size() < 20 ? poiList.size() : 20;
		indexPostion = recPostion;
		tvTitle.setText(poiList.get(indexPostion).getcName());
		myPoiPagerAdapter = new MyPoiPagerAdapter(mContext);
		vp_flow.setAdapter(myPoiPagerAdapter);
		vp_flow.setCurrentItem(recPostion);
		vp_flow.setChangeViewCallback(new SlidingViewPager.ChangeViewCallback() {

			@Override
			public void getCurrentPageIndex(int index) {
				indexPostion = index;
				// Each page is tagged with its Integer position in instantiateItem, so this lookup
				// finds the page that just became current.
				View v = vp_flow.findViewWithTag(index);
				((TextView) v.findViewById(R.id.tv_curr_page)).setText(String.valueOf(index + 1));
				Util.Log("getCurrentPageIndex",
						String.valueOf(index + 1));
				String poiName = poiList.get(index).getcName();
				((TextView) v.findViewById(R.id.tv_poi_name)).setText(poiName);
				tvTitle.setText(poiName);
				// 加入第一页特殊显示
				ImageButton ib_page_left = (ImageButton) v
						.findViewById(R.id.ib_page_left);
				ImageButton ib_page_right = (ImageButton) v
						.findViewById(R.id.ib_page_right);
				if (index == 0) {
					ib_page_left.setImageResource(R.drawable.left_flow_hint_d);
				} else {
					ib_page_left.setImageResource(R.drawable.left_flow_hint);
				}
				// The last page gets the dimmed right arrow, just as index 0 gets the dimmed left
				// one.
				if (index == (pageCount - 1)) {
					ib_page_right
							.setImageResource(R.drawable.right_flow_hint_d);
				} else {
					ib_page_right.setImageResource(R.drawable.right_flow_hint);
				}
				/* 加入第一页特殊显示 end */
				
				ll_btn_car = (LinearLayout) findViewById(R.id.ll_send_car);
				ll_btn_car_textView = (TextView) findViewById(R.id.tv_send_car);
				ImageView iv_send_car = (ImageView) findViewById(R.id.iv_send_car);
				// A new current entry has not been sent yet, so the send button is enabled again
				// and its label reset, undoing what SEND_ROUTE_SUCCESS set.
				if (ll_btn_car != null) {
					ll_btn_car.setEnabled(true);
					iv_send_car.setEnabled(true);
					ll_btn_car_textView.setText("发送到车");
				}

				mapView.openMapByPoint(poiList.get(index).getStLocation(), true);
			}

			@Override
			public void changeView(boolean left, boolean right) {
				isleft = left;
				isRight = right;
			}
		});
	}

	private void showUIOpenMapStatusForPointDetail() {
		LonLat lonLat = new LonLat();
		lonLat.setLon(Const.HistoryDestinationLON);
		lonLat.setLat(Const.HistoryDestinationLAT);
		mapView.openMapByPoint(lonLat, true);
		position = Const.HistoryDestinationPosition;
		int curPage = Const.HistoryDestinationPage;
		pointDetailList = Const.CollectionLsit;
		// Converts the absolute position to an index within the current page of 15: position 17 on
		// page 2 gives 17 - 15 = 2, the third entry. The list is read with this page-relative
		// index.
		recPostion = position - (curPage - 1) * 15;
		pageCount = pointDetailList.size() < 15 ? pointDetailList.size() : 15;
		indexPostion = recPostion;
		tvTitle.setText(pointDetailList.get(indexPostion).getcName());
		// This local adapter shadows the field, so myPoiPagerAdapter stays null on this path.
		MyPoiPagerAdapter myPoiPagerAdapter = new MyPoiPagerAdapter(mContext);
		vp_flow.setAdapter(myPoiPagerAdapter);
		vp_flow.setCurrentItem(recPostion);
		vp_flow.setChangeViewCallback(new SlidingViewPager.ChangeViewCallback() {

			@Override
			public void getCurrentPageIndex(int index) {
				indexPostion = index;
				View v = vp_flow.findViewWithTag(index);
				((TextView) v.findViewById(R.id.tv_curr_page)).setText(String.valueOf(index + 1));
				Util.Log("getCurrentPageIndex2",
						String.valueOf(index + 1));
				String poiName = pointDetailList.get(index).getcName();
				((TextView) v.findViewById(R.id.tv_poi_name)).setText(poiName);
				tvTitle.setText(poiName);
				
				// 加入第一页特殊显示
				ImageButton ib_page_left = (ImageButton) v
						.findViewById(R.id.ib_page_left);
				ImageButton ib_page_right = (ImageButton) v
						.findViewById(R.id.ib_page_right);
				if (index == 0) {
					ib_page_left.setImageResource(R.drawable.left_flow_hint_d);
				} else {
					ib_page_left.setImageResource(R.drawable.left_flow_hint);
				}
				if (index == (pageCount - 1)) {
					ib_page_right
							.setImageResource(R.drawable.right_flow_hint_d);
				} else {
					ib_page_right.setImageResource(R.drawable.right_flow_hint);
				}
				/* 加入第一页特殊显示 end */
				
				ll_btn_car = (LinearLayout) findViewById(R.id.ll_send_car);
				ImageView iv_send_car = (ImageView) findViewById(R.id.iv_send_car);
				ll_btn_car_textView = (TextView) findViewById(R.id.tv_send_car);
				
				if (ll_btn_car != null) {
					ll_btn_car.setEnabled(true);
					iv_send_car.setEnabled(true);
					ll_btn_car_textView.setText("发送到车");
				}
				
				mapView.openMapByPoint(pointDetailList.get(index).getStLocation(), true);
			}

			@Override
			public void changeView(boolean left, boolean right) {
				isleft = left;
				isRight = right;
			}
		});
	}

	@Override
	public void OnMapBackPoint() {
		// The map reports a return to the back point, and the pager is shown again.
		vp_flow.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onMapClick(Point point) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDrag(Point point) {

	}

	/**
	 * Builds one HistoryDestinationViewPagerItem per position, up to pageCount. Returning
	 * POSITION_NONE makes every page count as changed whenever the data set changes.
	 */
	private class MyPoiPagerAdapter extends PagerAdapter {

		protected static final int ADD_FAILED = -1;
		protected static final int ADD_SUCCEED = 0;
		protected static final int POINT_EXIST = -2;
		protected static final int POINT_FULL = -3;
		private Context mContext;
		private HashMap<Integer, HistoryDestinationViewPagerItem> mHashMap;

		public MyPoiPagerAdapter(Context context) {
			this.mContext = context;
			mHashMap = new HashMap<Integer, HistoryDestinationViewPagerItem>();
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		/**
		 * Counts instantiateItem calls over the adapter's lifetime; only the first two calls fill
		 * the name and page number here, and later pages get them from getCurrentPageIndex.
		 */
		int i = 0;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View sideflowView = null;
			i++;

			HistoryDestinationViewPagerItem flowPager = new HistoryDestinationViewPagerItem(
					mContext);
			// These fields are rebound to whichever page was built most recently; the page-change
			// callbacks write into the page tagged with its index instead.
			tv_curr_page = (TextView) flowPager.findViewById(R.id.tv_curr_page);
			tv_poiName = (TextView) flowPager.findViewById(R.id.tv_poi_name);

			flowPager.setTag(position);
			sideflowView = flowPager;

			// Keeps only the position of the first page ever built, while the field is still -1.
			if (theFirstIndex == -1) {
				theFirstIndex = position;
			}

			Util.Log("instantiateItem position=", String.valueOf(position));
			// 加入第一页特殊显示
			ImageButton ib_page_left = (ImageButton) sideflowView
					.findViewById(R.id.ib_page_left);
			ImageButton ib_page_right = (ImageButton) sideflowView
					.findViewById(R.id.ib_page_right);

			if (position == 0) {
				ib_page_left.setImageResource(R.drawable.left_flow_hint_d);
			} else {
				ib_page_left.setImageResource(R.drawable.left_flow_hint);
			}
			if (position == (pageCount - 1)) {
				ib_page_right.setImageResource(R.drawable.right_flow_hint_d);
			} else {
				ib_page_right.setImageResource(R.drawable.right_flow_hint);
			}
			/* 加入第一页特殊显示 end */

			findViewById(R.id.ll_dest).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The three click listeners set in this method sit on activity views,
							// not on the page, so each built page sets them again. mPosition
							// freezes the current index, and the one-point list is built from it.
							// The listener is attached again before checkAndOncreate, and the
							// result arrives in onCalculateRouteSuccess or
							// onCalculateRouteFailure.
							mPosition = indexPostion;
							if (requestCode == 1) {
								addPoint();
							} else {
								addPointFromDetail();
							}
							naviRouteCalculate
									.setOnMapNaviListener(getMXMapNaviListener());
							naviCalroute
									.checkAndOncreate(
											pif,
											true);
						}
					});

			findViewById(R.id.ll_nearby).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// NearbyActivity receives the flag 111 and the location as an int
							// array ordered latitude first, then longitude.
							Intent intent = new Intent(mContext,
									NearbyActivity.class);

							LonLat stLocation;
							if (requestCode == 1) {
								stLocation = poiList.get(indexPostion).getStLocation();
							} else {
								stLocation = pointDetailList.get(indexPostion).getStLocation();
							}

							int lat = stLocation.getLat();
							int lon = stLocation.getLon();
							intent.putExtra("OPENMAPFLAG", 111);
							intent.putExtra("POILOCATION", new int[] { lat, lon });
							startActivity(intent);
						}
					});
			
			findViewById(R.id.ll_send_car).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendToCar();
						}
					});

			// On the first call the page for recPostion is labelled. On the second call, when
			// recPostion is not 0, the page is labelled with the entry before it: for recPostion 4
			// that is entry 3, shown as page number 4 counting from 1.
			if (i == 1) {

				String strTemp;
				if (requestCode == 1) {
					strTemp = poiList.get(recPostion).getcName();
				} else {
					strTemp = pointDetailList.get(recPostion).getcName();
				}
				
				tv_poiName.setText(strTemp);
				tv_curr_page.setText(String.valueOf(recPostion + 1));
				Util.Log("recPostion",
						String.valueOf(recPostion + 1));
			} else if (i == 2 && recPostion != 0) {
				
				String strTemp;
				if (requestCode == 1) {
					strTemp = poiList.get(recPostion - 1).getcName();
				} else {
					strTemp = pointDetailList.get(recPostion - 1).getcName();
				}
				tv_poiName.setText(strTemp);
				tv_curr_page.setText(String.valueOf(recPostion));
				Util.Log("recPostion2", "" + recPostion);
			}

			((ViewPager) container).addView(sideflowView, 0);
			

			return sideflowView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key object returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 强制导致每次不缓存刷新
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	private void addPoint() {

		// Replaces any earlier list, so pif always holds exactly the one point clicked last. The
		// absolute and guide locations both take the entry's coordinates, and lAddrCode is 0.
		pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		IF_EDB.PIF_DestEditPoint_t detail = new IF_EDB.PIF_DestEditPoint_t();
		detail.acName = poiList.get(mPosition).getcName();
		detail.acAddrName = poiList.get(mPosition).getcAddrName();
		detail.cTelNo = poiList.get(mPosition).getcTelNo();
		detail.lAddrCode = 0;
		detail.stAbsLocation.Latitude = poiList.get(mPosition).getStLocation().lat;
		detail.stAbsLocation.Longitude = poiList.get(mPosition).getStLocation().lon;
		detail.stGuideLocation.Latitude = poiList.get(mPosition).getStLocation().lat;
		detail.stGuideLocation.Longitude = poiList.get(mPosition).getStLocation().lon;
		pif.add(detail);
	}

	private void addPointFromDetail() {

		// Same as addPoint, but reads from pointDetailList at the page-relative index mPosition.
		pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		IF_EDB.PIF_DestEditPoint_t detail = new IF_EDB.PIF_DestEditPoint_t();
		detail.acName = pointDetailList.get(mPosition).getcName();
		detail.acAddrName = pointDetailList.get(mPosition).getcAddrName();
		detail.cTelNo = pointDetailList.get(mPosition).getcTelNo();
		detail.lAddrCode = 0;
		detail.stAbsLocation.Latitude = pointDetailList.get(mPosition).getStLocation().lat;
		detail.stAbsLocation.Longitude = pointDetailList.get(mPosition).getStLocation().lon;
		detail.stGuideLocation.Latitude = pointDetailList.get(mPosition).getStLocation().lat;
		detail.stGuideLocation.Longitude = pointDetailList.get(mPosition).getStLocation().lon;
		pif.add(detail);
	}

	private MXMapNaviListener getMXMapNaviListener() {

		// A new listener is built on every call; only the route success and failure callbacks do
		// anything.
		MXMapNaviListener mXMapNaviListener = new MXMapNaviListener() {

			@Override
			public void onTrafficStatusUpdate() {
			}

			@Override
			public void onStartNavi(int type) {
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
				boolean isRunning = true;
				
				// One-element out-parameter that checkRouteState fills with the detailed error
				// code.
				Integer []netError=new Integer[1];
				// A calculation reported as successful can still fail this check. The failure is
				// then handled with code 0: a network error gets an alert, any other error gets a
				// toast, and navigation does not start.
				if (!naviRouteCalculate.checkRouteState(navi
						.getCalcConditionEnumCurrent(),netError)) {
					naviRouteCalculate.dealRouteCalculateFailed(0);
					Util.Log("netError", "netError-->"
							+ netError);
					if(netError[0]==IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR)
					{
						UI_Utility.showAlert(mContext,getResources()
								.getString(R.string.s_common_navi_netinfo));
					}else{

						Toast.makeText(mContext, R.string.r_calc_failure1,Toast.LENGTH_SHORT).show();
					}
					return;
				}
				naviRouteCalculate.dealMultiSuccessRoute();
				// Compares the raw values; any running state other than RUNNING counts as not
				// running.
				if (navi.getUFORunningState().getValue() != IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING
						.getValue()) {
					isRunning = false;
				}
				if (isRunning) {
					navi.startGuide();
					startForPriratia();
				} else {
					// A user setting of 0 opens RouteResult so the route can be chosen; any other
					// value starts guidance straight away, as the running case does.
					int imm = edbUserdata
							.getISRouteGuideStartImmedialtely();
					if (imm == 0) {
						Intent intent = new Intent();
						intent.setClass(mContext,
								RouteResult.class);
						mContext.startActivity(intent);
					} else {
						
						navi.startGuide();
						startForPriratia();
					}
				}
			}
			
			// CLEAR_TOP returns to the existing PriraTia, and Const.FLAG 102 tells it the entry came
			// from here. This activity then finishes so Back does not return to it.
			private void startForPriratia(){
				Intent intent = new Intent();
				intent.setClass(mContext,PriraTia.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Const.FLAG=102;
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}

			@Override
			public void onCalculateRouteFailure(int code) {
				// Hands the failure code to the calculator's own failure handling, with no extra
				// UI from this screen.
				naviRouteCalculate.dealRouteCalculateFailed(code);
			}

			@Override
			public void onArrivedWayPoint(int waypointID) {
			}

			@Override
			public void onArriveDestination() {
			}

			@Override
			public void onGpsOpenStatus(boolean enabled) {
			}
		};
		return mXMapNaviListener;
	}

	@Override
	public void onDragStart(Point point) {

	}

	@Override
	public void onDragEnd() {

	}

	private void showMessage(int msgIntId) {
		// Relies on carDialog having been created by sendToCar before any send result arrives.
		if(carDialog.isShowing()) {
			carDialog.dismiss();
		}
		Toast t = Toast.makeText(mContext,
				getResources().getString(msgIntId),
				Toast.LENGTH_LONG);
		t.show();
	}

	private ProgressDialog carDialog;
	private void sendToCar() {
		// The wifi manager comes from a static field of MapNatvieCallback; sending needs the
		// device's Wi-Fi access point to be on.
		final wifimanager mwifimanager=MapNatvieCallback.mwifimanager;
		if (mwifimanager.isApEnabled() && null != mwifimanager) {
			if (requestCode == 1) {
				oneKeyMsg.sendRoute(poiList.get(indexPostion).getcName(),
						poiList.get(indexPostion).getStLocation(),
						edbUserdata.getCalcExpandCondtion());
			} else {
				oneKeyMsg.sendRoute(pointDetailList.get(indexPostion).getcName(),
						pointDetailList.get(indexPostion).getStLocation(),
						edbUserdata.getCalcExpandCondtion());
			}
			// Records when the latest send started.
			this.lastTimeStamp = new Date().getTime();
			if (carDialog == null) {
				// The dialog is created once and reused by later sends. Cancelable is set to true
				// after creation, so Back cancels it and calls oneKeyMsg.cancelSend, while a touch
				// outside does not.
				carDialog = ProgressDialog.show(mContext, null,
						getResources().getString(R.string.send_to_car_sending), true,
						false);
				carDialog.setCanceledOnTouchOutside(false);
				carDialog.setCancelable(true);
				carDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						oneKeyMsg.cancelSend();
					}
				});
				carDialog.show();
			} else {
				if(!carDialog.isShowing()) {
					carDialog.show();
				}
			}
		} else {
			// With the access point off, nothing is sent. The user is offered to start it instead
			// and must then tap send again.
			confirmdialog = new MyConfirmDialog(mContext, R.style.MyDialog,
					mContext.getResources()
							.getString(R.string.confirm_title),
					mContext.getResources().getString(
							R.string.send_to_car_start_wifi),
					mContext.getResources().getString(
							R.string.start_wifi_btn_txt),
					new View.OnClickListener() {

						@Override
						public void onClick(View V) {
							// Starts the access point, then blocks the clicking thread for one
							// second before closing the dialog.
							mwifimanager.stratWifiAp();
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							confirmdialog.dismiss();
						}
					});
			confirmdialog.show();
		}
	}

}
