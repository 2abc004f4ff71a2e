/*
 * Lists POI categories and starts a nearby or along-route search when a sub-category is tapped.
 * onCreate reads the intent extras first, because the title, the search centre and the search type
 * all depend on them. It then inflates one row per main category from CategorySearch, filling five
 * sub-category labels and a "more" link to NearbyMoreActivity. A tap starts an async PoiSearch
 * query behind a modal progress dialog. hasClickClass blocks further taps until onListDone,
 * onNetBad, a failed start or a back-key cancel clears it. onListDone opens NearbyClassifyActivity
 * when results exist, and otherwise shows a toast.
 */
package com.priratia.naviapp.nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.MapServicesException;
import com.priratia.api.services.poisearch.CategorySearch;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.PoiSearch.SearchDoneListener;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.services.poisearch.beans.PoiAroundQuery;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseActivity implements  OnClickListener,SearchDoneListener {
	protected static final int ROUTE_GOTO_SEARCH = 130;
	private static final long REQUEST_TIME_OUT = 3000L;
	private ImageView iv_poi_back;
	private LayoutInflater mInflater;
	private TextView tv_poi_title;
	/**
	 * Number of sub-category labels filled per row; it must not exceed the five label views or the
	 * size of the sub-category list, or get(j) throws IndexOutOfBoundsException.
	 */
	private int itemCount = 5;
	private LinearLayout ll_nearby_wrap;
	private int intExtra;
	private List<CategoryTagItem> mainCategory;
	private List<TextView> textViews;
	//检索方式标识（1周边，2沿途）
	private int queryFlag = 0;
	/**
	 * Set only when OPENMAPFLAG is 111; index 0 is used as latitude and index 1 as longitude.
	 */
	private int[] locations;
	private String stringExtra;
	private MyConfirmDialog confirmdialog = null;
	
	private int totalCount = 0;
	private PoiSearch poiSearch = null;
	private ProgressDialog dialog = null;
	private Context mContext = null;
	/**
	 * Maps each main category name to its row's labels; a duplicate name would replace the earlier
	 * row's list.
	 */
	private Map<String,List<TextView>> views = null;
	private String isPassPoint = "";
	/**
	 * True while a search is in flight, so a second tap cannot start a parallel query.
	 */
	private boolean hasClickClass = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		mContext = this;
		initPoiSearch();
		initJudge();
		initWidget();
		initData();
	}

	private void initPoiSearch() {
		poiSearch = new PoiSearch();
		poiSearch.setSearchDoneListener(this);
	}

	private void initJudge() {
		Intent intent = getIntent();
		if (intent != null) {
			intExtra = intent.getIntExtra("ROUTE_FLAG", -1);
			stringExtra = intent.getStringExtra("SEARCHFLAG");
			// The default of -2 means a missing extra never matches 111, and locations stays null.
			if (intent.getIntExtra("OPENMAPFLAG", -2) == 111) {
				locations = intent.getIntArrayExtra("POILOCATION");
			}
			isPassPoint = intent.getStringExtra("ROUTE_MORE_ADDPY");
		}
	}

	private void initWidget() {
		mInflater = LayoutInflater.from(mContext);
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
		iv_poi_back = (ImageView) findViewById(R.id.iv_poi_back);
		ll_nearby_wrap = (LinearLayout) findViewById(R.id.ll_nearby_wrap);
		// 根据路线行驶跳转过来的类型，更改标题
		if (stringExtra != null && stringExtra.equals("arroundRoute")) {
			tv_poi_title.setText(R.string.my_sousuo);
		} else {
			tv_poi_title.setText(R.string.s_nearby_title);
		}

		iv_poi_back.setOnClickListener(this);
	}

	private void initData() {
		views = new HashMap<String, List<TextView>>();
		CategorySearch categorySearch = new CategorySearch();
		// 获得大分类
		mainCategory = categorySearch.getMainCategory();

		int categorySize = mainCategory.size();
		for (int i = 0; i < categorySize; i++) {

			// Inserting at index i keeps the rows in the order of the main-category list.
			View dynamicView = mInflater.inflate(R.layout.nearby_item, null);
			// A fresh list for every row; actionDynamicView reads this field, so it must be set
			// before that call.
			textViews = new ArrayList<TextView>();
			actionDynamicView(categorySearch, i, dynamicView);
			ll_nearby_wrap.addView(dynamicView, i);
		}
	}

	private void actionDynamicView(CategorySearch categorySearch, final int i,  View dynamicView) {
		// 每个view
		TextView tv_classify_icon = (TextView) dynamicView.findViewById(R.id.tv_classify_icon);
		TextView tv_classify_more = (TextView) dynamicView.findViewById(R.id.tv_classify_more);
		ImageView iv_dynamic_icon = (ImageView) dynamicView.findViewById(R.id.iv_dynamic_icon);

		// 添加五个textview
		TextView tv_classify_one = (TextView) dynamicView.findViewById(R.id.tv_classify_one);
		TextView tv_classify_two = (TextView) dynamicView.findViewById(R.id.tv_classify_two);
		TextView tv_classify_three = (TextView) dynamicView.findViewById(R.id.tv_classify_three);
		TextView tv_classify_four = (TextView) dynamicView.findViewById(R.id.tv_classify_four);
		TextView tv_classify_five = (TextView) dynamicView.findViewById(R.id.tv_classify_five);

		// 每个item的设置成五个，以及更多
		tv_classify_more.setText(getResources().getString(R.string.s_search_more));
	
		// 头部的
		final String getcName = mainCategory.get(i).getcName();
		textViews.add(tv_classify_one);
		textViews.add(tv_classify_two);
		textViews.add(tv_classify_three);
		textViews.add(tv_classify_four);
		textViews.add(tv_classify_five);
		views.put(getcName,textViews);

		tv_classify_icon.setText(getcName);
		// Index 0 is the drawable shown left of the row title; index 1 is the image for
		// iv_dynamic_icon.
		int[] cagoryImageName = UI_Utility.GetInstance().getCagoryImageName(
				getcName);
		Drawable drawableFlag = getResources().getDrawable(cagoryImageName[0]);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size.
		drawableFlag.setBounds(0, 0, drawableFlag.getMinimumWidth(),
				drawableFlag.getMinimumHeight());
		tv_classify_icon.setCompoundDrawables(drawableFlag, null, null, null);
		iv_dynamic_icon.setImageResource(cagoryImageName[1]);

		// 获取大分类对应的小分类
		List<CategoryTagItem> subCategoryByMain = categorySearch
				.getSubCategoryByMain(getcName);

		for (int j = 0; j < itemCount; j++) {
			List<TextView> list = views.get(getcName);
			// 获取分类编码标识。
			final int[] classCode = subCategoryByMain.get(j).getUsClassCode();
			final TextView tempTv = list.get(j);
			final String tempName = subCategoryByMain.get(j).getcName();
			tempTv.setText(subCategoryByMain.get(j).getcName());
			tempTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!hasClickClass ){
						hasClickClass = true;
					initAroundQuery(tempName,classCode[0]);
					}
				}
			});
		}
		// 更多
		tv_classify_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NearbyMoreActivity.class);
				// The category list goes through the application singleton; the index i tells the
				// next screen which category was chosen.
				PriraTiaAppliction.getInstance().transCategory = mainCategory;
				intent.putExtra("TRANSLOACTION", locations);
				intent.putExtra("SEARCHFLAG", stringExtra);
				intent.putExtra("ROUTE_FLAG", intExtra);
				intent.putExtra("ROUTE_MORE_ADDPY",isPassPoint);
				intent.putExtra("CategoryIndex", i);
				startActivity(intent); 
			}
		});
	}
	private String transName;
	private int currentCode;
	private void initAroundQuery(String tempName, int classCode) {
		transName = tempName;
		currentCode = classCode;
		PoiAroundQuery poiAroundQuery = new PoiAroundQuery();
		// With no location from the intent, the search centre comes from Util.getUFOInfo.
		if (locations == null) {
			LonLat lonLat = Util.getUFOInfo(); //返回搜索中心点的经纬度
			poiAroundQuery.setLocation(lonLat);
		} else {
			LonLat lonLat = new LonLat();
			lonLat.setLat(locations[0]);
			lonLat.setLon(locations[1]);
			poiAroundQuery.setLocation(lonLat);
		}
		int[] usClassCode = {classCode}; 
		// The dialog is not cancelable, so back does not close it directly; onKeyListener handles
		// back instead.
		dialog = ProgressDialog.show(mContext, null, "正在检索....", true, false);
		dialog.setOnKeyListener(onKeyListener);
		poiAroundQuery.setUsClassCode(usClassCode);
			try { 
				if (stringExtra != null && stringExtra.equals("arroundRoute")) {
					poiSearch.searchPOIAroundRouteAsync(poiAroundQuery); 
					// queryFlag is set only if the call did not throw, so a failed start keeps its
					// previous value.
					queryFlag = 2;
				} else { 
					poiSearch.searchPOIAroundAsync(poiAroundQuery);
					queryFlag = 1;
				}
			} catch (MapServicesException e) {
				e.printStackTrace();
				// A failed start clears hasClickClass, so the categories can be tapped again.
				hasClickClass = false;
				dialog.dismiss();
				Toast.makeText(mContext, "检索失败", Toast.LENGTH_SHORT).show();
			}
	}
	
	private OnKeyListener onKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// On back press, this closes the dialog, cancels the pending search and re-enables
			// taps. It returns false, so the key is not marked as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                    poiSearch.cancelSearchAsync();
                    hasClickClass = false;
                }
            }
			return false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		poiSearch.bindME();
	}

	@Override
	public void onListDone(int thisLoadCnt) {
		// Cleared first, so taps are enabled again whether or not results were found.
		hasClickClass = false;
		if (thisLoadCnt > 0) { 
			Intent transIntent = new Intent(mContext, NearbyClassifyActivity.class);
			transIntent.putExtra("ROUTE_FLAG", intExtra);
			transIntent.putExtra("QUERY_FLAG", queryFlag);
			transIntent.putExtra("THIS_LOADCNT", thisLoadCnt);
			// Derived from queryFlag: a nearby search (1) sends 3, and an along-route search (2)
			// sends 4.
			transIntent.putExtra("IN_SEARCHMODE", (queryFlag+2));
			transIntent.putExtra("className", transName);
			transIntent.putExtra("ROUTE_MORE_ADDPY",isPassPoint);
			startActivity(transIntent);
			dialog.dismiss();
			if(confirmdialog != null && confirmdialog.isShowing())
			   confirmdialog.dismiss();
		}else{
			Toast.makeText(mContext, getResources().getString(R.string.s_search_no_search_date), Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			if(confirmdialog != null && confirmdialog.isShowing())
			confirmdialog.dismiss();
		}
	}

	@Override
	public void onSnippetDone(List<SnippetItem> list) {
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		// While a search dialog is showing, back only closes it and keeps the activity open.
		if (dialog != null && dialog.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (dialog == null || !dialog.isShowing())) {
			// A back press with no dialog showing resets the shared activity list through
			// onMyExit, then lets the default handling continue.
			onMyExit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void dismissDialog() {
		// Skips the dismiss while the activity is finishing or when no dialog is shown.
		if (!isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}


	@Override
	public void onNetBad() {
		// Taps are enabled again and the progress dialog is closed before the network alert is
		// shown.
		hasClickClass = false;
		if(dialog != null){
		dialog.dismiss();
		}
		UI_Utility.showAlert(mContext,
				getResources().getString(R.string.s_common_navi_netinfo));
	}
	
	
	/**
	 * Replaces the progress dialog with a confirm dialog whose button reruns the last query from
	 * transName and currentCode.
	 */
	private void netBadRetry() {
		dialog.dismiss();
		confirmdialog = new MyConfirmDialog(
				mContext,
				R.style.MyDialog,
				getResources().getString(R.string.confirm_title),
				getResources().getString(R.string.s_common_navi_netinfo),
				getResources().getString(R.string.s_common_navi_retry),
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initAroundQuery(transName,currentCode);
						confirmdialog.dismiss();
					}
				});
		confirmdialog.show();

	}
	
	private void onMyExit() {
		// Only acts when the counter is positive: it zeroes NearbyActivityCount and empties
		// activityList.
		if(NearbyActivityCount > 0){
			NearbyActivityCount = 0;
			activityList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		switch (id) {
		case R.id.iv_poi_back:
			onMyExit();
			finish();
			break;
		}
	}
}
