/*
 * Runs POI keyword, suggestion and nearby searches through PoiSearch and passes the result lists
 * to a SearchListener. onCreate must come first: it creates the PoiSearch with this object as its
 * done listener and loads up to 20 history entries; onResume then binds the native events.
 * doActionClickSearch resets the paging state and starts a name search. onListDone is then called
 * back with each result count: it fills poiList page by page, and falls back once to a reading
 * search when a letters-only name query finds nothing. queryFlag, page and the loading flags are
 * shared between the starting calls and these callbacks, so each search sets them before its
 * answer arrives.
 */
package com.priratia.naviapp.sdl.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.nearby.NearbyClassifyActivity;
import com.priratia.naviapp.search.SearchOpenMapActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDLSearch implements PoiSearch.SearchDoneListener, AdapterView.OnItemClickListener, MapNatvieCallback.OnGetMyLocationCityInfoListener {
	private Context mContext = null;
	private static final int SEARCH_OPEN_MAP = 100;
	/**
	 * PAGE_COUNT sets the size of each fetch; PAGEROWS, of equal value, slices the list handed to
	 * the map screen.
	 */
	private static final int PAGE_COUNT = 30;
	private static final int PAGEROWS = 30;
	private List<PoiItem> poiList;
	private List<SnippetItem> associateInputList;
	private List<PoiItem> associatePoiItemList;
	private List<SnippetItem> associatePoiList;
	SnippetItem firstSnippetItem = new SnippetItem();
	private PoiSearch poiSearch = null;
	/**
	 * Tells the callbacks which search to read from: 2 for a name search, 1 for a reading search,
	 * 3 for an inbounds search. It is passed back to searchPOI.
	 */
	private int queryFlag = 0;
	private int page = 1;
	private int totalRows;
	private PoiResult exPoiResult;
	private EDBUserdata edbUserdata;
	private List<String> searchInputList;
	private int oldPage = 0;
	private boolean isChangeSearch = false;
	/**
	 * Stays true until the first page of the current search is fetched. While it holds, onListDone
	 * fetches from offset 0; after that it appends later pages.
	 */
	private boolean isFristLoading = true;
	private MyConfirmDialog confirmdialog = null;
	private ProgressBar pb_loading;
	private RelativeLayout rl_search_loading;
	private String currentName = null;
	private String currentQuery = null;
	private int transSearchFlag = 0;
	private boolean isNearbyQuery = false;
	private String isPassPoint = "";
	private int intExtra;
	private String transName;
	private boolean isSearchAssociate = true;
	private static final int FLAG_SNIPPET_SEARCH = 1;
	private String searchStr;
	private SDLManager.CancelListener cancelListener;
	private SearchListener searchListener;

	public interface SearchListener{
		void onSearchResultListener(List<PoiItem> poiItems);
		void onNetBad();
	}

	public void onCreate(Bundle savedInstanceState) {

		initPoiSearch();
		initWidget();
		firstSnippetItem.setType(0);
	}

	private void initPoiSearch() {
		poiSearch = new PoiSearch();
		poiSearch.setSearchDoneListener(this);

	}

	private void initWidget() {
		edbUserdata = new EDBUserdata();
		searchInputList = edbUserdata.getSearchInputList(20);
	}


	/**
	 * Compares the touch with the EditText's window bounds using strict comparisons, so a touch on
	 * the edge counts as outside. E.g. a box at (100,200) sized 300x50 spans x 100..400 and y
	 * 200..250: a touch at (150,220) returns false and one at (50,220) returns true. Any other
	 * view returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	
	public void onResume() {
		poiSearch.bindME();
	}

	

	/**
	 * queryFlag is set to 2 before the async call so that onListDone reads name results; a thrown
	 * exception is only printed.
	 */
	private void initSearchData(String query) {
		try {
			poiSearch.poiReadingFollowUnInitialize();
			poiSearch.poiNameFollowUnInitialize();
			poiSearch.poiNameFollowInitialize();
			queryFlag = 2;
			poiSearch.searchPOINameAsync(query);
		} catch (MapServicesException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resetting these flags makes the next onListDone clear the old list and fetch page one. The
	 * query is saved to history even if the search failed to start.
	 */
	public void doActionClickSearch(String qurey){
		isSearchAssociate = false;
		searchStr = qurey;
		isChangeSearch = true;
		isFristLoading = true;
		page = 1;
		initSearchData(searchStr);
		edbUserdata.addSearchInputHist(searchStr);
	}
	
	private void cleanHistory() {
		edbUserdata.deleteSearchInputHistAll();
		searchInputList.clear();
	}
	public void onNetBad() {
		removeMessage();
		if (pb_loading != null && rl_search_loading != null) {
			pb_loading.setVisibility(View.GONE);
			rl_search_loading.setVisibility(View.GONE);
		}
		if(searchListener!=null){
			searchListener.onNetBad();
		}
	}
	
	/**
	 * A nearby search takes its own branch; otherwise a non-zero count loads a page.
	 */
	public void onListDone(int thisLoadCnt) {
		removeMessage();
		if (isNearbyQuery) {
			if (thisLoadCnt > 0) {
				Intent transIntent = new Intent(mContext, NearbyClassifyActivity.class);
				transIntent.putExtra("ROUTE_FLAG", intExtra);
				transIntent.putExtra("QUERY_FLAG", transSearchFlag);
				transIntent.putExtra("THIS_LOADCNT", thisLoadCnt);
				// With transSearchFlag set to 1 by initAroundQuery, this mode is 3.
				transIntent.putExtra("IN_SEARCHMODE", transSearchFlag + 2);
				transIntent.putExtra("className", transName);
				transIntent.putExtra("ROUTE_MORE_ADDPY", isPassPoint);
				if (confirmdialog != null && confirmdialog.isShowing()) {
					confirmdialog.dismiss();
				}
			}
		} else {
			// 第一页加载数据时，清除掉原先存放的数据
			if (isChangeSearch) {
				isChangeSearch = false;
				if (poiList != null && poiList.size() > 0) {
					poiList.clear();
				}
			}
			if (thisLoadCnt == 0) {
				// Only the first answer of a name search falls back. Spaces are removed before the
				// test, so "ab cd" becomes "abcd" and matches. queryFlag becomes 1, so a second
				// empty answer does not retry. isFristLoading stays true, so the reading results
				// load as page one.
				if (queryFlag == 2 && isFristLoading) {
					Pattern p = Pattern.compile("[a-zA-Z]{1,}");
					Matcher m = p.matcher(searchStr.replaceAll(" ", ""));
					if (m.matches()) {
						poiSearch.poiReadingFollowUnInitialize();
						poiSearch.poiNameFollowUnInitialize();
						poiSearch.poiReadingFollowInitialize();
						queryFlag = 1;
						try {
							poiSearch.searchPOIReadingAsync(searchStr.replaceAll(" ", ""));
						} catch (MapServicesException e) {
							e.printStackTrace();
						}
						return;
					}
				}
			} else {
				if (isFristLoading) {
					PoiResult poiResult = poiSearch.searchPOI(queryFlag, 0, PAGE_COUNT);
					poiList = poiResult.getPoiList();
					totalRows = poiResult.getTotalRows();
					isFristLoading = false;
				} else {
					// Later pages: page moves from 1 to 2, and the offset is (2 - 1) * 30 = 30,
					// the next 30 rows. An empty page leaves poiList unchanged.
					page++;
					exPoiResult = poiSearch.searchPOI(queryFlag, ((page - 1) * 30), PAGE_COUNT);
					List<PoiItem> exPoiList = exPoiResult.getPoiList();
					if (exPoiList != null && exPoiList.size() > 0) {
						poiList.addAll(exPoiList);
					}
				}
			}
		}
		if(searchListener!=null){
			// Called in every branch but a started reading retry, whose own answer comes next;
			// nearby included, so a listener can receive a null or unchanged list.
			searchListener.onSearchResultListener(poiList);
		}
	}


	public SearchListener getSearchListener() {
		return searchListener;
	}

	public void setSearchListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * Does nothing while associateInputList is null. New items are appended to it, and both
	 * derived lists are rebuilt from the whole accumulated list. Only online snippets are kept,
	 * each copied into a PoiItem with its phone, name, location, address and code.
	 */
	public void onSnippetDone(List<SnippetItem> list) {
		if (associateInputList != null) {
			if (list != null) {
				pb_loading.setVisibility(View.GONE);
				rl_search_loading.setVisibility(View.GONE);
				associateInputList.addAll(list);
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
				int size = associateInputList.size();
				for (int i = 0; i < size; i++) {
					SnippetItem temp = associateInputList.get(i);
					if (temp.getType() == SnippetResultTypeEnum.PIF_SRH_SNIPPET_SEARCH_ONLINE.getValue()) {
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
				pb_loading.setVisibility(View.GONE);
				rl_search_loading.setVisibility(View.GONE);
				if (associatePoiList != null && associatePoiList.size() > 0) {
					associatePoiList.clear();
				}
			}
		}
	}

	
	public void onBackPressed() {
		
	}

	/**
	 * When intExtra is 130, this builds an OpenMap intent with the name and coordinates. Any other
	 * value fills the Const fields and the application's transPoiList for SearchOpenMapActivity.
	 */
	private void searchOpenMap(int position, boolean isFromSuggestList) {
		Intent navIntent;
		if (intExtra != 130) {
			navIntent = new Intent(mContext, SearchOpenMapActivity.class);
			if (isFromSuggestList) {
				navIntent.putExtra("isFromSuggestList", 1);
				SnippetItem snippetItem = associateInputList.get(position);
				Const.LON = snippetItem.getStLocation().getLon();
				Const.LAT = snippetItem.getStLocation().getLat();
				Const.FLAG = SEARCH_OPEN_MAP;
				Const.PAGE = 1;
				// This index counts online suggestions only, so it can differ from position in the
				// full suggestion list; indexOf gives -1 when the item is absent.
				Const.POSTION = associatePoiList.indexOf(snippetItem);
				Const.SEARCH_FLAG = queryFlag;
				PriraTiaAppliction.getInstance().transPoiList = associatePoiItemList;
			} else {
				
				int lon = poiList.get(position).getStLocation().getLon();
				int lat = poiList.get(position).getStLocation().getLat();
				Const.LON = lon;
				Const.LAT = lat;
				Const.FLAG = SEARCH_OPEN_MAP;
				Const.PAGE = page;
				Const.POSTION = position;
				Const.SEARCH_FLAG = queryFlag;
				// position / PAGEROWS is integer division, so ceil has no effect. Position 45
				// gives 1 + 1 = page 2, covering rows 30 to 59, with the end clamped to the list
				// size. Only that page is copied into transPoiList.
				int size = (int) Math.ceil(position / PAGEROWS) + 1;
				oldPage = size;
				Const.PAGE = oldPage;
				int startIndex = (oldPage - 1) * PAGEROWS;
				int end = startIndex + PAGEROWS;
				if (poiList.size() < end) {
					end = poiList.size();
				}
				List<PoiItem> tempPoiList = new ArrayList<PoiItem>(poiList.subList(startIndex, end));
				PriraTiaAppliction.getInstance().transPoiList = tempPoiList;
			}
		} else {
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
		}
	}

	
	/**
	 * Only the result list opens a POI; clicks on other lists are ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_result:
			searchOpenMap(position, false);
			break;
		default:
			break;
		}
	}

	/**
	 * The flags change only after the async call has started, so a failed call leaves the previous
	 * search state in place.
	 */
	private void searchAssociateNearby() {
		PoiAroundQuery query = new PoiAroundQuery();
		query.setLocation(Util.getUFOInfo());
		try {
			poiSearch.searchPOIInboundsAsync(query);
			queryFlag = 3;
			page = 1;
			isFristLoading = true;
		} catch (MapServicesException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the next onListDone as a nearby result and wraps the single class code in an array for
	 * the query.
	 */
	private void initAroundQuery(String tempName, int classCode) {
		isNearbyQuery = true;
		transName = tempName;
		PoiAroundQuery poiAroundQuery = new PoiAroundQuery();
		LonLat lonLat = com.priratia.api.util.Util.getUFOInfo();
		poiAroundQuery.setLocation(lonLat);
		int[] usClassCode = { classCode };
		poiAroundQuery.setUsClassCode(usClassCode);
		try {
			poiSearch.searchPOIAroundAsync(poiAroundQuery);
			transSearchFlag = 1;
		} catch (MapServicesException e) {
			e.printStackTrace();
		}

	}
	private void removeMessage() {
	}

	@Override
	public void onGetMyLocationCityInfo(AreaInfo areaInfo, boolean isRequest) {
	}
	private void netBadAction() {
	}
	/**
	 * Searches only when the text in the message still equals currentName, so a message for older
	 * input is dropped. Spaces are removed from the query.
	 */
	private void snippetAction(Message msg){
		isSearchAssociate = true;
		if (!TextUtils.isEmpty(currentName)) {
			String transName = (String) msg.obj;
			if (currentName.equals(transName)) {
				currentQuery = currentName;
				try {
					poiSearch.snippetSearchAsync(currentQuery.replaceAll(" ", ""));
				} catch (MapServicesException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * On back key down, closes the dialog, cancels the running search and notifies cancelListener.
	 * It returns false, so the key event is not consumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				dismissDialog();
				removeMessage();

				poiSearch.cancelSearchAsync();
				if (cancelListener != null) {
					cancelListener.OnCancelListener();
				}
			}
			return false;
		}
	};
	public void dismissDialog(){
	}

	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;

	}

	public SDLManager.CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(SDLManager.CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}


}
