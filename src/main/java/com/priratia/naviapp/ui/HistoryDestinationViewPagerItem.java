package com.priratia.naviapp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.priratia.naviapp.R;

/**
 * One page of the destination preview's pager (layout vp_btm_menu): page number, point name, and
 * the arrows that turn to the page before or after.
 */
public class HistoryDestinationViewPagerItem extends FrameLayout implements View.OnClickListener {

	public HistoryDestinationViewPagerItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.vp_btm_menu, this);
		findViewById(R.id.ib_page_left).setOnClickListener(this);
		findViewById(R.id.ib_page_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The page index is read from this view's tag. A page not yet in a pager, or without an
		// Integer tag, ignores taps.
		if (!(getParent() instanceof ViewPager) || !(getTag() instanceof Integer)) {
			return;
		}
		ViewPager pager = (ViewPager) getParent();
		// Left steps back one page and right steps forward one. From page 0, left gives -1, which
		// the range check drops.
		int next = (Integer) getTag() + (v.getId() == R.id.ib_page_left ? -1 : 1);
		if (next >= 0 && next < pager.getAdapter().getCount()) {
			pager.setCurrentItem(next);
		}
	}
}
