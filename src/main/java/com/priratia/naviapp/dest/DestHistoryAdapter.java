/*
 * Backs the destination history list view with DestHistDetail records, one row per record, each
 * row showing getcName text in a row inflated from lv_item_search_history. The constructor keeps
 * the caller's list reference, so DestActivity clears that same list in cleanHistory and then
 * calls NotifyDataSetChanged to redraw it empty. Rows are reused: a new row caches its views in a
 * ViewHolder stored as the view tag, and a recycled row reads that holder back.
 */
package com.priratia.naviapp.dest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.naviapp.R;

import java.util.ArrayList;
import java.util.List;

public class DestHistoryAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater inflater = null;
	/**
	 * This empty list is replaced by the constructor argument, so count and items always come from
	 * the caller's list.
	 */
	private List<DestHistDetail> mSearchInputList = new ArrayList<DestHistDetail>();
	
	public DestHistoryAdapter(Context context, List<DestHistDetail> searchInputList) {
		this.mContext = context;
		this.mSearchInputList = searchInputList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mSearchInputList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mSearchInputList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position; DestActivity's item click also uses the position to index
		// the same list.
		return position;
	}
	
	public void NotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_search_history, null);
			
			holder.iv_search_history = (ImageView) convertView.findViewById(R.id.iv_search_history);
			holder.tv_search_name = (TextView) convertView.findViewById(R.id.tv_search_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the name is set per row; the icon keeps whatever the layout defines.
		holder.tv_search_name.setText(mSearchInputList.get(position).getcName());
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iv_search_history;
		TextView tv_search_name;
	}

}
