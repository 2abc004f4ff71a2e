/*
 * Drives a keyword search screen for points of interest by swapping one of three inflated views
 * into ll_main_search: the start view (search history plus quick nearby categories), the
 * suggestion view shown while typing, and the paged result view. Each text change posts a delayed
 * handler message, and a suggestion search starts only if the text is still the same when that
 * message arrives. PoiSearch reports back through onSnippetDone, onListDone and onNetBad. Results
 * come 15 per page, and more pages load as the list scrolls. backType records what the back icon
 * does in the current state. Tapping an item puts coordinates in Const statics and a list in the
 * application singleton, then opens a map screen, or opens OpenMap when the route flag is 130.
 */
package com.priratia.naviapp.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.MapServicesException;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.beans.PoiAroundQuery;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.services.poisearch.beans.PoiResult;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.services.poisearch.beans.SnippetResultTypeEnum;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.nearby.NearbyClassifyActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyListView;
import com.priratia.naviapp.utils.AutoLoadListener;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键字搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		PoiSearch.SearchDoneListener, MapNatvieCallback.OnGetMyLocationCityInfoListener {
	/** 跳转地图时的来源标记 */
	private static final int SEARCH_OPEN_MAP = 100;
	private Context mContext = null;
	private EditText et_search;
	private Button btn_search;
	private ImageView iv_search_back;
	private LinearLayout ll_main_search;
	private LinearLayout ll_init_search;
	private LinearLayout ll_search;
	private RelativeLayout rl_search_history;
	private LayoutInflater mInflater;
	private View initView;
	private Button btn_clean_history;
	private MyListView lv_histoty;
	private TextView lv_result_textView;
	/**
	 * History strings loaded from EDBUserdata, at most 20; every use checks it for null or empty
	 * before deciding whether the clear button and history section show.
	 */
	private List<String> searchInputList;
	private SearchHistoryAdapter historyAdapter;
	private EDBUserdata edbUserdata;
	private LinearLayout ll_search_gas;
	
	// 联想搜索界面
	private RelativeLayout rl_search_associate;
	private ListView lv_search_associate;
	private RelativeLayout rl_search_loading;
	private ProgressBar pb_loading;
	private SearchAssociateAdapter associateAdapter;
	/**
	 * Suggestion rows: after each text change index 0 holds firstSnippetItem, and onSnippetDone
	 * appends the returned items after it, so list positions match adapter positions.
	 */
	private List<SnippetItem> associateInputList;
	/**
	 * PoiItem copies of the online suggestions only, built in step with associatePoiList so both
	 * lists share the same indices; handed to the map screen through the application singleton.
	 */
	private List<PoiItem> associatePoiItemList;
	/**
	 * Online-only subset of associateInputList; searchOpenMap uses indexOf on it to turn a
	 * suggestion row position into an index into associatePoiItemList.
	 */
	private List<SnippetItem> associatePoiList;
	
	// 结果界面
	private RelativeLayout rl_search_result;
	private ListView lv_result;
	private SearchResultAdapter resultAdapter;
	/**
	 * Loaded result rows: replaced by the first page's list on the first callback, then grown by
	 * appending later pages, so its size is always a count of fetched rows.
	 */
	private List<PoiItem> poiList;
	/**
	 * Holds the last page fetched by scroll paging; it is null when that synchronous fetch returns
	 * nothing.
	 */
	private PoiResult exPoiResult;
	
	/** 每页结果数 */
	private static final int PAGE_COUNT = 15;
	// 当前页
	private int page = 1;
	/**
	 * Page number of the tapped result, from its position in poiList; it is also copied to
	 * Const.PAGE.
	 */
	private int oldPage = 0;
	/**
	 * Search mode passed back to searchPOI when fetching pages: 2 after a keyword search, 1 after
	 * the fallback reading search, 3 after an in-bounds search started from the suggestion
	 * "nearby" row.
	 */
	private int queryFlag = 0;
	/**
	 * True only for a fresh search from doActionClickSearch, so onListDone clears old rows first;
	 * scroll paging sets it false so appended pages are kept.
	 */
	private boolean isChangeSearch = false;
	/**
	 * While true, the next list callback fetches page one and builds a new adapter; after that,
	 * callbacks append the next page.
	 */
	private boolean isFristLoading = true;
	private ScrollView scrollView;

	// 提示框
	private ProgressDialog dialog;
	
	
	/** 等待联想搜索返回时间 */
	private static final int SNIPPET_SEARCH_WAIT_TIME = 1 * 1000;
	/** 网络请求超时时间 */
	private static final long REQUEST_TIME_OUT = 10 * 1000;
	/** 联想网络请求标识 */
	private static final int FLAG_SNIPPET_SEARCH = 1;
	/** 网络请求错误或超时 */
	private static final int FLAG_NET_BAD = 2;
	/** 加油站的分类码 */
	private static final int GAS_NEARBY_FLAG = 12416;
	/** 停车场的分类码 */
	private static final int PARKING_NEARBY_FLAG = 12544;
	/** 银行的分类码 */
	private static final int BANK_NEARBY_FLAG = 28800;
	
	/**
	 * Last keyword passed to initSearchData, reused by the retry button in netBadAction.
	 */
	private String recordKeyWords = null;
	private String searchStr;
	private String oldSearch = null;
	/**选择好的城市返回标记*/
	private static final int CHANGE_CITY_REQUESTCODE = 10;
	private String cityName;
	private MyConfirmDialog confirmdialog = null;
    private String currentName = null;
    private String oldQuery = null;
    private String currentQuery = null;
    /** 记录传入的类别类型 */
    private int intExtra;
    /**
     * Extra forwarded to every screen opened from here; null when the starting intent has no such
     * extra.
     */
    private String isPassPoint = "";
    /** 记录传入的附近标记Name */
    private String transName;
    /** 记录点击某一类别名称是传递的分类码 */
    private int currentCode;
    /**
     * Set to 1 once an around-category search has started; forwarded to NearbyClassifyActivity as
     * QUERY_FLAG and, plus 2, as IN_SEARCHMODE.
     */
    private int transSearchFlag = 0;
    /**
     * Chooses the branch in onListDone: true sends results to NearbyClassifyActivity, false shows
     * them in this screen's list; netBadAction also reads it to pick the retry kind.
     */
    private boolean isNearbyQuery = false;
    /**
     * Total result count reported with the first page; scroll paging compares it with page * 15 to
     * stop at the end.
     */
    private int totalRows;
    /**
     * Single search engine instance; this activity registers as its listener at creation, so every
     * asynchronous search reports back through the callbacks here.
     */
    private PoiSearch poiSearch = null;
	/**
	 * Gate read by the handler: pending suggestion messages are dropped while false, which
	 * doLockClickSearch-style submission sets so a late delayed message cannot reopen suggestions.
	 */
	private boolean isSearchAssociate = true; 
	/**
	 * Back-icon states; the code compares their getValue() ints with backType rather than storing
	 * the enum itself.
	 */
	public enum SearchBackType {
		BACK_FINISH(0),BACK_CONTENT(2),BACK_CLEAR(1), BACK_SEARCH_END(3) ;
		 private int value = 0;
		  
		  
		    private SearchBackType(int value) {
		        this.value = value;
		    }
		  
		    public int getValue() {
		       
		        return value;
		    }
	    /**
	     * Changes the number held by the shared constant itself, so every later getValue on that
	     * constant returns the new number.
	     */
	    public void setValue(int value) {
	      
	        this.value = value;
	    }
	}
	/**
	 * BACK_FINISH closes the screen, BACK_CLEAR (after suggestions arrive) empties the input and
	 * reloads history, and BACK_CONTENT or BACK_SEARCH_END re-enter the same text to go back to
	 * suggestions.
	 */
	private int backType = SearchBackType.BACK_FINISH.getValue();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initPoiSearch must run before initWidget, which reads the user's city name from
		// poiSearch to label the button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = SearchActivity.this;
		initJudge();
		initPoiSearch();
		initWidget();
		// Type 0 marks the fixed first suggestion row; onItemClick uses it to start a nearby
		// keyword search instead of a keyword or map action.
		firstSnippetItem.setType(0);//附近开的起始type设置为0
	}

	/**
	 * 获取各种标志
	 */
	private void initJudge() {
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent; the value 130 switches searchOpenMap to the
		// OpenMap route path.
		intExtra = intent.getIntExtra("ROUTE_FLAG", -1);
		// 获取要添加的途经点
		isPassPoint = intent.getStringExtra("ROUTE_MORE_ADDPY");
	}
	
	/**
	 * 初始化POI检索器
	 */
	private void initPoiSearch() {
		poiSearch = new PoiSearch();
		// Without this registration no search would report back, and the progress dialog would
		// stay up.
		poiSearch.setSearchDoneListener(this);
	}
	
	private LinearLayout ll_search_more;
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		mInflater = LayoutInflater.from(mContext);
		ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
		// 初始化查询界面
		initView = mInflater.inflate(R.layout.search_init, null);
		// initView is attached here before the lookups below, which is why ll_search_gas can be
		// found through the activity's own findViewById.
		ll_main_search.addView(initView);
		ll_init_search = (LinearLayout) initView
				.findViewById(R.id.ll_init_search);
		ll_search = (LinearLayout) initView.findViewById(R.id.ll_search);
		rl_search_history = (RelativeLayout) initView
				.findViewById(R.id.rl_search_history);
		ll_search_gas = (LinearLayout) findViewById(R.id.ll_search_gas);
		LinearLayout ll_search_parking = (LinearLayout) initView
				.findViewById(R.id.ll_search_parking);
		LinearLayout ll_search_bank = (LinearLayout) initView
				.findViewById(R.id.ll_search_bank);
		ll_search_more = (LinearLayout) initView
				.findViewById(R.id.ll_search_more);
		btn_clean_history = (Button) initView
				.findViewById(R.id.btn_clean_history);
		lv_histoty = (MyListView) initView.findViewById(R.id.lv_histoty);
		edbUserdata = new EDBUserdata();
		// With an empty input the button shows the city name and opens city settings; with text it
		// becomes the search button.
		cityName = poiSearch.getUserCityName();
		btn_search.setText(cityName);
		// 显示历史记录
		searchInputList = edbUserdata.getSearchInputList(20);
		// Adapter shares searchInputList, so clearing that list in place and notifying refreshes
		// the display.
		historyAdapter = new SearchHistoryAdapter(mContext, searchInputList);
		lv_histoty.setAdapter(historyAdapter);
		lv_histoty.setOnItemClickListener(this);
		// 无历史记录不显示清空按钮
		if (searchInputList==null||searchInputList.size() == 0) {
			btn_clean_history.setVisibility(View.GONE);
		}
		// 初始化联想搜索界面
		assocView = mInflater.inflate(R.layout.search_associate, null);
		// The suggestion and result views are inflated once and kept in fields, so switching
		// screens only removes and re-adds them and keeps their list state.
		rl_search_associate = (RelativeLayout) assocView
				.findViewById(R.id.rl_search_associate);
		lv_search_associate = (ListView) assocView
				.findViewById(R.id.lv_search_associate);
		rl_search_loading = (RelativeLayout) assocView
				.findViewById(R.id.rl_search_loading);
		pb_loading = (ProgressBar) assocView.findViewById(R.id.pb_loading);
		lv_search_associate.setOnItemClickListener(this);
		// 初始化结果界面
		resultView = mInflater.inflate(R.layout.search_result, null);
		rl_search_result = (RelativeLayout) resultView
				.findViewById(R.id.rl_search_result);
		lv_result = (ListView) resultView.findViewById(R.id.lv_result);
		// scrollListener is a field initializer, so it already exists when onCreate runs this
		// line.
		lv_result.setOnScrollListener(scrollListener);
		lv_result.setOnItemClickListener(this);
		lv_result_textView = (TextView) resultView
				.findViewById(R.id.lv_result_textView);
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including setText calls made in code, so back handling and
				// item clicks also pass through here.
				Resources resource = getBaseContext().getResources(); 
				// Empty or blank input returns to start mode: the button goes back to city style,
				// the start view is shown, and old suggestions are dropped.
				if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
					backType = SearchBackType.BACK_FINISH.getValue();
					btn_search.setBackgroundResource(R.drawable.change_city_btn);
					ColorStateList csl = resource.getColorStateList(R.color.fu_menu);
					btn_search.setTextColor(csl);
					if (cityName != null) {
						btn_search.setText(cityName);
					}
					// 输入置为空的时候，显示查询主界面
					ll_main_search.removeAllViews();
					// removeAllViews first is required because a view can have only one parent, so
					// re-adding without it would throw.
					ll_main_search.addView(initView);
					isFrist = true;
					if(associateInputList!=null&&associateInputList.size()>0){
						associateInputList.clear();
					}
					// 输入框有输入内容，显示联想搜索界面
				} else {
					backType = SearchBackType.BACK_CONTENT.getValue();
					isSearchAssociate = true;
					btn_search.setBackgroundResource(R.drawable.search_btn);
					btn_search.setText(R.string.s_search);
					btn_search.setTextColor(Color.WHITE);
					ll_main_search.removeAllViews();
					ll_main_search.addView(assocView);
					// The shared first row is renamed with the nearby prefix and the typed text on
					// each change; its type stays 0 from onCreate.
					firstSnippetItem.setAcName("附近的"+s.toString().trim());
					// Rows are reset and the nearby row put back at index 0 before results arrive,
					// so suggestions from earlier text never mix with new ones.
					if(associateInputList==null){
						associateInputList = new ArrayList<SnippetItem>();
					}else if(associateInputList.size()>0){
						associateInputList.clear();
					}
					associateInputList.add(0,firstSnippetItem);
					associateAdapter = new SearchAssociateAdapter(mContext,
							associateInputList);
					lv_search_associate.setAdapter(associateAdapter);
					// 网络请求等待框
					pb_loading.setVisibility(View.VISIBLE);
					rl_search_loading.setVisibility(View.VISIBLE);
					// Debounce: the message carries the text as it was now, and snippetAction runs
					// the search only if the field still holds that text 1000 ms later. Typing "a"
					// then "ab" 200 ms apart: at 1000 ms "a" no longer matches and is skipped; at
					// 1200 ms "ab" matches and is searched. Earlier messages are not removed, only
					// ignored.
					String oldName = s.toString().trim();
					Message msg = new Message();
					msg.obj = oldName;
					msg.what = FLAG_SNIPPET_SEARCH;
					handler.sendMessageDelayed(msg, SNIPPET_SEARCH_WAIT_TIME);
					// 控制输入字符个数
					if (s.length() >= 20) {
						// Only warns; nothing here cuts the text, and the toast repeats on every
						// change while the length is 20 or more.
						Toast.makeText(mContext, "最多输入20个字", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void beforeTextChanged(
					CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ll_search_bank.setOnClickListener(this);
		ll_search_more.setOnClickListener(this);
		ll_search_gas.setOnClickListener(this);
		ll_search_parking.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		iv_search_back.setOnClickListener(this);
		btn_clean_history.setOnClickListener(this);
	}
	
	/**
	 * 点击屏幕隐藏或显示键盘
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden if a text field has focus and the touch falls outside
		// it; the press itself is still delivered normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		
		// Other touch actions follow the usual activity order: the window first, then onTouchEvent
		// if the window did not handle it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * 能否隐藏或显示键盘
	 * */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window rectangle; edges count as outside because the comparisons are strict. For a field
		// at left 10 with width 100, x 50 is inside (false) and x 110 is outside (true).
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/** 当前城市编码 */
	private int ulAddrCode;
	private boolean isFrist = true;
	
	/**
	 * History visibility is refreshed on every return, because other screens opened from here may
	 * have changed the stored history.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the city-info listener each time it resumes.
		MapNatvieCallback.getInstance().setOnGetMyLocationCityInfoListener(this);
		poiSearch.bindME();
		clearBackWhenEmpty();
	}

	/**
	 * 关键字搜索
	 */
	private void initSearchData(String query) {
		// Picks the dialog case: creates it the first time, dismisses it if already showing, or
		// resets its text; on the normal path it is then shown again below, before the search
		// starts.
		if (dialog == null) {
			dialog = ProgressDialog
					.show(mContext, null, "正在检索...", true, false);
		}else if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.setMessage("正在检索...");
			dialog.show();
		}
		// The dialog is created non-cancelable, so this key listener is the only thing that
		// handles the back key while a search is running.
		dialog.setOnKeyListener(onKeyListener);
		// 标记是关键词搜索
		try {
			// 读音搜索取消初始化
			poiSearch.poiReadingFollowUnInitialize();
			// 简拼码搜索取消初始化
			poiSearch.poiNameFollowUnInitialize();
			// 关键词搜索初始化
			poiSearch.poiNameFollowInitialize();
			// Marks a keyword search so onListDone may fall back to a reading search when nothing
			// is found; if an earlier call throws, this and the search are skipped.
			queryFlag = 2;
			dialog.setMessage("正在检索...");
			dialog.show();
			// 关键词检索
			poiSearch.searchPOINameAsync(query);
		} catch (MapServicesException e) {
			e.printStackTrace();
		}
		// Recorded even when starting the search failed, so the retry dialog still has a keyword.
		recordKeyWords = query;
	}

	/**
	 * 各种控件单击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 清空搜索历史记录
		case R.id.btn_clean_history:
			cleanHistory();
			break;
		// 结束该搜索界面
		case R.id.iv_search_back:
			// A back tap in start mode leaves the screen; in other states it steps back one screen
			// level instead.
			if(backType == SearchBackType.BACK_FINISH.getValue()){
				finish();
			}else if(backType == SearchBackType.BACK_CLEAR.getValue()) {
				// Clearing the text runs the watcher's empty branch, which shows the start view;
				// history is then reloaded because a search may have added to it.
				backType = SearchBackType.BACK_FINISH.getValue();
				et_search.setText("");
				searchInputList = edbUserdata.getSearchInputList(20);
				historyAdapter = new SearchHistoryAdapter(mContext, searchInputList);
				lv_histoty.setAdapter(historyAdapter);
				btn_clean_history.setVisibility(searchInputList == null || searchInputList.size() == 0 ? View.GONE : View.VISIBLE);
				clearBackWhenEmpty();
			}else if(backType == SearchBackType.BACK_SEARCH_END.getValue() || backType ==SearchBackType.BACK_CONTENT.getValue()){
				// Setting empty and then the same text runs the watcher twice, ending in its
				// non-empty branch, which sets backType to BACK_CONTENT, shows suggestions and
				// schedules a fresh suggestion search.
				backType = SearchBackType.BACK_FINISH.getValue();
				String content =et_search.getText().toString();
				et_search.setText("");
				et_search.setText(content);
			}
			break;
		case R.id.btn_search: // 文本搜索栏正前方按钮
			// Forces the list branch in onListDone, in case a category search set the nearby flag
			// earlier.
			isNearbyQuery = false;
			hideKeyBoardSoftWare();
			lv_result_textView.setVisibility(View.GONE);
			lv_result.setVisibility(View.VISIBLE);
			doActionClickSearch();

			break;
		case R.id.ll_search_gas:  // 加油站
			// Each quick category starts a search around the current location using the category
			// code, and its results open NearbyClassifyActivity.
			initAroundQuery("加油站", GAS_NEARBY_FLAG);
			break;
		case R.id.ll_search_parking:  // 停车场
			initAroundQuery("停车场", PARKING_NEARBY_FLAG);
			break;
		case R.id.ll_search_bank:  // 银行
			initAroundQuery("银行", BANK_NEARBY_FLAG);
			break;
		case R.id.ll_search_more:  // 更多
			// The route flag and the pass point extras are forwarded so the nearby screens can
			// return a result for the same route.
			Intent nearbyIntent = new Intent(mContext, NearbyActivity.class);
			nearbyIntent.putExtra("ROUTE_FLAG", intExtra);
			nearbyIntent.putExtra("ROUTE_MORE_ADDPY", isPassPoint);
			startActivity(nearbyIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * Lock against repeat submission while a search runs; onListDone, onNetBad and the dialog back
	 * key release it.
	 */
	private boolean isSecondClickSearchButton = true;
	/**
	 * 点击图标搜索
	 */
	private void doActionClickSearch() {
		// Drops any pending suggestion message so it cannot fire after the search has been
		// submitted.
		if (handler.hasMessages(FLAG_SNIPPET_SEARCH)) {
			handler.removeMessages(FLAG_SNIPPET_SEARCH);
		}

		// 联想搜索按钮attributes为“搜索”
		if (getResources().getString(R.string.s_search).equals(
				btn_search.getText())) {
			// The lock applies only while the button shows the search label; in city mode (empty
			// input) clicks always pass through.
			if (isSecondClickSearchButton == false) {
				return;
			}
			isSecondClickSearchButton = false;
		}
		// 输入为空时跳转城市设置
		if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
			// The result comes back through onActivityResult, which refreshes the city label.
			Intent cgCityintent = new Intent(mContext, SearchCitySettingActivity.class);
			startActivityForResult(cgCityintent,CHANGE_CITY_REQUESTCODE);
		} else {
			// Stops the handler from running suggestion searches, and onItemClick relies on this
			// after its own setText.
			isSearchAssociate = false;
			searchStr = et_search.getText().toString().trim();
			// Kept invisible until onListDone sets it visible, so old rows do not flash while the
			// new search runs.
			resultView.setVisibility(View.INVISIBLE);
			isChangeSearch = true;
			isFristLoading = true;
			// Together with the two flags above, the next callback clears old rows and builds page
			// one from scratch.
			page = 1;
			initSearchData(searchStr);
			// History is saved as soon as the search starts, whether or not it finds anything.
			edbUserdata.addSearchInputHist(searchStr);
			
			// 输入框有输入内容，显示结果界面
			ll_main_search.removeAllViews();
			ll_main_search.addView(resultView);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code, so the city label and code are re-read from the
		// engine even when city settings were cancelled.
		cityName = poiSearch.getUserCityName();
		ulAddrCode = poiSearch.getUserCityCode();
		btn_search.setBackgroundResource(R.drawable.change_city_btn);
		Resources resource = getBaseContext().getResources(); 
		btn_search.setBackgroundResource(R.drawable.change_city_btn);
		ColorStateList csl = resource.getColorStateList(R.color.fu_menu);
		btn_search.setTextColor(csl);
		btn_search.setText(cityName);
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 清空搜索历史记录
	 */
	private void cleanHistory() {
		// Deletes stored history, then empties the same list object the adapter holds so it can be
		// refreshed in place.
		edbUserdata.deleteSearchInputHistAll();
		searchInputList.clear();
		historyAdapter.NotifyDataSetChanged();
		btn_clean_history.setVisibility(View.GONE);
		clearBackWhenEmpty();
	}

	/** 自动翻页 */
	private View resultView;
	private View assocView;
	private boolean isSecondEnableScroll = true;
	/**
	 * Scroll paging; the isSecondEnableScroll lock stops a second page load while one is in
	 * progress.
	 */
	AutoLoadListener scrollListener = new AutoLoadListener() {
		private Toast mToast = null;

		// Reuses one Toast so repeated "no more data" messages replace each other instead of
		// queueing.
		public void showToast(Context context, String text, int duration) {
			if (mToast == null) {
				mToast = Toast.makeText(context, text, duration);
			} else {
				mToast.setText(text);
				mToast.setDuration(duration);
			}
			mToast.show();
		}

		@Override
		public void execute() {
			if (isSecondEnableScroll) {
				isSecondEnableScroll = false;
				isChangeSearch = false;
				// A size that is not a multiple of 15 means the last page was partial; for example
				// 37 rows gives 37 % 15 = 7, so nothing more is loaded.
				if (poiList.size() % PAGE_COUNT != 0) {
					showToast(mContext, "没有更多的数据要显示了",
							Toast.LENGTH_SHORT);
					isSecondEnableScroll = true;
				} else if (totalRows == page * PAGE_COUNT) {
					// 显示最后一页的内容时,不进行翻页操作
					Toast.makeText(mContext, "没有更多的数据要显示了.",
							Toast.LENGTH_SHORT).show();
					isSecondEnableScroll = true;
				} else {
					// Requests the page after the current one: with page 2 it asks for 15 rows
					// from offset 30, and page only moves forward once rows come back.
					int reqPage = page + 1;
					Toast.makeText(mContext, "第" + reqPage + "页",Toast.LENGTH_SHORT).show();
					// 加载更多的热词
					// 此处的分页应该是查询的是下一页的内容
					exPoiResult = poiSearch.searchPOI(queryFlag,(reqPage - 1) * PAGE_COUNT, PAGE_COUNT);
					// A null result shows a loading dialog and schedules FLAG_NET_BAD after
					// Const.REQUEST_TIME_OUT; the scroll lock stays held until that message is
					// handled.
					if (exPoiResult == null) {
						if (dialog != null&& dialog.isShowing()) {
							dialog.dismiss();
						}
						dialog.setMessage("数据加载...");
						dialog.show();
						handler.sendEmptyMessageDelayed(FLAG_NET_BAD, Const.REQUEST_TIME_OUT);
					} else {
						// Success appends the new rows to the list the adapter already holds, so
						// notifyDataSetChanged is enough.
						page++;
						List<PoiItem> exPoiList = exPoiResult.getPoiList();
						poiList.addAll(exPoiList);
						resultAdapter.notifyDataSetChanged();
						isSecondEnableScroll = true;
					}
				}
			}
		}
	};
	
	/**
	 * Back on the progress dialog cancels the whole search: dialog, pending messages, the engine's
	 * async work and both locks.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
				removeMessage();
				poiSearch.cancelSearchAsync();
				isSecondClickSearchButton = true;
				isSecondEnableScroll = true;
			}
			
			// Returning false leaves the key event unconsumed.
			return false;
		}
	};
	
	/**  网络出错,需要进行重试   */
	@Override
	public void onNetBad() {
		// Pending suggestion and timeout messages are removed first, so none of them fire after
		// the error alert.
		removeMessage();
		if (dialog != null) {
			dialog.dismiss();
		}
		isSecondClickSearchButton = true;
		// Also stops the suggestion spinner, because a suggestion search can fail the same way.
		if(pb_loading!=null&&rl_search_loading!=null){
			pb_loading.setVisibility(View.GONE);
			rl_search_loading.setVisibility(View.GONE);
		}
		UI_Utility.showAlert(mContext, getResources().getString(R.string.s_common_navi_netinfo));
		isSecondEnableScroll = true;
	}

	/**  处理检索的结果   * @param thisLoadCnt 该次检索的结果个数    */
	@Override
	public void onListDone(int thisLoadCnt) {
		// Sets the back icon to the after-search state before any branch below runs.
		backType = SearchBackType.BACK_SEARCH_END.getValue();
		// Does nothing unless a progress dialog has been created; every search start path creates
		// one first.
		if (dialog != null) {
			resultView.setVisibility(View.VISIBLE);
			if(handler.hasMessages(0)){
				handler.removeMessages(0);
			}
			removeMessage();
			// Category searches are not listed here: the count is passed on and
			// NearbyClassifyActivity shows the results.
			if (isNearbyQuery) {
				if(thisLoadCnt>0){
					// 跳到NearbyClassifyActivity
					Intent transIntent = new Intent(mContext,NearbyClassifyActivity.class);
					transIntent.putExtra("ROUTE_FLAG", intExtra);
					transIntent.putExtra("QUERY_FLAG", transSearchFlag);
					transIntent.putExtra("THIS_LOADCNT", thisLoadCnt);
					// With transSearchFlag 1 this sends 3.
					transIntent.putExtra("IN_SEARCHMODE", transSearchFlag + 2);
					transIntent.putExtra("className", transName);
					transIntent.putExtra("ROUTE_MORE_ADDPY", isPassPoint);
					startActivity(transIntent);
					dialog.dismiss();
					if(confirmdialog!=null&&confirmdialog.isShowing()){
						confirmdialog.dismiss();
					}
				}else{
					dialog.dismiss();
					Toast.makeText(mContext, getResources().getString(R.string.s_search_no_search_date), Toast.LENGTH_LONG).show();
				}
			} else {
				// 新的检索先清空旧结果
				if (isChangeSearch) {
					// Clears the list in place so an existing adapter can be refreshed instead of
					// replaced.
					if (poiList != null && poiList.size() > 0) {
						poiList.clear();
					}
					if (resultAdapter != null) {
						// 刷新适配器中的poiList数据
						resultAdapter.NotifyDataSetChanged();
					}
				}
				// thisLoadCnt : 本次检索结果数
				if (thisLoadCnt == 0) {
					// A keyword search that finds nothing on its first load is retried as a
					// reading search when the text without spaces is only Latin letters: "bj "
					// becomes "bj" and matches, while "b2" does not and shows the no-result
					// message. The retry sets queryFlag to 1, so a second empty result falls to
					// the no-result branch and no loop happens.
					if (queryFlag == 2 && isFristLoading) {
						// matches() needs the whole string to fit, so one non-letter character
						// prevents the retry.
						Pattern p = Pattern.compile("[a-zA-Z]{1,}");
						Matcher m = p.matcher(searchStr.replaceAll(" ", ""));
						if (m.matches()) {
							// 读音搜索取消初始化
							poiSearch.poiReadingFollowUnInitialize();
							// 简拼码搜索取消初始化
							poiSearch.poiNameFollowUnInitialize();
							// 读音搜索初始化
							poiSearch.poiReadingFollowInitialize();
							// isFristLoading stays true, so results from the reading search go
							// through the first-load branch and build the adapter.
							queryFlag = 1;
							try {
								// 读音码检索
								poiSearch.searchPOIReadingAsync(searchStr.replaceAll(" ", ""));
							} catch (MapServicesException e) {
								e.printStackTrace();
								UI_Utility.showAlert(mContext,getResources()
										.getString(
												R.string.s_common_navi_netinfo));
							}
						} else {
							dialog.dismiss();
							lv_result_textView.setVisibility(View.VISIBLE);
							lv_result.setVisibility(View.GONE);
							Toast.makeText(mContext, getResources().getString(R.string.s_common_no_search_result),Toast.LENGTH_SHORT).show();
						}
					} else {
						dialog.dismiss();
						lv_result_textView.setVisibility(View.VISIBLE);
						lv_result.setVisibility(View.GONE);
						Toast.makeText(mContext, getResources().getString(R.string.s_common_no_search_result),Toast.LENGTH_SHORT).show();
					}
				} else {
					// oldSearch records the text that last returned results.
					oldSearch = searchStr;
					if (isFristLoading) {
						dialog.dismiss();
						// The callback only reports a count; the rows themselves are read
						// synchronously from the engine for the active queryFlag, with page one at
						// offset 0.
						PoiResult poiResult = poiSearch.searchPOI(queryFlag, 0, PAGE_COUNT);
						poiList = poiResult.getPoiList();
						totalRows = poiResult.getTotalRows();
						if(totalRows==0){
							Toast.makeText(mContext, getResources().getString(R.string.s_search_no_search_date), Toast.LENGTH_LONG).show();
							lv_result_textView.setVisibility(View.VISIBLE);
							lv_result.setVisibility(View.GONE);
						}else{
							lv_result_textView.setVisibility(View.GONE);
						}
						resultAdapter = new SearchResultAdapter(mContext,poiList, intExtra, isPassPoint);
						lv_result.setAdapter(resultAdapter);
						isFristLoading = false;
					} else {
						// Later callbacks move to the next page and read its 15 rows at offset
						// (page - 1) * 15, adding them only if any came back.
						page++;
						List<PoiItem> exPoiList = null;
						exPoiResult = poiSearch.searchPOI(queryFlag, (page - 1) * PAGE_COUNT, PAGE_COUNT);
						exPoiList = exPoiResult.getPoiList();
						if (exPoiList != null && exPoiList.size() > 0) {
							poiList.addAll(exPoiList);
							resultAdapter.notifyDataSetChanged();
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}
			// Both locks are released after every list callback that reaches this block, whatever
			// branch ran.
			isSecondClickSearchButton = true;
			isSecondEnableScroll = true;
		}
	}
	
	/**
	 * Single shared nearby row: its name is rewritten on each text change, and because it is not
	 * online it is never copied into the online subsets.
	 */
	SnippetItem firstSnippetItem = new SnippetItem();
	/**   * 处理联想搜索的结果    * @param  list 搜索结果的SnippetItem链表    */
	@Override
	public void onSnippetDone(List<SnippetItem> list) {
		// Once suggestions arrive, the back icon clears the input instead of closing the screen.
		backType = SearchBackType.BACK_CLEAR.getValue();
		// Ignored when the user has never typed, since the suggestion list does not exist yet.
		if (associateInputList != null) {
			if (list != null) {
				pb_loading.setVisibility(View.GONE);
				rl_search_loading.setVisibility(View.GONE);
				lv_search_associate.setVisibility(View.VISIBLE);
				// Results are appended after the nearby row placed at index 0 by the watcher.
				associateInputList.addAll(list);
				// 刷新适配器中的associateInputList链表数据
				associateAdapter = new SearchAssociateAdapter(mContext,associateInputList);
				lv_search_associate.setAdapter(associateAdapter);
				// 在数据不为空的情况下保存各个参数
				if (associatePoiList == null) {
					associatePoiList = new ArrayList<SnippetItem>();
				} else if (associatePoiList.size() > 0) {
					associatePoiList.clear();
				}
				if (associatePoiItemList == null) {
					associatePoiItemList = new ArrayList<PoiItem>();
				} else if (associatePoiItemList.size() > 0) {
					associatePoiItemList.clear();
				}

				// Rebuilds both online lists in step. For rows [nearby, A online, B other, C
				// online] they become [A, C] and [A', C'], so tapping C at row 3 gives indexOf 1,
				// its place in the list sent to the map.
				int size = associateInputList.size();
				for (int i = 0; i < size; i++) {
					SnippetItem temp = associateInputList.get(i);
					if(temp.getType()==SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_ONLINE.getValue()){
						// 结果保存至联想搜索的结果链表中
						associatePoiList.add(temp);
						PoiItem poiItem = new PoiItem();
						poiItem.setAcTel(temp.getAcTel());
						poiItem.setcName(temp.getAcName());
						poiItem.setStLocation(temp.getStLocation());
						poiItem.setcAddressName(temp.getAcAddrName());
						poiItem.setMcode(temp.getMcode());
						associatePoiItemList.add(poiItem);
					}
				}
			} else {
				// On a null result the spinner is hidden and the online subset is emptied, but the
				// rows already shown stay on screen.
				pb_loading.setVisibility(View.GONE);
				rl_search_loading.setVisibility(View.GONE);
				// 清除联想搜索结果链表，方便重新存储数据
				if (associatePoiList != null && associatePoiList.size() > 0) {
					associatePoiList.clear();
				}
			}
		}
	}

	/**
	 * 点击完条目后，跳往地图界面
	 * 
	 * @param position
	 *            点击完后获取到的下标
	 * @param isFromSuggestList
	 *            true:联想搜索跳转地图; false:搜索结果跳转地图
	 */
	private void searchOpenMap(int position, boolean isFromSuggestList) {
		// Any route flag other than 130 opens the search map screen and passes data through Const
		// statics and the application singleton; 130 opens OpenMap with extras for routing.
		if (intExtra != 130) {
			Intent navIntent = new Intent(mContext, SearchOpenMapActivity.class);
			int lon;
			int lat;
			if (isFromSuggestList) {
				navIntent.putExtra("isFromSuggestList", 1);
				SnippetItem snippetItem = associateInputList.get(position);
				Const.LON = snippetItem.getStLocation().getLon();
				Const.LAT = snippetItem.getStLocation().getLat();
				Const.FLAG = SEARCH_OPEN_MAP;
				Const.PAGE = 1;
				// The position among online suggestions, not the row position, because the map
				// screen gets only the online list.
				Const.POSTION = associatePoiList.indexOf(snippetItem);
				Const.SEARCH_FLAG = queryFlag;
				// The shared list is handed over by reference, so a later suggestion search that
				// rebuilds it changes what the map screen holds.
				PriraTiaAppliction.getInstance().transPoiList = associatePoiItemList;
				startActivity(navIntent);
			} else {
				lon = poiList.get(position).getStLocation().getLon();
				lat = poiList.get(position).getStLocation().getLat();
				Const.LON = lon;
				Const.LAT = lat;
				Const.FLAG = SEARCH_OPEN_MAP;
				Const.PAGE = page;
				Const.POSTION = position;
				Const.SEARCH_FLAG = queryFlag;
				// poiList的开始和结束下标
				int size = (int) Math.ceil(position / PAGE_COUNT) + 1;
				oldPage = size;
				Const.PAGE = oldPage;
				int startIndex = (oldPage - 1) * PAGE_COUNT;
				int end = startIndex + PAGE_COUNT;
				if (poiList.size() < end) {
					end = poiList.size();
				}
				// Copies the page slice into a new ArrayList so later clearing or appending on
				// poiList does not affect the map screen.
				List<PoiItem> tempPoiList = new ArrayList<PoiItem>(poiList.subList(startIndex, end));
				PriraTiaAppliction.getInstance().transPoiList = tempPoiList;
				startActivity(navIntent);
			}
		} else {
			// The route screen gets only the tapped point's name, coordinates, the pass point and
			// a fixed marker string.
			Intent routeIntent = new Intent(mContext, OpenMap.class);
			int lon;
			int lat;
			if (isFromSuggestList) {
				SnippetItem snippetItem = associateInputList.get(position);
				lon = snippetItem.getStLocation().getLon();
				lat = snippetItem.getStLocation().getLat();
				routeIntent.putExtra("OPENMAP_NAME", snippetItem.getAcName());
			} else {
				lon = poiList.get(position).getStLocation().getLon();
				lat = poiList.get(position).getStLocation().getLat();
				routeIntent.putExtra("OPENMAP_NAME", poiList.get(position).getcName());
			}
			routeIntent.putExtra("OPENMAP_LON", lon);
			routeIntent.putExtra("OPENMAP_LAT", lat);
			routeIntent.putExtra("add_passPy", isPassPoint);
			routeIntent.putExtra("TO_MAP_ROUTE", "search_to_route");
			startActivity(routeIntent);
		}
	}

	/**   * 点击条目后的总处理,需要进行分流    */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any item tap sets the back icon to return to suggestions with the same text.
		backType = SearchBackType.BACK_CONTENT.getValue();
		// One listener serves the suggestion, history and result lists, so the parent's id chooses
		// the action.
		switch (parent.getId()) {
		// 当点击联想搜索结果时候
		case R.id.lv_search_associate:
			// Online suggestions go straight to the map; the type-0 row searches nearby; any other
			// suggestion is used as a new keyword.
			SnippetItem snippetItem = associateInputList.get(position);
			if (snippetItem.getType() == SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_ONLINE.getValue()) {
				searchOpenMap(position, true);
			}else{
				if(snippetItem.getType() == 0){ 
					searchAssociateNearby();
				}else{
				// setText schedules a suggestion message through the watcher, and
				// doActionClickSearch below removes it and turns suggestions off.
				et_search.setText(snippetItem.getAcName().toString().trim());
				setEditTextCursor();
				isNearbyQuery = false;
				hideKeyBoardSoftWare();
				doActionClickSearch();
				}
			}
			break;
		// 当点击搜索历史结果时候
		case R.id.lv_histoty:
			// Only fills the input; the watcher then shows suggestions, and a search starts only
			// when the user presses the button.
			et_search.setText(searchInputList.get(position).toString().trim());
			setEditTextCursor();
			break;
		// 当点击检索结果时候
		case R.id.lv_result:
			searchOpenMap(position, false);
			break;
		default:
			break;
		}
	}

	/** 联想搜索"附近"查询 */
	private void searchAssociateNearby() {
		// With an offline engine this is the plain keyword search of the typed text; otherwise it
		// is an in-bounds search around the current location, whose results are shown here because
		// the nearby flag is false.
		isNearbyQuery = false;
		//现搜索类型是离线类型
		if(IF_Search.PIF_SRH_SearchType.PIF_SRH_SearchType_Offline.getValue() == IF_Search.GetInstance().PIF_GetCurrentSearchType()){
			doActionClickSearch();
		}else{
			if (handler.hasMessages(FLAG_SNIPPET_SEARCH)) {
				handler.removeMessages(FLAG_SNIPPET_SEARCH);
			}
			// 清空检索结果链表数据
			if (poiList != null) {
				poiList.clear();
				lv_result_textView.setVisibility(View.VISIBLE);
			}
			// 隐藏软件盘
			hideKeyBoardSoftWare();
			// 周边检索
			PoiAroundQuery query = new PoiAroundQuery();
			// The keyword is the raw field text, without the nearby prefix shown on the row.
			query.setLocation(Util.getUFOInfo());
			query.setAcKeyWord(et_search.getText().toString().trim());
			try {
				poiSearch.searchPOIInboundsAsync(query);
				ll_main_search.removeAllViews();
				ll_main_search.addView(resultView);
				dialog = ProgressDialog.show(mContext, null, "正在检索....", true,false);
				dialog.setOnKeyListener(onKeyListener);
				// The result view, dialog and paging state change only after the async call starts
				// without throwing, and queryFlag 3 makes scroll paging read from this search.
				queryFlag = 3;
				page = 1;
				isFristLoading = true;
			} catch (MapServicesException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 设置edit text 中光标的结尾点
	 */
	private void setEditTextCursor() {
		// Text set from code leaves the cursor at the start, so this moves it to the end.
		CharSequence text = et_search.getText();
		// An EditText's text is normally an Editable, which is Spannable, so the check passes
		// there and the selection can be set.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideKeyBoardSoftWare() {
		// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
		InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 周边查询
	 */
	private void initAroundQuery(String tempName, int classCode) {
		// Name and code are stored so the retry in netBadAction can repeat the same category
		// search.
		hideKeyBoardSoftWare();
		isNearbyQuery = true;
		transName = tempName;
		currentCode = classCode;
		PoiAroundQuery poiAroundQuery = new PoiAroundQuery();
		LonLat lonLat = Util.getUFOInfo();
		poiAroundQuery.setLocation(lonLat);
		// The engine takes an array of category codes; only one is sent here.
		int usClassCode[] = { classCode };
		dialog = ProgressDialog.show(mContext, null, "正在检索....", true,
				false);
		dialog.setOnKeyListener(onKeyListener);
		poiAroundQuery.setUsClassCode(usClassCode);
		try {
			poiSearch.searchPOIAroundAsync(poiAroundQuery);
			// Set only once the call has started; on failure the dialog is closed and a toast is
			// shown.
			transSearchFlag = 1;

		} catch (MapServicesException e) {
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(mContext, ("检索失败"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 网络异常处理，应用程序给用户的提示
	 */
	private void netBadAction() {
		// Reached only from the FLAG_NET_BAD timeout, and the confirm dialog offers one retry
		// button.
		dialog.dismiss();
		confirmdialog = new MyConfirmDialog(
				mContext,
				R.style.MyDialog,
				getResources().getString(R.string.confirm_title),
				getResources().getString(R.string.s_common_navi_netinfo),
				getResources().getString(R.string.s_common_navi_retry),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The retry repeats the last search: a category search with the stored
						// name and code, or a keyword search restarted from page one with the
						// loaded rows cleared.
						if (isNearbyQuery) {
							initAroundQuery(transName, currentCode);
						} else {
							if (poiList != null && poiList.size() > 0) {
								poiList.clear();
							}
							isFristLoading = true;
							page = 1;
							initSearchData(recordKeyWords);
						}
						confirmdialog.dismiss();
					}
				});
		confirmdialog.show();
	}

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread and
	 * can change views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FLAG_SNIPPET_SEARCH:
				// Debounced suggestion messages are dropped once a search has been submitted.
				if(isSearchAssociate){
					snippetAction(msg);
				}
				break;
			case FLAG_NET_BAD:
				Toast.makeText(mContext,R.string.s_common_net_request_failure,Toast.LENGTH_SHORT).show();
				isSecondEnableScroll = true;
				netBadAction();
				break;
			default:
				break;
			}
		};
	};


	/**
	 * 当搜索联想内容改变，通知主线程处理
	 */
	private void snippetAction(Message msg) {
		// Sets the gate back to true before checking, so the suggestion branch in the handler
		// stays enabled.
		isSearchAssociate = true;
		currentName = et_search.getText().toString().trim();
		
		if (!TextUtils.isEmpty(currentName)) {
			String tranName = (String) msg.obj;
			// Runs the suggestion search only if the field still holds the text that scheduled
			// this message, so a burst of typing causes one search.
			if (currentName.equals(tranName)) {
				currentQuery = currentName;
				/** 联想搜索 */
				try {
					backType = SearchBackType.BACK_CLEAR.getValue();
					// 读音搜索取消初始化
					poiSearch.poiReadingFollowUnInitialize();
					// 简拼码搜索取消初始化
					poiSearch.poiNameFollowUnInitialize();
					// 关键词搜索初始化
					poiSearch.poiNameFollowInitialize();
					// Spaces are removed before searching, so "a b" is sent as "ab"; the engine
					// setup sequence matches initSearchData.
					poiSearch.snippetSearchAsync(currentQuery.replaceAll(" ", ""));
				} catch (MapServicesException e) {
					e.printStackTrace();
				}
				oldQuery = currentQuery;
			}
		}
	}

	/**
	 * 后退键处理
	 */
	@Override
	public void onBackPressed() {
		// While a progress dialog is showing, back only closes it and does not leave the screen.
		if (dialog != null&&dialog.isShowing()) {
			dismissDialog();
		} else {
			super.onBackPressed();
			
		}
	}

	/**
	 * 取消对话框
	 */
	public void dismissDialog() {
		// Skipped while the activity is finishing, so no dismissal is attempted on a closing
		// window.
		if (!isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 移除消息队列
	 */
	private void removeMessage() {
		// Removes both the pending suggestion messages and the pending timeout message.
		if (handler.hasMessages(FLAG_SNIPPET_SEARCH)) {
			handler.removeMessages(FLAG_SNIPPET_SEARCH);
		}
		if (handler.hasMessages(FLAG_NET_BAD)) {
			handler.removeMessages(FLAG_NET_BAD);
		}
	}

	@Override
	public void onGetMyLocationCityInfo(AreaInfo areaInfo, boolean isReq) {
		
	}

	@Override
	public void onPause() {
		UI_Utility.dealAnim(this);
		super.onPause();
	}
	
	
	/**
	 * 
	 * 如果搜索内容为空，清空回退进一步清空保存的内容，有内容的展示出来
	 */
	private void clearBackWhenEmpty() {
		// Hides the whole history section when there are no entries and shows it again otherwise;
		// called on resume, after clearing history and after a back-clear.
		if (searchInputList==null||searchInputList.size() == 0) {
			rl_search_history.setVisibility(View.GONE);
		} else {
			rl_search_history.setVisibility(View.VISIBLE);
		}
	}
	
}
