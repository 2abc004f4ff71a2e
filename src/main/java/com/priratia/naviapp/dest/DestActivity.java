/*
 * Destination search screen that swaps panels inside ll_main_search: a start panel with home,
 * company, favorites and open-map shortcuts plus a history list, and a suggestion panel shown once
 * the search box holds text. Picking home, company or a history entry packs that location into the
 * one-element pif list through addPoint, and startNavi hands pif to naviCalroute. The route engine
 * then reports back through this activity's MXMapNaviListener methods, chiefly
 * onCalculateRouteSuccess and onCalculateRouteFailure. On success the screen either starts
 * guidance and returns to PriraTia, or opens RouteResult, depending on the engine's running state
 * and the user's start-immediately setting.
 */
package com.priratia.naviapp.dest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.navi.core.NaviCalroute;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.mine.collectionmanager.CollectionToGetActivity;
import com.priratia.naviapp.search.SearchActivity;
import com.priratia.naviapp.ui.MyListView;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地搜索界面
 */
public class DestActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MXMapNaviListener {
	private LayoutInflater mInflater;
	private Context mContext = null;
	private MyListView lv_histoty;
	private LinearLayout ll_main_search;
	private EditText et_search;
	private ImageView iv_search_back;
	private View initView;
	private LinearLayout ll_init_search;
	private LinearLayout ll_search;
	private LinearLayout tv_search_home,tv_search_company,tv_search_memo,tv_dest_openmap;

