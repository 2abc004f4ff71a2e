package com.priratia.naviapp.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.poisearch.beans.PoiItem;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.search.SearchOpenMapActivity;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.PriraTiaAppliction;

import enginestub.EngineCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

	@Test
	public void nearbyEntryAsksEngineForCategories() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		EngineCalls.clear();
		main.findViewById(R.id.ll_btm_nearby).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, next).setup().get();
		assertEquals(nearby.getString(R.string.s_nearby_title),
				((TextView) nearby.findViewById(R.id.tv_poi_title)).getText().toString());
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_Tag_SearchSync"));
		// The stand-in has no category data: no rows.
		assertEquals(0, ((ViewGroup) nearby.findViewById(R.id.ll_nearby_wrap)).getChildCount());
	}

	/**
	 * Row 17 of a 20-row around-search list, picked on its list page: the list hands the map its
	 * page (2, rows 15 to 19) and the row's place in the list, as NearbyClassifyActivity does.
	 */
	@Test
	public void pickedRowOpensOnMapAtItsPlaceInThePage() {
		Robolectric.buildActivity(PriraTia.class).setup();
		List<PoiItem> rows = new ArrayList<PoiItem>();
		for (int i = 0; i < 20; i++) {
			PoiItem row = new PoiItem();
			row.setcName("加油站" + i);
			LonLat place = new LonLat();
			place.setLon(1072714752 + 100000 * i);
			place.setLat(367801344);
			row.setStLocation(place);
			rows.add(row);
		}
		int position = 17;
		Const.FLAG = 103;
		Const.NEARBY_FLAG = 1 * 4;
		Const.POSTION = position;
		Const.PAGE = position / 15 + 1;
		Const.LON = rows.get(position).getStLocation().getLon();
		Const.LAT = rows.get(position).getStLocation().getLat();
		PriraTiaAppliction.getInstance().transPoiList = new ArrayList<PoiItem>(rows.subList(15, 20));
		EngineCalls.clear();

		SearchOpenMapActivity map = Robolectric.buildActivity(SearchOpenMapActivity.class).setup().get();
		assertEquals("加油站17", text(map, R.id.tv_poi_title));
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_MAP_OpenMapByPoint"));
		View page = map.findViewById(R.id.vp_flow).findViewWithTag(2);
		assertEquals("18", ((TextView) page.findViewById(R.id.tv_curr_page)).getText().toString());
		page.findViewById(R.id.ib_page_right).performClick();
		assertEquals("加油站18", text(map, R.id.tv_poi_title));

		EngineCalls.clear();
		map.findViewById(R.id.ll_dest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_ARNDMAP_GetDetailInfo"));
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		assertTrue(points.get(points.size() - 1).contains("加油站18"));
		assertEquals(RouteResult.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(SearchOpenMapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}
}
