package com.priratia.naviapp.dest;

import android.content.Context;

import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.naviapp.search.SearchResultAdapter;

import java.util.ArrayList;

/**
 * Rows of the destination screen's result list: the search screen's result rows, picked for route
 * planning (route flag 130, no via point). DestActivity builds it on an empty list of its own.
 */
public class DestResultAdapter extends SearchResultAdapter {

	public DestResultAdapter(Context context) {
		// The list starts empty and belongs to this adapter alone.
		super(context, new ArrayList<PoiItem>(), 130, null);
	}
}
