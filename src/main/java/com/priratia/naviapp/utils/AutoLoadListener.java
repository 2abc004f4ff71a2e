package com.priratia.naviapp.utils;

import android.widget.AbsListView;

/**
 * Loads the next page: execute() runs when the list comes to rest with its last item in view.
 */
public abstract class AutoLoadListener implements AbsListView.OnScrollListener {

	public abstract void execute();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An empty list never triggers. The call repeats each time the list settles at its end, so
		// it can arrive again before the last page has loaded.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
