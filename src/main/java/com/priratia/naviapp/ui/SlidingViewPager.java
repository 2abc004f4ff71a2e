package com.priratia.naviapp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that tells its ChangeViewCallback which page is shown and whether it rests on the
 * first or the last page.
 */
public class SlidingViewPager extends ViewPager {

	public interface ChangeViewCallback {
		/** The page at index has been selected. */
		void getCurrentPageIndex(int index);

		/** left: resting on the first page; right: resting on the last page. */
		void changeView(boolean left, boolean right);
	}

	private ChangeViewCallback changeViewCallback;

	public SlidingViewPager(Context context) {
		this(context, null);
	}

	public SlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only one listener is held. Setting another page change listener on this pager would stop
		// the callbacks.
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (changeViewCallback != null) {
					changeViewCallback.getCurrentPageIndex(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// A pixel offset of 0 means the pager has settled on a page, so changeView fires
				// only at rest and not mid-swipe. With a single page, left and right are both
				// true.
				if (changeViewCallback != null && getAdapter() != null && positionOffsetPixels == 0) {
					changeViewCallback.changeView(position == 0, position == getAdapter().getCount() - 1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
		this.changeViewCallback = changeViewCallback;
	}
}
