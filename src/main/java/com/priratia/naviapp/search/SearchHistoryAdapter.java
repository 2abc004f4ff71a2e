package com.priratia.naviapp.search;

import android.content.Context;

import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.naviapp.dest.DestHistoryAdapter;

import java.util.AbstractList;
import java.util.List;

/**
 * The search history rows: DestHistoryAdapter's rows (lv_item_search_history), each showing one
 * search text. The caller's list is read through, so clearing it in place empties the rows once
 * notified.
 */
public class SearchHistoryAdapter extends DestHistoryAdapter {

	public SearchHistoryAdapter(Context context, final List<String> searchInputList) {
		super(context, new AbstractList<DestHistDetail>() {
			@Override
			public DestHistDetail get(int index) {
				// Each get makes a new row holding only the text. Changes made to a returned row
				// are not kept.
				DestHistDetail row = new DestHistDetail();
				row.setcName(searchInputList.get(index));
				return row;
			}

			@Override
			public int size() {
				return searchInputList.size();
			}
		});
	}
}
