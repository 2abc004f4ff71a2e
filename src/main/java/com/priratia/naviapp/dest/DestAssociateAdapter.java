/*
 * Backs the search-suggestion list view with plain strings, one row per string, each row inflated
 * from lv_item_search_associate. The constructor keeps the caller's list reference rather than a
 * copy, so the owner edits that list and then calls NotifyDataSetChanged to redraw. Rows are
 * reused: a new row caches its views in a ViewHolder stored as the view tag, and a recycled row
 * reads that holder back.
 */
package com.priratia.naviapp.dest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.naviapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联联想
 */
public class DestAssociateAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater inflater = null;
	private List<String> mTransmitList;
	
	public DestAssociateAdapter(Context context,List<String> mTransmitList) {
		super();
		this.mContext = context;
		this.mTransmitList = mTransmitList;
		this.inflater = LayoutInflater.from(context);
	}
 
	@Override
	public int getCount() {
		// An empty list gives zero rows.
		return mTransmitList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return mTransmitList.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever strings are added or removed.
		return position;
	}
	
	public void NotifyDataSetChanged() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_search_associate,null);
			
			viewHolder.iv_search_associate = (ImageView) convertView.findViewById(R.id.iv_search_associate);
			viewHolder.tv_search_associate = (TextView) convertView.findViewById(R.id.tv_search_associate);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the text is set per row; the icon keeps whatever the layout defines.
		viewHolder.tv_search_associate.setText(mTransmitList.get(position));
		
		return convertView;
	}
 
	private class ViewHolder {
		ImageView iv_search_associate;
		TextView  tv_search_associate;
	}
 
	private final Object mLock = new Object();
	private ArrayList<String> mOriginalValues;
 
}
