/*
 * Robolectric tests for the city-setting screen reached from the search screen's city button, with
 * the engine and location stubs standing in for real services. A location fix fills the
 * located-city label, typed text filters cities, and a tree, recent-list or located-city pick
 * records the search area through the engine and finishes with result 20. That result is handed
 * back by hand to the search screen, which then shows the picked city on its button and at the top
 * of the recent list. The last test seeds the recent list through preferences before the screen is
 * built.
 */
package com.priratia.naviapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.core.location.MxmapLocationManager;
import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.utils.PreferencesService;

import enginestub.EngineCalls;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchCitySettingActivityTest {

	/**
	 * Builds the city screen from the very intent the search screen started for a result, so any
	 * extras it set reach the new screen; setup() runs it through to resumed and visible.
	 */
	private static SearchCitySettingActivity openCities(SearchActivity search) {
		search.findViewById(R.id.btn_search).performClick();
		ShadowActivity.IntentForResult next = shadowOf(search).getNextStartedActivityForResult();
		return Robolectric.buildActivity(SearchCitySettingActivity.class, next.intent).setup().get();
	}

	/**
	 * Has the adapter build the row with no recycled view and reads its province label; row 0 is
	 * the newest entry.
	 */
	private static String recent(SearchCitySettingActivity cities, int row) {
		ListView list = (ListView) cities.findViewById(R.id.currentUseCityListView);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.citySettingProvinceText))
				.getText().toString();
	}

	/** A location fix names the city it is in (the engine's nearest city), which can be picked. */
	@Test
	public void locatedCityComesFromAFixIsSavedKeptAsRecentAndReread() throws Exception {
		// With no stored location city the screen starts in its locating state, so the label below
		// reads the waiting text until a fix arrives.
		EDBUserdata.locationCity = null;
		SearchActivity search = SearchActivityTest.openFromMainScreen();
		SearchCitySettingActivity cities = openCities(search);
		// Waits up to 2000 ms for the engine stub to log this call before the fix is fed in.
		assertTrue(Idle.until(() -> EngineCalls.calls().contains("IF_Search.N_PIF_SRH_AMENU_SearchSync"), 2000));
		TextView location = (TextView) cities.findViewById(R.id.cityLocationTextView);
		assertEquals("正在定位中...", location.getText().toString());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.40);
		fix.setLatitude(39.91);
		// The fix goes straight to the location manager's change handler; idling the main looper
		// next runs the UI work it posts before the label is read.
		MxmapLocationManager.getMxmapLocationManager().LocationChanged(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("东城区", location.getText().toString());

		EditText filter = (EditText) cities.findViewById(R.id.citysettingSearchName);
		ListView found = (ListView) cities.findViewById(R.id.citysettingSearchList);
		filter.setText("廊坊");
		// Filtering completes asynchronously, so this waits up to 3000 ms for exactly one match.
		assertTrue(Idle.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 3000));
		assertEquals("廊坊市", ((CityItem) found.getAdapter().getItem(0)).getCityName());
		filter.setText("haidian");
		// Latin input is checked to reach the engine's asynchronous reading search with the typed
		// text in its argument.
		assertTrue(SearchActivityTest.lastArgument("IF_Search.N_PIF_SRH_AMENU_CTRReading_SearchAsync").contains("haidian"));
		assertTrue(Idle.until(() -> found.getAdapter().getCount() == 1
				&& "海淀区".equals(((CityItem) found.getAdapter().getItem(0)).getCityName()), 3000));
		// A name no city has lists nothing.
		filter.setText("上海");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, found.getAdapter().getCount());
		filter.setText("");
		// Emptying the filter brings the default city panel back into view.
		assertEquals(View.VISIBLE, cities.findViewById(R.id.search_city_setting_scrollView).getVisibility());

		// Clearing the log makes lastArgument below read only what this click sent.
		EngineCalls.clear();
		location.performClick();
		// The code goes to the engine as a decimal string: String.valueOf(0x11010000) is
		// "285278208".
		assertEquals(String.valueOf(0x11010000), SearchActivityTest.lastArgument("IF_EDB.N_PIF_UD_SetSearchAear"));
		assertTrue(cities.isFinishing());
		assertEquals(20, shadowOf(cities).getResultCode());

		// Robolectric does not deliver results on its own, so result 20 is passed to the search
		// screen along with the intent it started.
		shadowOf(search).receiveResult(shadowOf(search).peekNextStartedActivity(), 20, null);
		assertEquals("东城区", ((Button) search.findViewById(R.id.btn_search)).getText().toString());
		// A fresh city screen lists the just-picked city as its newest recent entry.
		assertEquals("东城区", recent(openCities(search), 0));
	}

	/** A city picked from the province tree is shown back, and a keyword search keeps to it. */
	@Test
	public void cityChosenFromTheTreeIsShownBackAndBoundsTheSearch() throws Exception {
		SearchActivity search = SearchActivityTest.openFromMainScreen();
		SearchCitySettingActivity cities = openCities(search);
		ExpandableListView tree = (ExpandableListView) cities.findViewById(R.id.expandableListView1);
		assertTrue(Idle.until(() -> tree.getExpandableListAdapter().getGroupCount() == 2, 3000));
		assertEquals("河北省", ((CityItem) tree.getExpandableListAdapter().getGroup(1)).getCityName());
		// Flat position 1 is group 1's header, so this click expands that group.
		tree.performItemClick(null, 1, 1);
		assertTrue(tree.isGroupExpanded(1));
		assertEquals("廊坊市", ((CityItem) tree.getExpandableListAdapter().getChild(1, 1)).getCityName());
		// With only group 1 open, flat position 3 is its child 1 (headers at 0 and 1, children at
		// 2 and 3), the city checked above.
		tree.performItemClick(null, 3, 3);
		assertTrue(Idle.until(cities::isFinishing, 3000));
		assertEquals(String.valueOf(0x13100000), SearchActivityTest.lastArgument("IF_EDB.N_PIF_UD_SetSearchAear"));

		shadowOf(search).receiveResult(shadowOf(search).peekNextStartedActivity(), 20, null);
		assertEquals("廊坊市", ((Button) search.findViewById(R.id.btn_search)).getText().toString());
		// A new search screen must keep the chosen city, so the keyword search returns a single
		// result.
		search = SearchActivityTest.openFromMainScreen();
		SearchActivityTest.type(search, "加油站");
		SearchActivityTest.waitASecond();
		search.findViewById(R.id.btn_search).performClick();
		SearchActivityTest.waitASecond();
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("河畔加油站", SearchActivityTest.rowText(results, 0, R.id.tv_name));
	}

	@Test
	public void recentCitiesAreNewestFirstWithoutRepeatsAtMostThree() {
		Context app = RuntimeEnvironment.getApplication();
		// Each entry ends in the code sent on a pick; the second 北京市 repeats the first.
		String[] saved = { "北京市:1", "海淀区:北京市:2", "北京市:1", "上海市:3", "广州市:4" };
		PreferencesService preferences = PreferencesService.getInstance(app);
		for (int i = 0; i < saved.length; i++) {
			preferences.save("saveStr" + i, saved[i]);
		}
		// strCount is set to 4, the index of the last entry written; the screen then lists indexes
		// 4, 3 and 2, dropping 海淀区 once three rows are shown.
		app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("strCount", saved.length - 1).commit();

		// This test builds the screen directly, without the main screen, so the maps layer is
		// initialised with the application first.
		MapsInitializer.getInstance(app);
		SearchCitySettingActivity cities = Robolectric.buildActivity(SearchCitySettingActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.currentUseCityListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("广州市", recent(cities, 0));
		assertEquals("上海市", recent(cities, 1));
		assertEquals("北京市", recent(cities, 2));

		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// Picking the oldest row sends the code stored after its name, "1".
		assertEquals("1", SearchActivityTest.lastArgument("IF_EDB.N_PIF_UD_SetSearchAear"));
		assertTrue(cities.isFinishing());
	}
}
