/*
 * Loads the favourites from EDBUserdata into one list that grows a page at a time and that the
 * adapter and scroll listener share. A tap copies the tapped point, its page number and its page
 * of points into static Const fields before starting the map preview. The EDB point list is freed
 * in onDestroy.
 */
package com.priratia.naviapp.mine.collectionmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationOpenMapActivity;
import com.priratia.naviapp.utils.AutoLoadListener;
import com.priratia.naviapp.utils.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a favourite (memo point) as the destination: the favourites in pages of 15; a tap opens
 * the point on the map preview (ActivityCode 2, the page of points in Const.CollectionLsit), whose
 * "go there" plans the route. DestActivity opens it with favflag 200.
 */
public class CollectionToGetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sets both how many points each load fetches and how large the slice handed to the map is, so
	 * changing it changes both.
	 */
	private static final int PAGE_SIZE = 15;
	private static final int ActivityCode = 2;
	private EDBUserdata mEDBUserdata;
	private List<PointDetail> mPointList;
	private BaseAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_togetinfo);
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
		mEDBUserdata = new EDBUserdata();
		// Starts at offset 0; with fewer than 15 favourites stored the list is simply shorter, and
		// the scroll listener then finds nothing more to load.
		mPointList = mEDBUserdata.getMemoPointList(0, PAGE_SIZE);

		ListView list = (ListView) findViewById(R.id.collection_edit_list);
		myAdapter = new MyAdapter();
		list.setAdapter(myAdapter);
		list.setOnScrollListener(new AutoLoadListener() {
			@Override
			public void execute() {
				// The next page, while fewer points are loaded than stored.
				int total = mEDBUserdata.getMemoPointCount();
				// Worked case: 40 stored and 30 loaded loads min(10, 15) = 10 points from offset
				// 30, giving 40; once size equals the count, further scrolls load nothing.
				if (mPointList.size() < total) {
					mPointList.addAll(mEDBUserdata.getMemoPointList(mPointList.size(),
							Math.min(total - mPointList.size(), PAGE_SIZE)));
					myAdapter.notifyDataSetChanged();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMap(position);
			}
		});
	}

	/** Hands the tapped point and its page of 15 to the map preview, as the collections screen does. */
	private void openMap(int position) {
		PointDetail point = mPointList.get(position);
		// Worked case: position 17 gives page 2, start 15, and the slice runs from 15 to min(30,
		// size).
		int page = position / PAGE_SIZE + 1;
		int start = (page - 1) * PAGE_SIZE;
		Const.HistoryDestinationLON = point.getStLocation().getLon();
		Const.HistoryDestinationLAT = point.getStLocation().getLat();
		Const.HistoryDestinationPage = page;
		Const.HistoryDestinationPosition = position;
		// The slice is copied because subList is only a view, and a later addAll on mPointList
		// would make that view fail.
		Const.CollectionLsit = new ArrayList<PointDetail>(
				mPointList.subList(start, Math.min(start + PAGE_SIZE, mPointList.size())));
		Intent intent = new Intent(this, HistoryDestinationOpenMapActivity.class);
		intent.putExtra("ActivityCode", ActivityCode);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_poi_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEDBUserdata.destoryPointList();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPointList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(CollectionToGetActivity.this)
						.inflate(R.layout.resource_collection_togetitem, parent, false);
			}
			((TextView) convertView.findViewById(R.id.collection_text_edit_item))
					.setText(mPointList.get(position).getcName());
			return convertView;
		}
	}
}
