package com.priratia.naviapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.utils.PreferencesService;

import enginestub.EngineCalls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchCitySettingActivityTest {

	private static SearchCitySettingActivity openCities(SearchActivity search) {
		search.findViewById(R.id.btn_search).performClick();
		ShadowActivity.IntentForResult next = shadowOf(search).getNextStartedActivityForResult();
		return Robolectric.buildActivity(SearchCitySettingActivity.class, next.intent).setup().get();
	}

	private static String recent(SearchCitySettingActivity cities, int row) {
		ListView list = (ListView) cities.findViewById(R.id.currentUseCityListView);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.citySettingProvinceText))
				.getText().toString();
	}

	@Test
	public void locatedCityIsSavedToEngineKeptAsRecentAndReread() throws Exception {
		AreaInfo located = new AreaInfo();
		located.setAcCityName("天津市");
		located.setCityAreaCode(301989888);
		// What the engine answers once a location fix has named the city.
		EDBUserdata.locationCity = located;
		SearchActivity search = SearchActivityTest.openFromMainScreen();
		SearchCitySettingActivity cities = openCities(search);
		assertTrue(Idle.until(() -> EngineCalls.calls().contains("IF_Search.N_PIF_SRH_AMENU_SearchSync"), 2000));

		EditText filter = (EditText) cities.findViewById(R.id.citysettingSearchName);
		filter.setText("天津");
		assertTrue(Idle.until(() -> SearchActivityTest.lastArgument("IF_Search.N_PIF_SRH_AMENU_CTR_SearchAsync").contains("天津"), 3000));
		assertEquals(View.VISIBLE, cities.findViewById(R.id.citysettingSearchList).getVisibility());
		filter.setText("tj");
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_AMENU_CTRReading_SearchAsync"));
		filter.setText("");
		assertEquals(View.VISIBLE, cities.findViewById(R.id.search_city_setting_scrollView).getVisibility());

		TextView location = (TextView) cities.findViewById(R.id.cityLocationTextView);
		assertEquals("天津市", location.getText().toString());
		EngineCalls.clear();
		location.performClick();
		assertEquals("301989888", SearchActivityTest.lastArgument("IF_EDB.N_PIF_UD_SetSearchAear"));
		assertTrue(cities.isFinishing());
		assertEquals(20, shadowOf(cities).getResultCode());

		shadowOf(search).receiveResult(shadowOf(search).peekNextStartedActivity(), 20, null);
		List<String> calls = EngineCalls.calls();
		assertTrue(calls.lastIndexOf("IF_Search.N_PIF_SRH_AMENU_GetAddressNameUseAddrCode")
				> calls.indexOf("IF_EDB.N_PIF_UD_SetSearchAear"));

		assertEquals("天津市", recent(openCities(search), 0));
	}

	@Test
	public void recentCitiesAreNewestFirstWithoutRepeatsAtMostThree() {
		Context app = RuntimeEnvironment.getApplication();
		String[] saved = { "北京市:1", "海淀区:北京市:2", "北京市:1", "上海市:3", "广州市:4" };
		PreferencesService preferences = PreferencesService.getInstance(app);
		for (int i = 0; i < saved.length; i++) {
			preferences.save("saveStr" + i, saved[i]);
		}
		app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("strCount", saved.length - 1).commit();

		MapsInitializer.getInstance(app);
		SearchCitySettingActivity cities = Robolectric.buildActivity(SearchCitySettingActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.currentUseCityListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("广州市", recent(cities, 0));
		assertEquals("上海市", recent(cities, 1));
		assertEquals("北京市", recent(cities, 2));

		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("1", SearchActivityTest.lastArgument("IF_EDB.N_PIF_UD_SetSearchAear"));
		assertTrue(cities.isFinishing());
	}
}
