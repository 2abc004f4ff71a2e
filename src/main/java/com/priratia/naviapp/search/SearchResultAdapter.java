package com.priratia.naviapp.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.naviapp.R;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.List;

/**
 * Rows of a POI result list (lv_item_search_result): name, address, distance, and what a tap on
 * the row does. With route flag 130 the screen hands the point to route planning, as a via point
 * when a via-point marker came with it; otherwise the row opens on the map. The list is the
 * caller's own, so rows it appends show once notified.
 */
public class SearchResultAdapter extends BaseAdapter {

	/** The route flag with which a pick goes to route planning. */
	private static final int ROUTE_PICK = 130;

	/**
	 * One inflater from the caller's context, reused for every row this adapter creates.
	 */
	private final LayoutInflater inflater;

	/**
	 * The caller's own list, not a copy. Items the caller adds show up after a notify, and a null
	 * list counts as empty.
	 */
	private final List<PoiItem> poiList;

	/**
	 * This is a string resource id chosen once here. A different route flag or via point needs a
	 * new adapter.
	 */
	private final int actionText;

	public SearchResultAdapter(Context context, List<PoiItem> poiList, int routeFlag, String passPoint) {
		this.inflater = LayoutInflater.from(context);
		this.poiList = poiList;
		// The route flag is tested first, so passPoint counts only with flag 130.
		// TextUtils.isEmpty treats null and "" alike.
		if (routeFlag != ROUTE_PICK) {
			actionText = R.string.s_search_detail;
		} else if (TextUtils.isEmpty(passPoint)) {
			actionText = R.string.function_dest;
		} else {
			actionText = R.string.s_poi_through_point;
		}
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so the list view never asks for items.
		return poiList == null ? 0 : poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item that moves within the list.
		return position;
	}

	/**
	 * Capitalised wrapper for callers that use this name; it only forwards to
	 * notifyDataSetChanged.
	 */
	public void NotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their holder in the tag. Every field is set again below so that no
		// text from an earlier item stays on screen.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_item_search_result, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_navi = (TextView) convertView.findViewById(R.id.tv_navi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiItem item = poiList.get(position);
		holder.tv_name.setText(item.getcName());
		holder.tv_address.setText(item.getcAddressName());
		// The distance from the search centre in metres; 0 where the engine gave none.
		holder.tv_distance.setText(item.getUlDistance() > 0
				? UI_Utility.GetInstance().DistanceToDispString(item.getUlDistance()) : "");
		// Set on every bind, since recycled rows all share the same adapter-wide label.
		holder.tv_navi.setText(actionText);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_distance;
		TextView tv_navi;
	}
}
