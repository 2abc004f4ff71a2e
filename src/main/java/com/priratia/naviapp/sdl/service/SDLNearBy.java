package com.priratia.naviapp.sdl.service;

import android.content.Context;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.MapServicesException;
import com.priratia.api.services.poisearch.CategorySearch;
import com.priratia.api.services.poisearch.PoiSearch;
import com.priratia.api.services.poisearch.beans.CategoryTagItem;
import com.priratia.api.services.poisearch.beans.PoiAroundQuery;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.api.services.poisearch.beans.PoiResult;
import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.api.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby search for the head unit: the category lists come from CategorySearch, and a chosen
 * sub-category is searched around the car (or along the route), the first page going to
 * NearByListener. A search that finds nothing hands the listener null.
 */
public class SDLNearBy implements PoiSearch.SearchDoneListener {
	/**
	 * Only the first page of up to 30 rows is read. A search with 45 hits hands over the first 30.
	 */
	private static final int PAGE_COUNT = 30;
	/** Search kinds of PoiSearch.searchPOIAround: 1 around a point, 2 along the route. */
	private static final int QUERY_AROUND = 1;
	private static final int QUERY_ROUTE = 2;

	private Context mContext = null;
	private CategorySearch categorySearch;
	private List<CategoryTagItem> mainCategory;
	private PoiSearch poiSearch = null;
	private boolean isArroundRoute = false;
	/**
	 * Names the list onListDone reads back. initAroundQuery sets it to the search it started.
	 */
	private int queryFlag = QUERY_AROUND;
	private NearByListener nearByListener;
	private SDLManager.CancelListener cancelListener;

	public interface NearByListener {
		void onNearByResultListener(List<PoiItem> poiItems);
		void onNetBad();
	}

	public void initData() {
		categorySearch = new CategorySearch();
		mainCategory = categorySearch.getMainCategory();
	}

	public void initPoiSearch() {
		poiSearch = new PoiSearch();
		poiSearch.setSearchDoneListener(this);
	}

	public void onBindME() {
		// Needs initPoiSearch first, as poiSearch is null until then.
		poiSearch.bindME();
	}

	/** An empty list when the engine has no categories. */
	public List<CategoryTagItem> getMainCategory() {
		return mainCategory != null ? mainCategory : new ArrayList<CategoryTagItem>();
	}

	public List<CategoryTagItem> getNearSubCategory(String category) {
		// Needs initData first. A null list from the engine becomes empty.
		List<CategoryTagItem> list = categorySearch.getSubCategoryByMain(category);
		return list != null ? list : new ArrayList<CategoryTagItem>();
	}

	public void setArroundRoute(boolean isArroundRoute) {
		this.isArroundRoute = isArroundRoute;
	}

	/**
	 * Starts the search for these class codes; the answer comes to onListDone. If it cannot start,
	 * the cancel listener is told.
	 */
	public void initAroundQuery(int[] classCodes) {
		PoiAroundQuery poiAroundQuery = new PoiAroundQuery();
		// The query is centred on this point for both kinds of search.
		LonLat lonLat = Util.getUFOInfo();
		poiAroundQuery.setLocation(lonLat);
		poiAroundQuery.setUsClassCode(classCodes);
		try {
			if (isArroundRoute) {
				poiSearch.searchPOIAroundRouteAsync(poiAroundQuery);
				// Set only when the start did not throw. If it throws, queryFlag keeps the
				// previous kind.
				queryFlag = QUERY_ROUTE;
			} else {
				poiSearch.searchPOIAroundAsync(poiAroundQuery);
				queryFlag = QUERY_AROUND;
			}
		} catch (MapServicesException e) {
			e.printStackTrace();
			if (cancelListener != null) {
				// A failed start is reported as a cancel. The nearby listener gets nothing.
				cancelListener.OnCancelListener();
			}
		}
	}

	@Override
	public void onListDone(int thisLoadCnt) {
		List<PoiItem> poiList = null;
		// A count of 0 gives null without reading. So does a missing or empty page.
		if (thisLoadCnt > 0) {
			PoiResult poiResult = poiSearch.searchPOIAround(queryFlag, 0, PAGE_COUNT);
			if (poiResult != null && poiResult.getPoiList() != null && poiResult.getPoiList().size() > 0) {
				poiList = poiResult.getPoiList();
			}
		}
		// With no listener, the result is dropped.
		if (nearByListener != null) {
			nearByListener.onNearByResultListener(poiList);
		}
	}

	@Override
	public void onSnippetDone(List<SnippetItem> list) {
	}

	@Override
	public void onNetBad() {
		if (nearByListener != null) {
			nearByListener.onNetBad();
		}
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setNearByListener(NearByListener nearByListener) {
		this.nearByListener = nearByListener;
	}

	public void setCancelListener(SDLManager.CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
