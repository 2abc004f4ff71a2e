/*
 * Lets the user choose the area a search covers and writes that area's code through
 * IF_EDB.PIF_UD_SetSearchAear, then sets result CITY_CHANGED_RESULTCODE and finishes. There are
 * four ways to choose: the located city, up to three recent history entries, a typed filter whose
 * matches arrive through onFilterDone, and a province/city tree loaded on a worker thread.
 * Clicking a city in the tree starts a second worker query for districts, and the handler either
 * opens CountyDialog or applies the city at once. provinceList and cityLists are parallel and
 * share one group index. Choices are appended as "name[:lastName]:code" strings under numbered
 * preference keys, and actionHisData reads them back newest first.
 */
package com.priratia.naviapp.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.CitySearch;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.api.services.poisearch.beans.CityQuery;
import com.priratia.api.services.poisearch.beans.SearchCityLevelEnum;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.CustomExpandableListView;
import com.priratia.naviapp.ui.MyListView;
import com.priratia.naviapp.utils.NaviUtilTools;
import com.priratia.naviapp.utils.PreferencesService;
import com.priratia.naviapp.utils.Util_APP;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCitySettingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CitySearch.FilterDoneListener, MapNatvieCallback.OnGetMyLocationCityInfoListener {
	
	/**
	 * Passed to setResult on each path that applies a new search area, so the caller can tell a
	 * change happened.
	 */
	protected static final int CITY_CHANGED_RESULTCODE = 20;
	/**
	 * Reassigned for each province inside initCityInfo, so every province gets its own list object
	 * in cityLists.
	 */
	private List<CityItem> cityList;
	private TextView cityLocationTextView;
	private CustomExpandableListView expandableListView;
	private Context mContext = null;
	private MyListView currentUseCityListView;
	private TextView tv_poi_title = null;
	private ImageView iv_poi_back = null;
	private CitySearch citySearch;
	private CountyDialog countyDialog;
	private ExpandableAdapter expandableAdapter;
	/**
	 * Stays null until handler message 0 sets it, and the expandable adapter reports zero groups
	 * until then.
	 */
	private List<CityItem> provinceList = null;
	/**
	 * One child list per province, in the same order as provinceList; a group position indexes
	 * both.
	 */
	private List<List<CityItem>> cityLists = new ArrayList<List<CityItem>>();
	private IF_EDB m_objEDBInterface=  IF_EDB.GetInstance();

	/**
	 * Message codes sent by the district query thread in MyChildListener and handled by handler.
	 */
	protected static final int HAVE_DISTLIST = 2;
	protected static final int NOT_HAVE_DISTLIST = 3;
	/**
	 * Scratch item reused by initCityInfo for the whole-province entry it builds for each
	 * province.
	 */
	private CityItem cityItem;
	private EditText searchEditTextView = null;
	private ListView citysettingSearchList;
	private RecentHisAdapter recentHisAdapter;
	private CityFilterAdapter cityFilterAdapter;
	/**
	 * History strings, newest first with duplicates removed; RecentHisAdapter shows at most the
	 * first three.
	 */
	private List<String> cityBeans = null;
	/**
	 * Group currently opened by onGroupClick, or -1 when none is open.
	 */
	private int lastOpenGroupPostion = -1;
	public static final String UNKNOW_NAME = "UNKNOW";
	private String all_citys;
	private String all_countys;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ScrollView search_city_setting_scrollView;
	/**
	 * Index of the newest saved history string, -1 when none is saved; saveHisCity increments it
	 * before each save.
	 */
	private int flag;
	/**
	 * Height of the content above the province tree, used as the base scroll offset in
	 * onGroupClick.
	 */
	private int upperBgHeight;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_setting);
		mContext = this;
		/** 行政区历史 */
		actionHisData();
		// actionHisData has already run at this point, so all_citys and all_countys are set before
		// the worker thread reads them in initCityInfo; citySearch must also exist before that
		// thread starts.
		citySearch = new CitySearch();
		citySearch.setFilterDoneListener(this);
		// The province and city tree is loaded off the UI thread. The adapters report zero groups
		// while provinceList is still null; message 0 hands the loaded provinces over on the UI
		// thread and refreshes them.
		// Message 1 is sent on failure, but the handler has no case for it, so the list simply
		// stays empty.
		new Thread() {
			@Override
			public void run() {
				try {
					handler.obtainMessage(0, initCityInfo()).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
		// onCreate runs on the UI thread, so the handler cannot process message 0 until it
		// returns, by which time initWidget has created expandableAdapter.
		initWidget();
		// Registers for the location result; onGetMyLocationCityInfo enables the location label
		// once a city name arrives.
		MapNatvieCallback.getInstance().setOnGetMyLocationCityInfoListener(this);
	}

	/**
	 * 获取以前保存的城市搜索记录
	 */
	protected void actionHisData() {
		// The "sp" file holds only the "strCount" counter, while the strings themselves are stored
		// through PreferencesService.
		sp = getSharedPreferences("sp", MODE_PRIVATE);
		editor = sp.edit();
		all_countys = getResources().getString(R.string.all_countys);
		all_citys = getResources().getString(R.string.all_citys);

		cityBeans = new ArrayList<String>();
		// With the default -1 the loop below does not run and the history stays empty.
		flag = sp.getInt("strCount",-1);
		// Reads from the highest index down so the newest entry comes first; with strCount 2 the
		// order is saveStr2, saveStr1, saveStr0.
		for (int i = flag; i >= 0; i--) {

			String str = PreferencesService.getInstance(mContext).getPreferences(
					"saveStr" + i);
			cityBeans.add(str);
		}
		// Keeps the first (newest) copy of each string. The inner loop walks backward so remove(j)
		// never shifts an index it has still to visit; [A,B,A] becomes [A,B].
		for (int i = 0; i < cityBeans.size() - 1; i++) {
			for (int j = cityBeans.size() - 1; j > i; j--) {
				if (cityBeans.get(j).equals(cityBeans.get(i))) {
					cityBeans.remove(j);
				}
			}
		}
	}
	
	/**
	 * 添加到历史搜索记录
	 * @param mCityBean
	 */
	protected void saveHisCity(SearchCityBean mCityBean) {
		try {
			String saveStr;
			// Builds "name:lastName:code", or "name:code" when lastName is null, so name "X",
			// lastName "Y" and code 123 give "X:Y:123". Readers split on ':' and use the part
			// count to tell the two forms apart.
			saveStr = mCityBean.getCityName() + ":"
					+ (mCityBean.getLastName() != null ? mCityBean.getLastName() + ":": "")
					+ mCityBean.getCityCode();
			// Pre-increment makes the first save after an empty history use key "saveStr0".
			// cityBeans is not updated here, so the new entry is only read back the next time
			// actionHisData runs.
			editor.putInt("strCount",++flag);// 存string的总个数
			editor.commit();
			PreferencesService.getInstance(mContext).save("saveStr" + flag, saveStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// 重新绑定引擎
		citySearch.bindME();
		super.onResume();
	}

	/**
	 * 初始化布局View
	 */
	private void initWidget() {
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
		iv_poi_back = (ImageView) findViewById(R.id.iv_poi_back);
		tv_poi_title.setText(R.string.s_search_changeCity);
		search_city_setting_scrollView = (ScrollView) findViewById(R.id.search_city_setting_scrollView);
		searchEditTextView = (EditText) findViewById(R.id.citysettingSearchName);
		// The hint reads "Enter a city or county name".
		searchEditTextView.setHint("输入市县名称");
		searchEditTextView.addTextChangedListener(textChangeListener);
		citysettingSearchList = (ListView) findViewById(R.id.citysettingSearchList);
		citysettingSearchList.setOnItemClickListener(this);
		currentUseCityListView = (MyListView) findViewById(R.id.currentUseCityListView);
		recentHisAdapter = new RecentHisAdapter(SearchCitySettingActivity.this);
		currentUseCityListView.setAdapter(recentHisAdapter);
		currentUseCityListView.setOnItemClickListener(this);
		expandableListView = (CustomExpandableListView) findViewById(R.id.expandableListView1);
		// Removing the default indicator leaves the group rows drawn only by
		// search_city_setting_province_item.
		expandableListView.setGroupIndicator(null);
		expandableListView.setCacheColorHint(0);
		expandableAdapter = new ExpandableAdapter(this);
        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setOnChildClickListener(new MyChildListener());
        expandableListView.setOnGroupClickListener(onGroupClickListener);
        // Collapses every other group whenever one expands, so at most one province is open at a
        // time.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int len = expandableAdapter.getGroupCount();
				for(int i = 0; i < len; i++){
					if(i != groupPosition){
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
		iv_poi_back.setOnClickListener(this);
		cityLocationTextView = (TextView) findViewById(R.id.cityLocationTextView);
		cityLocationTextView.setOnClickListener(this);
		// The label is only clickable when a located city name already exists. Its tag ("1" or
		// "0") tells onClick whether it may apply EDBUserdata.locationCity.
		if (EDBUserdata.locationCity != null &&
				EDBUserdata.locationCity.getAcCityName() != null && 
				EDBUserdata.locationCity.getAcCityName().length() != 0) {
			cityLocationTextView.setText(EDBUserdata.locationCity.getAcCityName());
			cityLocationTextView.setTag("1");
		}else{
			// The placeholder text reads "Locating..." until onGetMyLocationCityInfo supplies a
			// name.
			cityLocationTextView.setText("正在定位中...");
			cityLocationTextView.setEnabled(false);
			cityLocationTextView.setTag("0");
		}
		// The head height plus three history rows (RecentHisAdapter's maximum), each counted as
		// item height plus divider. With a head of 100, an item of 40 and a divider of 1, this
		// gives 100 + 3 × 41 = 223.
		int itemHeight = (int) (getResources().getDimension(R.dimen.dimen_city_height) + currentUseCityListView
				.getDividerHeight());
		int listHeight = itemHeight * 3;
		int upperHeight = (int) getResources().getDimension(
				R.dimen.dimen_city_head_height);
		upperBgHeight = upperHeight + listHeight;
	}
	/**
	 * 初始化搜索数据
	 * @param query
	 */
	private void initSearchData(String query) {
		// Input made only of Latin letters is treated as a reading, so "bj" uses the reading
		// filter; any other character, as in "b1", uses the name filter. Both searches are async,
		// and their results come back through onFilterDone.
		Pattern p = Pattern.compile("[a-zA-Z]{1,}");
		Matcher m = p.matcher(query);
		if (m.matches()) {
			citySearch.filterCityByReadingAsync(query);// 拼音
		} else {
			citySearch.filterCityByNameAsync(query);// 文字
		}
	}
	/**
	 * 初始化城市信息
	 */
	private List<CityItem> initCityInfo() {
		// Each province is queried for its cities, sorted, and then given an extra item at index
		// 0. That item carries the province's own code, so choosing it selects the whole province.
		// cityLists is filled in the same order as the provinces returned for provinceList, and
		// the adapters and child-click handler index both lists by the same group position.
		CityQuery cityQuery = new CityQuery();
		cityQuery.setLevel(SearchCityLevelEnum.PROVINCE_LEVEL);
		cityQuery.setParentCityCode(0);
		cityQuery.setRecursive(false);
		Util.Log("initCityInfo", "initCityInfo--start");
		// Runs on the worker thread started in onCreate, and blocks there while each province's
		// cities are queried in turn.
		List<CityItem> provinces = citySearch.searchCity(cityQuery);
		for (CityItem provinceItem : provinces) {
			Util.Log("SearchCitySettingActivity.initCityInfo()--->" + provinceItem.getCityName());
			cityQuery.setLevel(SearchCityLevelEnum.CITY_LEVEL);
			cityQuery.setParentCityCode(provinceItem.getCityCode());
			cityQuery.setRecursive(false);
			cityList = citySearch.searchCity(cityQuery);
			cityItem = new CityItem();
			cityItem.setCityName(all_citys);
			cityItem.setCityCode(provinceItem.getCityCode());
			// For these four province codes the index-0 entry is labelled all_countys instead of
			// all_citys. MyChildListener compares names with all_countys to decide whether to
			// apply the province itself.
			if(provinceItem.getCityCode()==285212672){
				cityItem.setCityName(all_countys);
			}
			if(provinceItem.getCityCode()==301989888){
				cityItem.setCityName(all_countys);
			}
			if(provinceItem.getCityCode()==1342177280){
				cityItem.setCityName(all_countys);
			}
			if(provinceItem.getCityCode()==822083584){
				cityItem.setCityName(all_countys);
			}
			// Sorting happens before the insert so the whole-province entry stays at index 0.
			Util_APP.sortCity(cityList);
			cityList.add(0, cityItem);
			cityLists.add(cityList);
		}
		Util.Log("initCityInfo", "initCityInfo--end");
		return provinces;
	}
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:	//关闭按钮
			citySearch.cancelSearchAsync();
			finish();
			break;
		case R.id.cityLocationTextView: //定位城市
			// A tag of "0" means no located city exists yet, so the click does nothing.
			if("0".equals((String)cityLocationTextView.getTag())){
				
			}else{
				// Applies the code from EDBUserdata.locationCity, not the AreaInfo passed to
				// onGetMyLocationCityInfo, then stores the choice in the history.
				m_objEDBInterface.PIF_UD_SetSearchAear(EDBUserdata.locationCity.getCityAreaCode());
				Intent intent=new Intent();
				setResult(CITY_CHANGED_RESULTCODE,intent);
				SearchCityBean cityBean = new SearchCityBean();
				cityBean.setCityCode(EDBUserdata.locationCity.getCityAreaCode());
				cityBean.setCityName(EDBUserdata.locationCity.getAcCityName());
				saveHisCity(cityBean);
				finish();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.currentUseCityListView:	//用户最近搜索
			// position indexes cityBeans directly, because RecentHisAdapter shows its first three
			// entries in order.
			String readstr = cityBeans.get(position);
			String[] bean = readstr.split(":");
			// The code is always the last part: "X:Y:123" gives bean[2] and "X:123" gives bean[1].
			// A history choice is applied without being saved again.
			String temp_Cod = bean.length>2?bean[2]:bean[1];
			m_objEDBInterface.PIF_UD_SetSearchAear(Long.parseLong(temp_Cod));
			Intent intent=new Intent();
			setResult(CITY_CHANGED_RESULTCODE,intent);
			finish();
			break;
		case R.id.citysettingSearchList:
			// position indexes the list held by whichever CityFilterAdapter onFilterDone installed
			// last.
			long code = cityFilterAdapter.getCityLists().get(position).getCityCode();
			m_objEDBInterface.PIF_UD_SetSearchAear(code);
			Intent intent2 = new Intent();
			setResult(CITY_CHANGED_RESULTCODE, intent2);
			SearchCityBean cityBean = new SearchCityBean();
			cityBean.setCityCode(code);
			cityBean.setCityName(cityFilterAdapter.getCityLists().get(position).getCityName());
			saveHisCity(cityBean);
			finish();
			break;
		}
	}
	/**
	 * 模糊搜索结果监听器：先汉字，后全拼
	 */
	@Override
	public void onFilterDone() {
		// Both result sizes are read, whichever filter was started. Name matches win; reading
		// matches are shown only when there are no name matches. If both are empty the adapter is
		// left as is, and the text watcher has already emptied its list.
		int citySize = citySearch.filterCityByReadingGetListSize();
		int citySize2 = citySearch.filterCityByNameGetListSize();
		if (citySize2 > 0) {
			List<CityItem> listByName = citySearch.filterCityByNameGetList(0,citySize2);
			cityFilterAdapter = new CityFilterAdapter(mContext, listByName);
			citysettingSearchList.setAdapter(cityFilterAdapter);
		} else if (citySize > 0) {
			List<CityItem> listByReading = citySearch.filterCityByReadingGetList(0,citySize);
			cityFilterAdapter = new CityFilterAdapter(mContext,listByReading);
			citysettingSearchList.setAdapter(cityFilterAdapter);
		}
	}

	/**
	 * 获取定位城市
	 */
	@Override
	public void onGetMyLocationCityInfo(AreaInfo areaInfo, boolean isRequest) {
		// An empty name leaves the label as it is, still disabled with tag "0" if no name was
		// known earlier.
		if(areaInfo.getAcCityName().length()>0){
			cityLocationTextView.setEnabled(true);
			cityLocationTextView.setText(areaInfo.getAcCityName());
			cityLocationTextView.setTag("1");
		}
	}

	@Override
	public void onBackPressed() {
		Util.Log("SearchCitySettingActivity", "onBackPressed");
		// Cancels any pending filter search before the activity closes.
		citySearch.cancelSearchAsync();
		finish();
		super.onBackPressed();
	}
	/**
	 * FilterType 城市搜索结果Adapter
	 */
	private class CityFilterAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater inflater;
		/**
		 * Holds the caller's list by reference, and the text watcher clears this same list in
		 * place when the input changes.
		 */
		private List<CityItem> cityLists;
		
		class ViewHolder {
			TextView tvTitleName;
		}
		
		public List<CityItem> getCityLists() {
			return cityLists;
		}


		public CityFilterAdapter(Context context, List<CityItem> cityLists) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.cityLists = cityLists;
		}

		@Override
		public int getCount() {
			return cityLists.size();
		}

		@Override
		public Object getItem(int position) {
			return cityLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.search_city_setting_filter_item, null);
				viewHolder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_city_filter);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String cityName = cityLists.get(position).getCityName();
			viewHolder.tvTitleName.setText(cityName);
			return convertView;
		}
	}
	/**
	 * 最近经常使用的城市Adapter
	 */
	private class RecentHisAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater inflater;
		
		class ViewHolder {
			TextView tvTitleName;
		}

		public RecentHisAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Caps the rows at three, so four saved cities show only the three newest.
			return cityBeans.size() < 3 ? cityBeans.size(): 3;
		}

		@Override
		public Object getItem(int position) {
			return cityBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.search_city_setting_province_item, null);
				viewHolder.tvTitleName = (TextView) convertView.findViewById(R.id.citySettingProvinceText);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String readstr = cityBeans.get(position);
			String[] bean = readstr.split(":");
			// "X:Y:123" is shown as "X(Y)" and "X:123" as "X".
			String showText = bean.length>2?bean[0]+"("+bean[1]+")":bean[0];
			viewHolder.tvTitleName.setText(showText);
			return convertView;
		}
	}
	/**
	 * 省级列表适配器
	 */
	private class ExpandableAdapter extends BaseExpandableListAdapter {
		private Activity mActivity;
		private LayoutInflater inflater;
		
		class ViewHolder {
			TextView tvTitleName;
		}
		class ViewHolderChild {
			TextView tvTitleName;
			ImageView ivTop;
			ImageView ivBottom;
		}
		public ExpandableAdapter(Activity activity) {
			this.mActivity = activity;
			inflater = mActivity.getLayoutInflater();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children come from cityLists at the same group index that getGroup uses for
			// provinceList.
			return cityLists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return cityLists == null ? 0 : cityLists.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild viewHolder;
			CityItem cityItem = cityLists.get(groupPosition).get(childPosition);
			if (convertView == null) {
				viewHolder = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.search_city_setting_city_item1, parent, false);
				viewHolder.tvTitleName = (TextView) convertView.findViewById(R.id.city_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderChild) convertView.getTag();
			}
			viewHolder.tvTitleName.setText(cityItem.getCityName());
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinceList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// provinceList is null until handler message 0, so the tree is empty while loading.
			return provinceList == null ? 0 : provinceList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			CityItem cityItem = provinceList.get(groupPosition);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.search_city_setting_province_item, parent, false);
				viewHolder.tvTitleName = (TextView) convertView.findViewById(R.id.citySettingProvinceText);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvTitleName.setText(cityItem.getCityName());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	/**
	 * 子列表点击监听器
	 */
	private class MyChildListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				final int groupPosition, final int childPosition, long id) {
			// Index 0 of each group is the whole-province entry built in initCityInfo and carries
			// the province's code.
			final CityItem cityItem = cityLists.get(groupPosition).get(childPosition);
			// The district lookup runs off the UI thread, and its outcome goes back to the handler
			// as HAVE_DISTLIST or NOT_HAVE_DISTLIST.
			new Thread() {
				@Override
				public void run() {
					CityQuery distQuery = new CityQuery();
					distQuery.setLevel(SearchCityLevelEnum.DIST_LEVEL);
					distQuery.setParentCityCode(cityItem.getCityCode());
					distQuery.setRecursive(false);
					List<CityItem> distList = citySearch.searchCity(distQuery);
					// At least one district opens the county dialog; otherwise the city (or
					// province) is applied at once.
					if (distList != null && distList.size() > 0) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = distList;
						Bundle b = new Bundle();
						SearchCityBean cityBean = new SearchCityBean();
						cityBean.setCityName(cityItem.getCityName());
						cityBean.setCityCode(cityItem.getCityCode());
						b.putSerializable("data", cityBean);
						msg.setData(b);
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						// The all_countys entry applies the province's own name and code with no
						// lastName. Any other item applies itself with the province as lastName,
						// so city "C" with code 5 under province "P" is saved as "C:P:5".
						String transName = cityItem.getCityName().equals(all_countys)?
								provinceList.get(groupPosition).getCityName():cityItem.getCityName();
						Long transCode = cityItem.getCityName().equals(all_countys)?
								provinceList.get(groupPosition).getCityCode():cityItem.getCityCode();
						Bundle b = new Bundle();
						SearchCityBean city_Bean = new SearchCityBean();
						city_Bean.setCityName(transName);
						city_Bean.setCityCode(transCode);
						if(!cityItem.getCityName().equals(all_countys)){
							city_Bean.setLastName(provinceList.get(groupPosition).getCityName());
						}
						b.putSerializable("NoData", city_Bean);
						msg.setData(b);
						handler.sendMessage(msg);
					}
				}
			}.start();
			// Returning false leaves the click to the default handling; the selection itself
			// finishes later through the handler.
			return false;
		}
	}
	private class CountyDialog extends Dialog {
		private Context context;
		private List<CityItem> listCityInfos;
		private ArrayAdapter<String> adapter;
		private ListView countyListView;

		private List<String> dataList;
		private SearchCityBean mCityBean = null;

		public CountyDialog(Context context, int theme, List<CityItem> list,
				SearchCityBean cityBean) {
			super(context, theme);
			this.context = context;
			// The district list from the query; initDialog inserts an extra entry at index 0 into
			// this same list.
			this.listCityInfos = list;
			this.mCityBean = cityBean;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_listview);
			initDialog();
			NaviUtilTools.setDialogMaxHeight(context, countyListView, (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
		}

		private AdapterView.OnItemClickListener countyItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The entry initDialog inserts has no code set, and the value 0 below identifies
				// it.
				long Code = listCityInfos.get(position).getCityCode();
				// 代码为0的“全部区县”项使用所选城市的代码
				long transCode = Code;
				if(Code==0){
					transCode = mCityBean.getCityCode();
				}
				m_objEDBInterface.PIF_UD_SetSearchAear(transCode);
				Intent intent=new Intent();
				setResult(CITY_CHANGED_RESULTCODE,intent);
				// countyDialog is the outer field that the handler set to this dialog.
				if (countyDialog.isShowing()) {
					countyDialog.dismiss();
				}
				// A specific district is saved with the chosen city as its lastName, while the
				// all-districts entry saves the city bean itself.
				if(Code!=0){
					SearchCityBean tempBean = new SearchCityBean();
					tempBean.setCityCode(listCityInfos.get(position).getCityCode());
					tempBean.setCityName(listCityInfos.get(position).getCityName());
					tempBean.setLastName(mCityBean.getCityName());
					saveHisCity(tempBean);
				}else{
					saveHisCity(mCityBean);
				}
				// Dialog has no finish method, so this and setResult call the enclosing activity's
				// methods.
				finish();
			}
		};
		
		private void initDialog() {
			TextView title = (TextView) this.findViewById(R.id.dialogTitle);
			title.setText(context.getResources().getString(R.string.countySelect));
			countyListView = (ListView) findViewById(R.id.listView);
			CityItem cityItem = new CityItem();
			cityItem.setCityName(getResources().getString(R.string.all_countys));
			// The insert happens before dataList is built, so a row position maps straight to the
			// same index in listCityInfos.
			listCityInfos.add(0, cityItem);
			dataList = new ArrayList<String>();
			dataList.clear();
			if (listCityInfos != null) {
				int size = listCityInfos.size();
				for (int i = 0; i < size; i++) {
					dataList.add(listCityInfos.get(i).getCityName());
				}
			}
			// adapter is null on the first onCreate, so the list is bound once here.
			if (adapter == null) {
				adapter = new ArrayAdapter<String>(context, R.layout.common_dialog_listview_item_textview, R.id.itemtext, dataList);
				countyListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			countyListView.setOnItemClickListener(countyItemClickListener);
		}

	}

	/**
	 * Handler处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:	//城市列表刷新
				@SuppressWarnings("unchecked")
				List<CityItem> provinces = (List<CityItem>) msg.obj;
				// Runs on the UI thread, so the adapter sees the new provinceList and cityLists
				// only after this point.
				provinceList = provinces;
				if (expandableAdapter != null) {
					expandableAdapter.notifyDataSetChanged();
				}
				break;

			case HAVE_DISTLIST://打开区县选择框		
				@SuppressWarnings("unchecked")
				List<CityItem> list = (List<CityItem>) msg.obj;
				SearchCityBean cityBean = (SearchCityBean) msg.getData().getSerializable("data");
				// A new dialog is built for each district result and replaces the countyDialog
				// field.
				countyDialog = new CountyDialog(mContext, R.style.CountyDialog,list, cityBean);
				countyDialog.show();
				break;
			case NOT_HAVE_DISTLIST://不需要展示区级选择框
				SearchCityBean city_Bean = (SearchCityBean) msg.getData().getSerializable("NoData");
				// The bean already holds the final code chosen in MyChildListener, either the
				// city's or the province's.
				long code = city_Bean.getCityCode();
				m_objEDBInterface.PIF_UD_SetSearchAear(code);
				Intent intent=new Intent();
				setResult(CITY_CHANGED_RESULTCODE,intent);
				saveHisCity(city_Bean);
				recentHisAdapter.notifyDataSetChanged();
				finish();
				break;
			}

		}
	};
	private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() { 
		@Override  
        public boolean onGroupClick(ExpandableListView parent, View v, 
            int groupPosition, long id) { 
			int itemHeight = (int) getResources().getDimension(R.dimen.dimen_city_height);
        	// Expansion is toggled by hand here: the last opened group is collapsed first, then
        	// the clicked group opens unless it was that same group.
        	if(expandableListView.isGroupExpanded(lastOpenGroupPostion)){
        		expandableListView.collapseGroup(lastOpenGroupPostion);
        	}
        	int dividerHeight = expandableListView.getDividerHeight();
        	if( lastOpenGroupPostion != groupPosition){
        		expandableListView.expandGroup(groupPosition);
        		lastOpenGroupPostion = groupPosition;
        		// Sets the list height to every visible row times (item + divider) so the
        		// enclosing ScrollView can show the whole tree.
        		expandableListView.getLayoutParams().height = expandableListView.getCount() * (dividerHeight+itemHeight);
        		// Scrolls the clicked group to the top. With groupPosition 4, an item of 40, a
        		// divider of 1 and upperBgHeight 223, the target is 4 × 41 + 223 = 387.
        		int height = (dividerHeight+itemHeight)*groupPosition;
        		int scrollTo = height + upperBgHeight;
        		NaviUtilTools.scrollToTop(search_city_setting_scrollView, expandableListView, scrollTo);
        	}else{
        		lastOpenGroupPostion = -1;
        		expandableListView.getLayoutParams().height = expandableListView.getCount() * (dividerHeight+itemHeight);
        	}
            // Returning true stops the default toggle, so only this listener controls expansion.
            return true; 
        } 
    }; 
	private TextWatcher textChangeListener = new TextWatcher() {
		private CharSequence cs;
		private String lastString = ""; 
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			cs = s;
		}
 
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Removes all spaces, so "  b j " becomes "bj" and matches the same input as "bj".
			String thisInput = s.toString().trim().replaceAll(" ", "");
			
			// Input that differs only by spaces matches lastString and starts no new search.
			if(!thisInput.equals(lastString)){
				if(cityFilterAdapter!=null){
					if(cityFilterAdapter.getCityLists()!=null && cityFilterAdapter.getCityLists().size()>0){
						// Clears the shown results in place so earlier matches disappear while the
						// new search runs.
						cityFilterAdapter.getCityLists().clear();
					}
					cityFilterAdapter.notifyDataSetChanged();
				}
				cs = s;
				lastString = thisInput;
				// Empty input hides the results list and shows the history and province tree
				// again.
				if("".equals(thisInput)){
					citysettingSearchList.setVisibility(View.GONE);
					search_city_setting_scrollView.setVisibility(View.VISIBLE);					
				}else{
					citysettingSearchList.setVisibility(View.VISIBLE);
					search_city_setting_scrollView.setVisibility(View.GONE);
					initSearchData(thisInput);
				}
			}
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
 
	};
}
