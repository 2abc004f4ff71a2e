/*
 * Checks that AutoLoadListener calls execute only when scrolling comes to rest with the list's
 * last row on screen: a long list at rest and a short list while flinging load nothing, and a
 * short list at rest loads once.
 */
package com.priratia.naviapp.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLoadListenerTest {
	/**
	 * Counts execute calls; JUnit makes a new instance per test, so it starts at 0.
	 */
	private int loads;

	@Test
	public void loadsOnlyWhenLastItemIsShown() {
		AutoLoadListener listener = new AutoLoadListener() {
			@Override
			public void execute() {
				loads++;
			}
		};
		// A hundred rows do not fit in 800 pixels, so the last row is off-screen and the idle
		// state alone does not load.
		ListView longList = list(100);
		listener.onScrollStateChanged(longList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, loads);

		ListView shortList = list(3);
		listener.onScrollStateChanged(shortList, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(0, loads);
		listener.onScrollStateChanged(shortList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
	}

	private static ListView list(int count) {
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = "item " + i;
		}
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, items));
		// Exact measure and layout at 480 by 800 create the child views, so visible positions are
		// real rather than empty.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}
}
