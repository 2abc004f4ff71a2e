/*
 * Shows the points of interest of one category in a list that loads 15 at a time from PoiSearch,
 * and opens a map screen when an item is tapped. onCreate reads the intent extras, sets up the
 * search and runs the first load. When searchPOIAround returns null, the rows come later through
 * onListDone, which either finishes the first load or appends the next page. Reaching the bottom
 * of the list runs scrollListener, and isSecondEnableScroll lets only one page request run at a
 * time; the callbacks, the network failure handler and the dialog's back key set it true again.
 */
package com.priratia.naviapp.nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.services.poisearch.beans.PoiResult;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.search.SearchOpenMapActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.AutoLoadListener;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.List;

public class NearbyClassifyActivity extends BaseActivity implements
		View.OnClickListener, PoiSearch.SearchDoneListener,AdapterView.OnItemClickListener{

	private Context mContext=null;
	private PoiSearch poiSearch=null;
	private PoiResult exPoiResult;
	private ProgressDialog dialog;
	private TextView tv_poi_title;
	private ImageView iv_poi_back;
	private ListView lv_classify;
	private String title;
	private boolean isFristLoading=true;
	/**
	 * Counts the pages already in poiList. It starts at 1 because the first load fills page one,
	 * and it only moves forward once a page's rows arrive.
	 */
	private int page=1;
	private static final int PAGE_COUNT = 15;
	private List<PoiItem> poiList;
	private NearbyClassifyAdapter nearbyAdapter;
	private int queryFlag=0;
	private MyConfirmDialog confirmdialog = null;
	private int intExtra;
	private String isPassPoint="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		mContext=this;
		poiSearch=new PoiSearch();
		poiSearch.setSearchDoneListener(this);
		Intent intent  = getIntent();
		if(intent!=null){
			intExtra=intent.getIntExtra("ROUTE_FLAG", -1);
			title=intent.getStringExtra("className");
			queryFlag=intent.getIntExtra("QUERY_FLAG", -1); 
			int loadCount =intent.getIntExtra("THIS_LOADCNT", -1);
			int searchmode =intent.getIntExtra("IN_SEARCHMODE", -1);
			poiSearch.setSearchMode(searchmode,loadCount);
		}
		// The pass-point value goes both to the adapter and to the OpenMap extras in onItemClick.
		isPassPoint=intent.getStringExtra("ROUTE_MORE_ADDPY");
		initWidget();
	}
	AutoLoadListener scrollListener=new AutoLoadListener() {
		public void execute() {
			Util.Log("NearbyClass", "isSecondEnableScroll="+isSecondEnableScroll+">>>page="+page);
			// The flag is cleared before any request, so further scroll events do nothing until a
			// branch below or a callback sets it back.
			if(isSecondEnableScroll){
			isSecondEnableScroll=false;
			// A page shorter than 15 means the source has run out; for example 37 items gives 37 %
			// 15 = 7, so no request is made.
			if(poiList.size()%PAGE_COUNT!=0){
				Toast.makeText(mContext, "没有更多的数据要显示了.", Toast.LENGTH_SHORT).show();
				isSecondEnableScroll=true;
			}else if (totalRow==PAGE_COUNT*page) {
				Toast.makeText(mContext, "没有更多的数据要显示了.", Toast.LENGTH_SHORT).show();
				isSecondEnableScroll=true;
			}else {
				int currentPage=page+1;
				Toast.makeText(mContext, "第"+currentPage+"页", Toast.LENGTH_SHORT).show();
				// The offset for page n is (n - 1) * 15, so page 2 asks from offset 15.
				exPoiResult=poiSearch.searchPOIAround(queryFlag, (currentPage-1)*PAGE_COUNT, PAGE_COUNT);
				// On null, page is left as it is and the dialog blocks input; onListDone then
				// increments page and queries that same offset again.
				if(exPoiResult==null){
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = ProgressDialog.show(mContext, null, "数据加载...",
							true, false);
					dialog.setOnKeyListener(onKeyListener);
					dialog.show();
				}else{
			    page++;
				List<PoiItem> exPoiList = exPoiResult.getPoiList();
				poiList.addAll(exPoiList);
				nearbyAdapter.notifyDataSetChanged();
				isSecondEnableScroll = true;
				}
			}
			}
		};
		};
	private int oldPage=0;
	private void initWidget() {
		iv_poi_back = (ImageView) findViewById(R.id.iv_poi_back);
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
		lv_classify = (ListView) findViewById(R.id.lv_classify);
		lv_classify.setOnScrollListener(scrollListener);
		lv_classify.setOnItemClickListener(this);
		tv_poi_title.setText(title);
		iv_poi_back.setOnClickListener(this);
		fristLoadingData();
	}
	private void fristLoadingData() {
		if (isFristLoading) {
			// The first load always asks for offset 0 with a page of 15. A null result means the
			// data is not ready yet, and onListDone repeats this load when it is.
			PoiResult poiResult = poiSearch.searchPOIAround(queryFlag, 0, PAGE_COUNT);
			if (poiResult == null) {
				return;
			}
			poiList = poiResult.getPoiList();
			totalRow=poiResult.getTotalRows();
			if (totalRow==0) {
               Toast.makeText(mContext, getResources().getString(R.string.s_search_no_search_date),Toast.LENGTH_LONG).show();
			}
			nearbyAdapter = new NearbyClassifyAdapter(mContext, poiList,
					intExtra,isPassPoint);
			lv_classify.setAdapter(nearbyAdapter);
			isFristLoading = false;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_poi_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	protected void onResume() {
		super.onResume();
		poiSearch.bindME();
	}

	private static final int NEARBY_OPEN_MAP = 103;


	/**
	 * A count of 0 ends paging. Whatever the branch, the dialog is closed and scrolling is enabled
	 * again at the end.
	 */
	public void onListDone(int thisLoadCnt) {
		if (thisLoadCnt==0) {
			Toast.makeText(mContext, "没有更多内容了", Toast.LENGTH_LONG).show();
		}else if (isFristLoading) {
			fristLoadingData();
		}else {
			page++;
			exPoiResult=poiSearch.searchPOIAround(queryFlag, (page-1)*PAGE_COUNT, PAGE_COUNT);
			if(exPoiResult!=null){
			List<PoiItem> exPoiList = exPoiResult.getPoiList();
				poiList.addAll(exPoiList);
				nearbyAdapter.notifyDataSetChanged();
			}			
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		isSecondEnableScroll=true;
	
	}

	public void onSnippetDone(List<SnippetItem> list) {
		
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Route flag 130 sends the chosen place straight to OpenMap with its coordinates and
		// pass-point for route planning; any other value shows it on SearchOpenMapActivity.
		if(intExtra!=130){
			searchOpenMap(position);
		}else{
			Intent startRouteMain = new Intent(mContext, OpenMap.class);
			int lon=poiList.get(position).getStLocation().getLon();
			int lat=poiList.get(position).getStLocation().getLat();
			startRouteMain.putExtra("OPENMAP_NAME",poiList.get(position).getcName());
			startRouteMain.putExtra("OPENMAP_LON", lon);
			startRouteMain.putExtra("OPENMAP_LAT", lat);
			startRouteMain.putExtra("add_passPy", isPassPoint);
			startRouteMain.putExtra("TO_MAP_ROUTE","search_to_route");
			startActivity(startRouteMain);
		}
	}
	private boolean isSecondEnableScroll=true;
	private int totalRow;
	/**
	 * 
	 * 点击搜索项时进入开图界面
	 */
	private void searchOpenMap( int position) {
		Intent startSearchMap = new Intent(mContext,	SearchOpenMapActivity.class);
		int lon=poiList.get(position).getStLocation().getLon();
		int lat=poiList.get(position).getStLocation().getLat();
			// The target screen reads these values from the shared Const fields rather than from
			// intent extras.
			Const.LON=lon;
			Const.LAT=lat;
			Const.FLAG=NEARBY_OPEN_MAP;
			Const.PAGE=page;
			Const.POSTION=position;
			Const.NEARBY_FLAG=(queryFlag*4);

			// Integer division has already dropped the fraction, so ceil has no effect and the
			// result is position / 15 + 1; position 17 gives page 2.
			int oldPage = (int) Math.ceil(position/PAGE_COUNT)+1;
			this.oldPage=oldPage;
			// This replaces the page value stored above, so the map screen gets the page that
			// holds the tapped item.
			Const.PAGE = this.oldPage;
			// For page 2 the slice is 15 to 30, capped to the list size when the last page is
			// short.
			int fromIndex = (this.oldPage - 1) * PAGE_COUNT;
			int toIndex = fromIndex + PAGE_COUNT;
			if (poiList.size() < toIndex) {
				toIndex = poiList.size();
			}
			// The slice is copied into a new list before it is handed to the application object,
			// so later appends to poiList do not change it.
			List<PoiItem> actionPoiList = new ArrayList<PoiItem>(poiList.subList(fromIndex, toIndex));
			PriraTiaAppliction.getInstance().transPoiList = actionPoiList;
			startActivity(startSearchMap);
	}
	@Override
	public void onBackPressed() {
		// 当 dialog 存在且正在显示，点击后退按钮，取消 dialog
		if (dialog != null && dialog.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 取消 Dialog
	 */
	public void dismissDialog() {
		// The isFinishing check keeps the dialog from being dismissed while the activity is being
		// torn down.
		if (!isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// The progress dialog is created as not cancelable, so this listener is the only thing
			// that closes it on back. It also cancels the pending search so that no page arrives
			// afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
				poiSearch.cancelSearchAsync();
				isSecondEnableScroll=true;
			}

			// Returning false leaves the key event unconsumed.
			return false;

		}

	};

	/**
	 * Scrolling is enabled again so that the user can retry by scrolling once the network returns.
	 */
	public void onNetBad() {
        if (dialog != null) {
            dialog.dismiss();
        }
        UI_Utility.showAlert(mContext, getResources().getString(R.string.s_common_navi_netinfo));
        isSecondEnableScroll=true;		
	}
}
