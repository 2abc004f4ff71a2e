package com.priratia.naviapp.nearby;

import android.content.Context;

import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.naviapp.search.SearchResultAdapter;

import java.util.List;

/**
 * The rows of a nearby result list: the same rows as a keyword search's results.
 */
public class NearbyClassifyAdapter extends SearchResultAdapter {

	/**
	 * The arguments go to SearchResultAdapter unchanged, so these rows behave exactly like search
	 * result rows.
	 */
	public NearbyClassifyAdapter(Context context, List<PoiItem> poiList, int routeFlag, String passPoint) {
		super(context, poiList, routeFlag, passPoint);
	}
}
