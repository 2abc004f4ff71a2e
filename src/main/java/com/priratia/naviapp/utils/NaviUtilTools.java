package com.priratia.naviapp.utils;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Small view and distance helpers shared by the screens.
 */
public class NaviUtilTools {

	/**
	 * Caps a dialog's list so that the dialog, its title (titleHeight px) included, takes at most
	 * two thirds of the screen's height; a shorter list keeps its own height.
	 */
	public static void setDialogMaxHeight(Context context, ListView listView, int titleHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Each row is built and measured once through getView, which is costly for long lists. One
		// divider is added per row.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		// Example: heightPixels 1920 with titleHeight 120 gives 1920 * 2 / 3 - 120 = 1160 px.
		int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 2 / 3 - titleHeight;
		if (height > maxHeight) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = maxHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Scrolls the ScrollView to y once the view whose height was just changed has been laid out
	 * again.
	 */
	public static void scrollToTop(final ScrollView scrollView, View view, final int y) {
		// scrollTo is posted so that it runs after the layout pass that requestLayout queues, when
		// the new height is in place.
		view.requestLayout();
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, y);
			}
		});
	}

	/**
	 * The distance in kilometres between two points in the engine's coordinates (1/2560 of an arc
	 * second).
	 */
	public static double Distance(int lon1, int lat1, int lon2, int lat2) {
		return Distance(lon1, lat1, lon2, lat2, false);
	}

	/**
	 * The same distance, in metres when inMetres is true.
	 */
	public static double Distance(int lon1, int lat1, int lon2, int lat2, boolean inMetres) {
		float[] result = new float[1];
		// distanceBetween takes latitude before longitude and returns metres as a float in
		// result[0].
		Location.distanceBetween(degrees(lat1), degrees(lon1), degrees(lat2), degrees(lon2), result);
		return inMetres ? result[0] : result[0] / 1000.0;
	}

	private static double degrees(int engineValue) {
		// 3600 arc seconds times 2560 makes one degree equal to 9216000 engine units. For example,
		// 921600 gives 0.1°.
		return engineValue / 3600.0 / 2560.0;
	}
}
