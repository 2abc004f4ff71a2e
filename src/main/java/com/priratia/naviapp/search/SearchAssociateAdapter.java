package com.priratia.naviapp.search;

import android.content.Context;

import com.priratia.api.services.poisearch.beans.SnippetItem;
import com.priratia.naviapp.dest.DestAssociateAdapter;

import java.util.AbstractList;
import java.util.List;

/**
 * The suggestion rows: DestAssociateAdapter's rows (lv_item_search_associate), each showing a
 * suggestion's name. The caller's list is read through, as DestAssociateAdapter shares its own.
 */
public class SearchAssociateAdapter extends DestAssociateAdapter {

	public SearchAssociateAdapter(Context context, final List<SnippetItem> snippetItems) {
		// A live view, not a copy. Each get reads the name from snippetItems again, so changes
		// show once the adapter is notified.
		super(context, new AbstractList<String>() {
			@Override
			public String get(int index) {
				return snippetItems.get(index).getAcName();
			}

			@Override
			public int size() {
				return snippetItems.size();
			}
		});
	}
}
