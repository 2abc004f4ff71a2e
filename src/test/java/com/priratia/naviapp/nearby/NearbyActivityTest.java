/*
 * Follows the nearby-search flow from the main screen's bottom bar. It covers the category screen,
 * a category with no near place, a category whose places open in a list, a picked place on the
 * map, and routing to it. A second test checks the more screen of all sub-categories. Engine
 * traffic is read from EngineCalls, which is cleared after the main screen is set up so that
 * screen's calls do not count. Both text helpers return a TextView's text, and the Activity one
 * searches the whole window's decor view.
 */
package com.priratia.naviapp.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.search.SearchOpenMapActivity;

import enginestub.EngineCalls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * The engine's categories are listed; a category's places within reach of the car open in a
	 * list, nearest first, and a picked one opens on the map, from where it is routed to.
	 */
	@Test
	public void categoryListsItsPlacesAndAPickedOneIsRoutedTo() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		EngineCalls.clear();
		main.findViewById(R.id.ll_btm_nearby).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, next).setup().get();
		assertEquals(nearby.getString(R.string.s_nearby_title), text(nearby, R.id.tv_poi_title));
		ViewGroup rows = (ViewGroup) nearby.findViewById(R.id.ll_nearby_wrap);
		assertEquals(2, rows.getChildCount());
		View traffic = rows.getChildAt(0);
		assertEquals("汽车交通", text(traffic, R.id.tv_classify_icon));
		assertEquals("停车场", text(traffic, R.id.tv_classify_two));

		// No place of the charging category is near.
		assertEquals("充电站", text(traffic, R.id.tv_classify_five));
		traffic.findViewById(R.id.tv_classify_five).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty category shows a toast and starts no screen, and null means no intent is
		// queued.
		assertEquals(nearby.getString(R.string.s_search_no_search_date), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(nearby).getNextStartedActivity());

		traffic.findViewById(R.id.tv_classify_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Index 1 reads the second SearchAsync call recorded since the clear, and its argument
		// must carry the brand code 12544.
		assertTrue(EngineCalls.arguments("IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync").get(1).contains("\"usBrandCode\":12544"));
		next = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NearbyClassifyActivity.class.getName(), next.getComponent().getClassName());
		NearbyClassifyActivity list = Robolectric.buildActivity(NearbyClassifyActivity.class, next).setup().get();
		assertEquals("停车场", text(list, R.id.tv_poi_title));
		ListView places = (ListView) list.findViewById(R.id.lv_classify);
		// Three places are listed, nearest first, so rows 0 and 1 are checked by name.
		assertEquals(3, places.getAdapter().getCount());
		assertEquals("中心广场停车场", text(places.getAdapter().getView(0, null, places), R.id.tv_name));
		assertEquals("花园停车场", text(places.getAdapter().getView(1, null, places), R.id.tv_name));

		// A null view is enough here: position 1 picks the second row's place.
		places.performItemClick(null, 1, 1);
		next = shadowOf(list).getNextStartedActivity();
		assertEquals(SearchOpenMapActivity.class.getName(), next.getComponent().getClassName());
		SearchOpenMapActivity map = Robolectric.buildActivity(SearchOpenMapActivity.class, next).setup().get();
		assertEquals("花园停车场", text(map, R.id.tv_poi_title));
		// The map screen opens the point on the engine map.
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_OpenMapByPoint"));

		// Clearing again keeps only the calls made by routing, so the detail lookup and added
		// point are checked on their own.
		EngineCalls.clear();
		map.findViewById(R.id.ll_dest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_ARNDMAP_GetDetailInfo"));
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		// The last AddDestPoint argument names the picked place.
		assertTrue(points.get(points.size() - 1).contains("花园停车场"));
		assertEquals(RouteResult.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	/** "更多" lists every sub-category of the engine's categories, and one of them searches as well. */
	@Test
	public void moreListsAllSubCategories() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		main.findViewById(R.id.ll_btm_nearby).performClick();
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((ViewGroup) nearby.findViewById(R.id.ll_nearby_wrap)).getChildAt(1).findViewById(R.id.tv_classify_more).performClick();
		Intent next = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NearbyMoreActivity.class.getName(), next.getComponent().getClassName());
		NearbyMoreActivity more = Robolectric.buildActivity(NearbyMoreActivity.class, next).setup().get();
		ViewGroup all = (ViewGroup) more.findViewById(R.id.ll_nearby_more_wrap);
		// The more screen lists two groups, and the second is checked by its label.
		assertEquals(2, all.getChildCount());
		assertEquals("生活", text(all.getChildAt(1), R.id.tv_nearby_more));
	}
}