	private View assocView;
	private RelativeLayout rl_search_associate;
	private ListView lv_search_associate;
	private DestAssociateAdapter associateAdapter;
	private List<String> associateInputList;
	private View resultView;
	private RelativeLayout rl_search_result;
	/**
	 * True while the start panel is showing; the text watcher uses it so the suggestion panel is
	 * attached once per switch, not on every keystroke.
	 */
	private boolean isFrist = true;
	private RelativeLayout rl_search_history;
	private Button btn_clean_history;
	private LinearLayout clear_linearlayout;
	private List<DestHistDetail> searchInputList;
	private DestHistoryAdapter historyAdapter;
	private NaviCore naviCore = NaviCore.getInstance();
	private PointDetail homePoint;
	private PointDetail companyPoint;
	private EDBUserdata edbUserdata;
	private Toast mCurrentToast;
	private int favCount;
	/**
	 * Sent as the "favflag" extra when the favorites screen is opened.
	 */
	private static final int FAVFALG = 200;
	private static final int requestCode = 100;
	private NaviRouteCalculate naviRouteCalculate;
	private NaviCalroute naviCalroute;
	private MXMapNavi navi = MXMapNavi.getInstance();
	/**
	 * Points handed to the route calculation; addPoint clears it first, so it holds exactly one
	 * destination after each pick.
	 */
	private List<IF_EDB.PIF_DestEditPoint_t> pif;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dest);
		mContext = DestActivity.this;
		mInflater = LayoutInflater.from(mContext);

		// Widgets come first, then the navigation objects; the click and item handlers that call
		// addPoint and startNavi use the naviRouteCalculate and naviCalroute fields set in
		// initNavi.
		initWidget();
		initNavi();

	}

	private void initWidget() {
		ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_search_back = (ImageView) findViewById(R.id.iv_search_back);

		// Inflated without a parent and attached as the first content; the text watcher later
		// removes and re-adds this same view.
		initView = mInflater.inflate(R.layout.dest_init, null);
		ll_main_search.addView(initView);
		ll_init_search = (LinearLayout) initView
				.findViewById(R.id.ll_init_search);
		ll_search = (LinearLayout) initView.findViewById(R.id.ll_search);
		clear_linearlayout = (LinearLayout) initView
				.findViewById(R.id.clear_linearlayout);
		tv_search_home = (LinearLayout) initView.findViewById(R.id.tv_search_home);
		rl_search_history = (RelativeLayout) initView
				.findViewById(R.id.rl_search_history);
		tv_search_company = (LinearLayout) initView
				.findViewById(R.id.tv_search_company);
		tv_search_memo = (LinearLayout) initView
				.findViewById(R.id.tv_search_memo);
		tv_dest_openmap = (LinearLayout) initView
				.findViewById(R.id.tv_dest_openmap);
		btn_clean_history = (Button) initView
				.findViewById(R.id.btn_clean_history);

		lv_histoty = (MyListView) initView.findViewById(R.id.lv_histoty);
		lv_histoty.setOnItemClickListener(this);

		edbUserdata = new EDBUserdata();
		
		// Home, favorite slot 0 (used as the company shortcut) and the memo count are read once
		// here; onResume does not re-read them.
		homePoint = edbUserdata.getHomePoint();
		companyPoint = edbUserdata.getFavorPoint(0);
		favCount  = edbUserdata.getMemoPointCount();
		
		ImageView poi_home_imageview  = (ImageView)tv_search_home.findViewById(R.id.poi_home_imageview);
		TextView  poi_detail_textView = (TextView)tv_search_home.findViewById(R.id.poi_detail_textView);
		
		// The selected and enabled states only mark whether home is set; the click handler checks
		// homePoint again before routing.
		if(homePoint == null){
			poi_home_imageview.setSelected(false);
			poi_detail_textView.setEnabled(false);
		}else{
			poi_home_imageview.setSelected(true);
			poi_detail_textView.setEnabled(true);
		}
		
		ImageView poi_company_imageview  = (ImageView)tv_search_company.findViewById(R.id.poi_company_imageview);
		TextView  poi_company_textView = (TextView)tv_search_company.findViewById(R.id.poi_company_textView);
		if(companyPoint == null){
			poi_company_imageview.setSelected(false);
			poi_company_textView.setEnabled(false);
		}else{
			poi_company_imageview.setSelected(true);
			poi_company_textView.setEnabled(true);
		}
		
		ImageView poi_detail_fav_imageview = (ImageView)tv_search_memo.findViewById(R.id.poi_detail_fav_imageview);
		TextView  poi_fav_textView = (TextView)tv_search_memo.findViewById(R.id.poi_fav_textView);
		if(favCount == 0){
			poi_detail_fav_imageview.setSelected(false);
			poi_fav_textView.setEnabled(false);
		}else{
			poi_detail_fav_imageview.setSelected(true);
			poi_fav_textView.setEnabled(true);
		}
 
		// The adapter holds this same list object, so cleanHistory can clear it in place and the
		// list view sees the change after a refresh.
		searchInputList = edbUserdata
				.getDestHistList(20);
		historyAdapter = new DestHistoryAdapter(mContext, searchInputList);
		lv_histoty.setAdapter(historyAdapter);
  
		// 如果没有一条记录,清空按钮隐藏
		if (searchInputList == null || searchInputList.size() == 0) {
			btn_clean_history.setVisibility(View.GONE);
		
		}

		// 搜索关联查询
		assocView = mInflater.inflate(R.layout.dest_associate, null);
		rl_search_associate = (RelativeLayout) assocView
				.findViewById(R.id.rl_search_associate);
		lv_search_associate = (ListView) assocView
				.findViewById(R.id.lv_search_associate);
		
		 // The suggestion list starts empty and is shared by reference with DestAssociateAdapter.
		 associateInputList = new ArrayList<String>();
		if(associateAdapter == null){
			associateAdapter = new DestAssociateAdapter(mContext, associateInputList);
		}
		lv_search_associate.setAdapter(associateAdapter);

		// 搜索结果显示
		resultView = mInflater.inflate(R.layout.dest_result, null);
		rl_search_result = (RelativeLayout) resultView
				.findViewById(R.id.rl_search_result);
		ListView lv_result = (ListView) resultView.findViewById(R.id.lv_result);
		DestResultAdapter resultAdapter = new DestResultAdapter(mContext);
		lv_result.setAdapter(resultAdapter);


		et_search.setOnClickListener(this);
		// Example: typing "a" swaps the start panel for the suggestion panel and sets isFrist
		// false; typing "ab" changes nothing; clearing the box removes every child and puts the
		// start panel back with isFrist true.
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				getBaseContext().getResources();
				if (TextUtils.isEmpty(et_search.getText().toString())) {
					ll_main_search.removeAllViews();
					ll_main_search.addView(initView);
					isFrist = true;
				} else if (isFrist) {
					ll_main_search.removeView(initView);
					ll_main_search.addView(assocView);
					isFrist = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tv_search_home.setOnClickListener(this);
		tv_search_company.setOnClickListener(this);
		tv_search_memo.setOnClickListener(this);
		tv_dest_openmap.setOnClickListener(this);
		iv_search_back.setOnClickListener(this);
		btn_clean_history.setOnClickListener(this);

	}

	/**
	 * Cancels the previous toast so repeated taps show the newest message at once instead of
	 * queueing.
	 */
	private void initToastAndShow(String msg) {
		if (null != mCurrentToast) {
			mCurrentToast.cancel();
		}
		mCurrentToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		mCurrentToast.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_clean_history:
			cleanHistory();
			break;
		case R.id.iv_search_back:
			finish();
			break;
		case R.id.et_search:
			// Tapping the search box opens SearchActivity with a transition animation rather than
			// searching on this screen.
			Intent searchIntent = new Intent(mContext,SearchActivity.class);
			startActivity(searchIntent);
			UI_Utility.dealAnim(this);
			break;
		case R.id.tv_search_home:
			if(homePoint!= null){
				// The listener is set on this activity again before each calculation so the result
				// callbacks reach this screen.
				naviRouteCalculate.setOnMapNaviListener(this);
				// The point's lat/lon are passed on as ints; addPoint writes them into both the
				// absolute and the guide location.
				addPoint(homePoint.getcName(), homePoint.getcAddrName(), homePoint.getStLocation().lat,homePoint.getStLocation().lon);
				startNavi();
			}else{
				initToastAndShow("家未设置");
			}
			break;
		case R.id.tv_search_company:
			if(companyPoint!= null){
				naviRouteCalculate.setOnMapNaviListener(this);
				addPoint(companyPoint.getcName(), companyPoint.getcAddrName(), companyPoint.getStLocation().lat,companyPoint.getStLocation().lon);
				startNavi();
			}else{
				initToastAndShow("公司未设置");
			}
			break;
		case R.id.tv_search_memo:
			if(favCount == 0){
				initToastAndShow("您未收藏");
			}else{
				Intent favIntent = new Intent(mContext,CollectionToGetActivity.class);
				favIntent.putExtra("favflag", FAVFALG);
				startActivity(favIntent);
			}
			break;
		case R.id.tv_dest_openmap:
			//打开地图
			Intent intent = new Intent();
			intent.setClass(this, OpenMap.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Order matters: the stored history is deleted, the shared list is cleared, the adapter
	 * redraws empty, and clearBackWhenEmpty then hides the whole history section.
	 */
	private void cleanHistory() {
		edbUserdata.deleteAllDestHist();
		searchInputList.clear();
		historyAdapter.NotifyDataSetChanged();
		btn_clean_history.setVisibility(View.GONE);

		clearBackWhenEmpty();
	}
	
	/**
	 * Sets up multi-route calculation with this activity as listener; naviCalroute wraps the same
	 * naviRouteCalculate instance.
	 */
	private void initNavi() {
		naviRouteCalculate = new NaviRouteCalculate(this,
				IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(this);
		naviCalroute = new NaviCalroute(this, naviRouteCalculate);
		pif = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the history section's visibility is re-checked on return; the list itself is not
		// reloaded.
		clearBackWhenEmpty();
	}

	private void clearBackWhenEmpty() {
		if (searchInputList == null || searchInputList.size() == 0) {
			rl_search_history.setVisibility(View.GONE);
		} else {
			rl_search_history.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes straight into searchInputList, the list the adapter draws from.
		DestHistDetail detail = searchInputList.get(position);
		if(detail!=null){
			naviRouteCalculate.setOnMapNaviListener(this);
			addPoint(detail.getcName(), detail.getcAddrName(), detail.getStLocation().lat,detail.getStLocation().lon);
			startNavi();
		}
	}

	/**
	 * Builds one destination with an empty phone number and address code 0, using the same
	 * coordinates for the absolute and the guide location, and makes it the only entry in pif.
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

	private void startNavi() {
		// Passes the single-point list to naviCalroute with true; the outcome comes back later
		// through onCalculateRouteSuccess or onCalculateRouteFailure.
		naviCalroute.checkAndOncreate(pif, true);
	}
	
	/**
	 * The remaining listener callbacks are left empty; only route success and failure are handled
	 * on this screen.
	 */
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
	public void onGetNavigationText(int icon, String text) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onCalculateRouteSuccess() {
		boolean isRunning = true;
		// One-element array used as an out-parameter: checkRouteState writes the network error
		// detail into slot 0.
		Integer[] netError = new Integer[1];
		if (!naviRouteCalculate.checkRouteState(
				naviCore.pif_CalcConditionEnumCurrent, netError)) {
			// A failed state check is treated as a failure: it is reported with code 0, then a
			// network error gets an alert and any other error a short toast.
			naviRouteCalculate.dealRouteCalculateFailed(0);
			Util.Log("netError", "netError-->" + netError[0]);
			if (netError[0] == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR) {
				UI_Utility.showAlert(
						DestActivity.this,
						getResources().getString(
								R.string.s_common_navi_netinfo));
			} else {
				Toast.makeText(DestActivity.this, R.string.r_calc_failure1,
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		naviRouteCalculate.dealMultiSuccessRoute();
		// The initial true is overwritten here by comparing the engine's running state with the
		// RUNNING value.
		isRunning = (navi.getUFORunningState().getValue() == IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING.getValue());
		if (isRunning) {
			navi.startGuide();
			startForPriratia();
		} else {
			// When the engine is not running, a setting of 0 opens RouteResult for the user to
			// review the routes; any other value starts guidance straight away.
			int imm = edbUserdata.getISRouteGuideStartImmedialtely();
			if (imm == 0) {
				Intent intent = new Intent();
				intent.setClass(DestActivity.this, RouteResult.class);
				startActivity(intent);
			} else {
				navi.startGuide();
				startForPriratia();
			}
		}
	}
	
	
	/** 算路成功确认跳转 */
	private void startForPriratia() {
		Intent intent = new Intent();
		intent.setClass(mContext, PriraTia.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Const.FLAG = 102;
		startActivity(intent);
		finish();
	}

	@Override
	public void onCalculateRouteFailure(int code) {
		// The engine's failure code is passed on unchanged before the generic failure toast is
		// shown.
		naviRouteCalculate.dealRouteCalculateFailed(code);
		Toast.makeText(DestActivity.this, R.string.r_calc_failure,
				Toast.LENGTH_SHORT).show();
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
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases the point list held by the EDBUserdata created in initWidget.
		edbUserdata.destoryPointList();
	}

}
