/*
 * Backs a list view with CourseInfo records, one row per record, each row showing the record's
 * getAcName text in a row inflated from lv_item_route_history. The constructor keeps the caller's
 * list reference rather than copying it, so the caller changes that list and then calls
 * NotifyDataSetChanged to redraw. Rows are reused: a new row caches its views in a ViewHolder
 * stored as the view tag, and a recycled row reads that holder back.
 */
package com.priratia.naviapp.calroute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.api.model.CourseInfo;
import com.priratia.naviapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示历史路线
 */
public class RouteHistoryAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater inflater = null;
	/**
	 * This empty list is replaced by the constructor argument, so count and items always come from
	 * the caller's list.
	 */
	private List<CourseInfo> mRouteInputList = new ArrayList<CourseInfo>();
	
	public RouteHistoryAdapter(Context context, List<CourseInfo> allCourseHistList){
		this.mContext = context;
		this.mRouteInputList = allCourseHistList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mRouteInputList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mRouteInputList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever records are added or removed.
		return position;
	}
	
	public void NotifyDataSetChanged(){
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_route_history, null);
			
			holder.iv_route_history = (ImageView) convertView.findViewById(R.id.iv_route_history);
			holder.tv_route_name = (TextView) convertView.findViewById(R.id.tv_route_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_route_name.setText(mRouteInputList.get(position).getAcName());
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iv_route_history;
		TextView tv_route_name;
	}
}
