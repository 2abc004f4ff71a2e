/*
 * Lists each main POI category as a titled block whose grid shows its subcategories three per row.
 * Once the blocks are laid out, it scrolls to a requested category. A tap on a subcategory starts
 * an asynchronous around-point or around-route POI search for that subcategory's code. The tap
 * sets hasClickClass and shows a progress dialog that touch cannot cancel; the search callbacks
 * onListDone or onNetBad clear the flag and dismiss the dialog. A non-empty result opens
 * NearbyClassifyActivity with the query flags.
 */
package com.priratia.naviapp.nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.MapServicesException;
import com.priratia.api.services.poisearch.CategorySearch;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.services.poisearch.beans.PoiAroundQuery;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyListView;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边更多界面
 * 
 */
public class NearbyMoreActivity extends BaseActivity implements
		View.OnClickListener, PoiSearch.SearchDoneListener {

	private Context mContext = null; // 上下文
	/**
	 * Maps each main category name to the list holding that category's grid view, filled in
	 * actionDynamicView; a repeated name replaces the earlier entry.
	 */
	private Map<String, List<MyListView>> views = null; // 功能条目集合
	private LayoutInflater mInflater; // 填充器
	private ImageView iv_poi_back; // 返回
	private LinearLayout ll_nearby_more_wrap; // 动态条目外围容器
	
	/**
	 * Index of the main category to scroll to; the layout listener adds up the heights of all
	 * blocks before it.
	 */
	private int categoryIndex;//类别索引
	private int totalCount=0;
	private List<CategoryTagItem> transCategory;  // 类别
	private ScrollView scrollView=null;
	
	/**
	 * Read from ROUTE_FLAG with -1 when absent; handed to every adapter and forwarded unchanged to
	 * the results screen.
	 */
	private int intExtra; // 路线标识符
	/**
	 * When this equals "arroundRoute" the around-route search is used; any other value, or null,
	 * selects the around-point search.
	 */
	private String stringExtra; // 接收的标识符
	/**
	 * Optional location from TRANSLOACTION, read as index 0 latitude and index 1 longitude; null
	 * makes the query use Util.getUFOInfo() instead.
	 */
	private int[] locations; // 接收的定位点
	private PoiSearch poiSearch = null; // poi搜索
	private ProgressDialog dialog = null; // 进度条框
	/**
	 * 1 for an around-point search, 2 for around-route; assigned only after the async call returns
	 * without throwing.
	 */
	private int queryFlag = 0; // 搜索标识
	/**
	 * Name of the subcategory last searched, sent to the results screen as className.
	 */
	private String transName; // 标题名
	private static final long REQUEST_TIME_OUT=3000;
	private MyConfirmDialog confirmdialog=null;
	
	/**
	 * Allows only one tap at a time to start a search; cleared by the search callbacks, the dialog
	 * back key, or a search that fails to start.
	 */
	private boolean hasClickClass = false;
	private List<MyListView> listViews;
	
	/**
	 * ROUTE_MORE_ADDPY extra, passed on unchanged to the results screen.
	 */
	private String isPassPoint = "";
	
    private int currentCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_more);
		mContext = this;
		initTitle();
		initPoiSearch();
		// Must run before initData, because actionDynamicView hands intExtra and stringExtra to
		// each adapter it builds.
		initJudge();
		initWidget();
		initData();
		
	
	}

	private void initTitle() {
		TextView tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
		tv_poi_title.setText(R.string.function_more);
	}

	private void initPoiSearch() {
		poiSearch = new PoiSearch();
		poiSearch.setSearchDoneListener(this);
	}

	/**
	 * 初始化Judge
	 */
	private void initJudge() {
		Intent intent = getIntent();
		if (intent != null) {
			stringExtra = intent.getStringExtra("SEARCHFLAG");
			intExtra = intent.getIntExtra("ROUTE_FLAG", -1);
			locations = intent.getIntArrayExtra("TRANSLOACTION");
		}
		isPassPoint = intent.getStringExtra("ROUTE_MORE_ADDPY");
		// CategoryIndex defaults to 0, which makes the layout listener scroll to the very top.
		categoryIndex=intent.getIntExtra("CategoryIndex", 0);
	}

	private void initWidget() {
		mInflater = LayoutInflater.from(mContext);
		iv_poi_back = (ImageView) findViewById(R.id.iv_poi_back);
		ll_nearby_more_wrap = (LinearLayout) findViewById(R.id.ll_nearby_more_wrap);

		iv_poi_back.setOnClickListener(this);
		
		scrollView= (ScrollView) findViewById(R.id.scrollview);

	}

	private void initData() {
		views = new HashMap<String, List<MyListView>>();

		// 生成动态条目
		// 1. 所有条目集合
		CategorySearch categorySearch = new CategorySearch();
     	// Categories cached on the application object take priority;
     	// CategorySearch.getMainCategory is used only when that cache is null.
     	transCategory = PriraTiaAppliction.getInstance().transCategory;
		if(transCategory==null){
			transCategory = categorySearch.getMainCategory(); 
		}
		int categorySize = transCategory.size();
		for (int i = 0; i < categorySize; i++) {
			// Each main category gets its own inflated block, added at index i so child order
			// matches category order, which the scroll listener relies on.
			View dynamicView = mInflater.inflate(R.layout.nearby_more_item, null);
			listViews= new ArrayList<MyListView>();
			// 处理自定义dynamicView
			actionDynamicView(categorySearch, i, dynamicView);
			ll_nearby_more_wrap.addView(dynamicView, i);
		}
		ViewTreeObserver vto2 = ll_nearby_more_wrap.getViewTreeObserver();   
		// Child heights are known only after layout, so the offset is computed here; the listener
		// stays registered, so later layout passes scroll to the same offset again. Example:
		// categoryIndex 2 with blocks 300 and 450 px high scrolls to y = 750.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {        
		    @Override
		    public void onGlobalLayout() {
		    	// 滚动到指定类别的位置
		       int height=0;
		 	   for(int i=0;i<categoryIndex;i++){
		 		  height +=ll_nearby_more_wrap.getChildAt(i).getMeasuredHeight();
		 	   }
		 	   scrollView.scrollTo(0, height);
		    }
		});
	}
	
	/**
	 * @param tempName
	 * @param classCode
	 */
	private void initAroundQuery(String tempName, int classCode) {
		// Builds the around query for one subcategory code and starts it asynchronously; the
		// outcome arrives through onListDone or onNetBad, not as a return value.
		transName=tempName;
		PoiAroundQuery poiAroundQuery = new PoiAroundQuery();
		// UFO定位
		if (locations == null) {
			LonLat lonLat = Util.getUFOInfo();
			poiAroundQuery.setLocation(lonLat);
		} else {
			// 传入的定位点
			LonLat lonLat = new LonLat();
			// locations[0] goes to latitude and locations[1] to longitude, so the array must hold
			// at least two values.
			lonLat.setLat(locations[0]);
			lonLat.setLon(locations[1]);
			poiAroundQuery.setLocation(lonLat);
		}
	
		// 检索条目接口
		int usClassCode[] = { classCode };
		// The dialog is shown before the call starts and cannot be cancelled by touch;
		// onKeyListener lets the back key cancel the search.
		dialog = ProgressDialog.show(mContext, null, "正在检索....", true, false);
		dialog.setOnKeyListener(onKeyListener);
		poiAroundQuery.setUsClassCode(usClassCode);   
		try {
			// queryFlag is set only after the async call, so a call that throws leaves the
			// previous value in place.
			if (stringExtra != null
					&& stringExtra.equals("arroundRoute")) {
				poiSearch.searchPOIAroundRouteAsync(poiAroundQuery);
				queryFlag = 2;
			} else {
				poiSearch.searchPOIAroundAsync(poiAroundQuery);
				queryFlag = 1;
			}

		} catch (MapServicesException e) {
			// When the search cannot start, the guard is cleared here so the user can tap another
			// subcategory.
			e.printStackTrace();
			hasClickClass = false;
			dialog.dismiss();
			Toast.makeText(mContext, "检索失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills one category block: the title gets its icon, and the grid gets an adapter over that
	 * category's subcategories.
	 */
	private void actionDynamicView(CategorySearch categorySearch, int i, View dynamicView) {
		TextView tv_nearby_more = (TextView) dynamicView.findViewById(R.id.tv_nearby_more);
		MyListView lv_nearby_more = (MyListView) dynamicView.findViewById(R.id.lv_nearby_more);
		
		String getcName = transCategory.get(i).getcName();
		tv_nearby_more.setText(getcName);

		listViews.add(lv_nearby_more);
		views.put(getcName, listViews);
		// 处理图标
		// 1. 根据文本得到图标名称
		int[] cagoryImageName=UI_Utility.GetInstance().getCagoryImageName(getcName);
		// 2. 转换为图标
		 Drawable drawableFlag = getResources().getDrawable(cagoryImageName[0]); 
		 // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		 // drawable's minimum size.
		 drawableFlag.setBounds(0, 0, drawableFlag.getMinimumWidth(), drawableFlag.getMinimumHeight()); 
		 tv_nearby_more.setCompoundDrawables(drawableFlag, null, null, null);
		// 3. 获取子类别
		List<CategoryTagItem> subCategoryByMain = categorySearch.getSubCategoryByMain(getcName);
		// 4. 设置数据
		NearbyMoreAdapter moreAdapter = new NearbyMoreAdapter(mContext, subCategoryByMain,intExtra, stringExtra);
		lv_nearby_more.setAdapter(moreAdapter); 

	}

	/**
	 * 搜索完成处理
	 */
	@Override
	public void onListDone(int thisLoadCnt) {
		// The guard is cleared first, so a new subcategory can be tapped whether or not this
		// search found anything.
		hasClickClass = false;
		// Any positive count opens the results screen; zero or a negative count only shows the
		// no-result toast.
		if (thisLoadCnt > 0) {
			Intent transIntent = new Intent(mContext,NearbyClassifyActivity.class);
			transIntent.putExtra("ROUTE_FLAG", intExtra);
			transIntent.putExtra("QUERY_FLAG", queryFlag); // 查询标志
			transIntent.putExtra("THIS_LOADCNT", thisLoadCnt); // 本次加载数量
			// Search mode is queryFlag plus two, so 3 for an around-point search and 4 for an
			// around-route search.
			transIntent.putExtra("IN_SEARCHMODE", queryFlag + 2); // 搜索模式
			transIntent.putExtra("className", transName);
			transIntent.putExtra("ROUTE_MORE_ADDPY", isPassPoint);
			startActivity(transIntent);  
			// In both branches the progress dialog is dismissed and the confirm dialog is closed
			// if it is showing.
			dialog.dismiss();
			if (confirmdialog != null && confirmdialog.isShowing()) {
				confirmdialog.dismiss();
			}
		} else {
			// 提示用户无查询结果
			Toast.makeText(
							mContext,
							getResources().getString(
									R.string.s_search_no_search_date),
							Toast.LENGTH_LONG).show();
			dialog.dismiss();
			if (confirmdialog != null && confirmdialog.isShowing()) {
				confirmdialog.dismiss();
			}
		}
	}

	/**
	 * 按键点击监听
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the key-down of back reacts, so the key-up of the same press does not run the
			// cancel a second time.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
				poiSearch.cancelSearchAsync();
				hasClickClass = false;
			}
			// Returns false so the dialog still gets its own default handling of the key.
			return false;
		}
	};

	@Override
	public void onSnippetDone(List<SnippetItem> list) {
	}

	@Override
	public void onBackPressed() {
		// While the progress dialog shows, back only closes it and does not leave the screen.
		if (dialog != null && dialog.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();
		}
	}

	public void dismissDialog() {
		// Dismissal is skipped while the activity is finishing; a null or hidden dialog is left
		// alone.
		if (!isFinishing())
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
	}

	/**
	 * 绑定服务
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The search service is bound again on every resume, before the user can tap a
		// subcategory.
		poiSearch.bindME();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_poi_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onNetBad() {
		// Clears the guard and replaces the progress dialog with a network alert, so the user can
		// tap again afterwards.
		hasClickClass = false;
		dialog.dismiss();
		UI_Utility.showAlert(mContext, getResources().getString(R.string.s_common_navi_netinfo));
	}
	
	private void badNetRetry(){
		dialog.dismiss();
		confirmdialog = new MyConfirmDialog(mContext, R.style.MyDialog,getResources().getString(R.string.confirm_title), 
				getResources().getString(R.string.s_common_navi_netinfo), 
				getResources().getString(R.string.s_common_navi_retry), new View.OnClickListener() {
					
					@Override  
					public void onClick(View v) {
						initAroundQuery(transName, currentCode);
						confirmdialog.dismiss();
					}
				});
		confirmdialog.show();
	}

	/**
	 * 自定义适配器，每行显示三个子类别
	 * 
	 * 
	 */
	public class NearbyMoreAdapter extends BaseAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;
		private List<CategoryTagItem> subCategoryByMain = null;
		private int mIntExtra = 0;
		private String mStringExtra = null;

		/**
		 * 自定义适配器构造函数
		 * 
		 * @param context
		 * @param subCategoryByMain
		 * @param intExtra
		 * @param stringExtra
		 */
		public NearbyMoreAdapter(Context context,
				List<CategoryTagItem> subCategoryByMain, int intExtra,
				String stringExtra) {
			if (this.subCategoryByMain != null) {
				this.subCategoryByMain.clear();
			}
			this.context = context;
			mIntExtra = intExtra;
			mStringExtra = stringExtra;
			this.subCategoryByMain = subCategoryByMain;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Rows equal the subcategory count divided by three, rounded up: 7 subcategories give
			// 3 rows, 6 give 2, and 0 give none.
			int count = subCategoryByMain.size();
			return count % 3 == 0 ? count / 3 : count / 3 + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null because rows are built straight from subCategoryByMain by index in
			// getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void NotifyDataSetChanged() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates its layout and stores its six views in a holder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.nearby_more, null);
				holder.tv_more_one = (TextView) convertView.findViewById(R.id.tv_more_one);
				holder.tv_more_two = (TextView) convertView.findViewById(R.id.tv_more_two);
				holder.tv_more_three = (TextView) convertView.findViewById(R.id.tv_more_three);
				holder.tv_code_one = (TextView) convertView.findViewById(R.id.tv_code_one);
				holder.tv_code_two = (TextView) convertView.findViewById(R.id.tv_code_two);
				holder.tv_code_three = (TextView) convertView.findViewById(R.id.tv_code_three);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Slot k of row p shows item p*3+k. Example: 7 items leave remainder 1, so row 2 shows
			// only item 6 and blanks slots two and three.
			int countNum = subCategoryByMain.size();
			// 整除情况
			if (countNum % 3 == 0) {
				holder.tv_more_one.setText(subCategoryByMain.get(position
						* 3).getcName());
				// The code text view holds the first entry of getUsClassCode as text; the click
				// handlers parse it back into an int.
				holder.tv_code_one.setText(String.valueOf(subCategoryByMain.get(position * 3)
						.getUsClassCode()[0]));
				holder.tv_code_two.setText(String.valueOf(subCategoryByMain.get(position * 3 + 1)
						.getUsClassCode()[0]));
				holder.tv_code_three.setText(String.valueOf(subCategoryByMain.get(position * 3 + 2)
						.getUsClassCode()[0]));
				holder.tv_more_two.setText(subCategoryByMain.get(position * 3
						+ 1).getcName());
				holder.tv_more_three.setText(subCategoryByMain.get(position * 3
						+ 2).getcName());
			}
			// 余数1
			if (countNum % 3 == 1) {
				// 取最后一行
				if (position + 1 == getCount()) {
					holder.tv_more_one.setText(subCategoryByMain.get(position
							* 3).getcName());
					holder.tv_code_one.setText(String.valueOf(subCategoryByMain.get(position * 3)
							.getUsClassCode()[0]));
					holder.tv_more_two.setText("");
					holder.tv_more_three.setText("");
					holder.tv_code_two.setText("");
					holder.tv_code_three.setText("");
				} else {
					holder.tv_more_one.setText(subCategoryByMain.get(position
							* 3).getcName());
					holder.tv_more_two.setText(subCategoryByMain
							.get(position * 3 + 1).getcName());
					holder.tv_more_three.setText(subCategoryByMain
							.get(position * 3 + 2).getcName());
					holder.tv_code_one.setText(String.valueOf(subCategoryByMain.get(position * 3)
							.getUsClassCode()[0]));
					holder.tv_code_two.setText(String.valueOf(subCategoryByMain.get(position * 3 + 1)
							.getUsClassCode()[0]));
					holder.tv_code_three.setText(String.valueOf(subCategoryByMain.get(position * 3 + 2)
							.getUsClassCode()[0]));
				}
			}

			// 余数2
			if (countNum % 3 == 2) {
				// Last row with remainder 2: slot three is cleared here so no text from a
				// recycled row remains.
				if (position + 1 == getCount()) {
					holder.tv_more_one.setText(subCategoryByMain.get(position
							* 3).getcName());
					holder.tv_more_two.setText(subCategoryByMain
							.get(position * 3 + 1).getcName());
					holder.tv_code_one.setText(String.valueOf(subCategoryByMain.get(position * 3)
							.getUsClassCode()[0]));
					holder.tv_code_two.setText(String.valueOf(subCategoryByMain.get(position * 3 + 1)
							.getUsClassCode()[0]));
					holder.tv_more_three.setText("");
					holder.tv_code_three.setText("");
				} else {
					holder.tv_more_one.setText(subCategoryByMain.get(position
							* 3).getcName());
					holder.tv_more_two.setText(subCategoryByMain
							.get(position * 3 + 1).getcName());
					holder.tv_more_three.setText(subCategoryByMain
							.get(position * 3 + 2).getcName());
					holder.tv_code_one.setText(String.valueOf(subCategoryByMain.get(position * 3)
							.getUsClassCode()[0]));
					holder.tv_code_two.setText(String.valueOf(subCategoryByMain.get(position * 3 + 1)
							.getUsClassCode()[0]));
					holder.tv_code_three.setText(String.valueOf(subCategoryByMain.get(position * 3 + 2)
							.getUsClassCode()[0]));
				}
			}

			// Item点击事件监听
			final String nameOne = holder.tv_more_one.getText().toString();
			// Names and codes are read back from the views after they are filled, so each click
			// handler captures this row's values.
			final String nameTwo = holder.tv_more_two.getText().toString();
			final String nameThree = holder.tv_more_three.getText().toString();
			final String codeOne = holder.tv_code_one.getText().toString();
			final String codeTwo = holder.tv_code_two.getText().toString();
			final String codeThree = holder.tv_code_three.getText().toString();
			// A slot is disabled when its name or code is empty and enabled otherwise, so a
			// recycled view is set again for each row.
			holder.tv_more_one.setEnabled(!(TextUtils.isEmpty(nameOne) || TextUtils.isEmpty(codeOne)));
			holder.tv_more_two.setEnabled(!(TextUtils.isEmpty(nameTwo) || TextUtils.isEmpty(codeTwo)));
			holder.tv_more_three.setEnabled(!(TextUtils.isEmpty(nameThree) || TextUtils.isEmpty(codeThree)));
			holder.tv_more_one.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The guard is set before the search starts, so repeated quick taps start only
					// one search until a callback resets it.
					if (!hasClickClass) {
						hasClickClass = true;
						System.out.println("nameOne" + nameOne);
						System.out.println("codeOne" + codeOne);
						if (!TextUtils.isEmpty(nameOne) && !TextUtils.isEmpty(codeOne)) {
							// parseInt reads the code text this getView wrote from getUsClassCode.
							initAroundQuery(nameOne,
									Integer.parseInt(codeOne));
						}
					}
				}
			});
			holder.tv_more_two.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (!hasClickClass) {
						hasClickClass = true;
						if (!TextUtils.isEmpty(nameTwo)&& !TextUtils.isEmpty(codeTwo)) {
							initAroundQuery(nameTwo,
									Integer.parseInt(codeTwo));
						}
					}
				}
			});
			holder.tv_more_three.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (!hasClickClass) {
						hasClickClass = true;
						if (!TextUtils.isEmpty(nameThree)&& !TextUtils.isEmpty(codeThree)) {
							initAroundQuery(nameThree,
									Integer.parseInt(codeThree));
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Keeps the three name views and three code views of one row, found once per inflated row.
		 */
		private class ViewHolder {
			TextView tv_more_one;
			TextView tv_more_three;
			TextView tv_more_two;
			TextView tv_code_one;
			TextView tv_code_three;
			TextView tv_code_two;
		}
	}
	

}
