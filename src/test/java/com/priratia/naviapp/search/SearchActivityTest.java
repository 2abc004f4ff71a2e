package com.priratia.naviapp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.nearby.NearbyClassifyActivity;

import enginestub.EngineCalls;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** The engine's stand-in keeps the search history for the whole run: each test starts without. */
	@Before
	public void setUp() {
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		new EDBUserdata().deleteSearchInputHistAll();
	}

	/** The main screen's search bar opens the search screen. */
	static SearchActivity openFromMainScreen() {
		PriraTia main = Robolectric.buildActivity(PriraTia.class).setup().get();
		main.findViewById(R.id.ll_fu_search).performClick();
		// Robolectric only records the intent the click starts; building the activity from that
		// intent hands it whatever extras the main screen put in.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
	}

	/** Lets the debounced suggestion request (1 s) and the engine's answers run. */
	static void waitASecond() {
		// 1100 ms rather than 1000 lets the clock pass the one-second delay, so tasks posted for
		// exactly that moment have run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/**
	 * setText fires the field's text watchers just as typing does, which schedules the suggestion
	 * request; it presses nothing.
	 */
	static void type(SearchActivity search, String text) {
		((EditText) search.findViewById(R.id.et_search)).setText(text);
	}

	/**
	 * Returns "" when the call never happened, so a following contains() check fails as an
	 * assertion instead of throwing on an empty list.
	 */
	static String lastArgument(String call) {
		List<String> arguments = EngineCalls.arguments(call);
		return arguments.isEmpty() ? "" : arguments.get(arguments.size() - 1);
	}

	/**
	 * The row is built fresh from the adapter with no recycled view, so the result does not depend
	 * on which rows the ListView has laid out.
	 */
	static String rowText(ListView list, int position, int textId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	/** The engine's stand-in finds its places by name, nearest to the car first; a pick opens on the map. */
	@Test
	public void keywordIsSuggestedFoundPickedOntoTheMapAndKeptInHistory() {
		SearchActivity search = openFromMainScreen();
		assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
		type(search, "加油站");
		waitASecond();
		// Engine arguments are JSON strings, so the keyword is matched as its quoted acKeyWord
		// field.
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_Snippet_SearchAsync").contains("\"acKeyWord\":\"加油站\""));
		ListView suggestions = (ListView) search.findViewById(R.id.lv_search_associate);
		// Row 0 is the "附近的<text>" nearby row; the engine's matching names follow from row 1.
		assertEquals("附近的加油站", rowText(suggestions, 0, R.id.tv_search_associate));
		assertEquals("金桥加油站", rowText(suggestions, 1, R.id.tv_search_associate));

		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").contains("\"acKeyWord\":\"加油站\""));
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		// Three stations match by name, listed nearest to the car first: 金桥, 西山, 河畔.
		assertEquals(3, results.getAdapter().getCount());
		assertEquals("金桥加油站", rowText(results, 0, R.id.tv_name));
		assertEquals("西山加油站", rowText(results, 1, R.id.tv_name));
		assertEquals("河畔加油站", rowText(results, 2, R.id.tv_name));
		// Position 1 with no view picks the second row, 西山加油站, which the opened map screen must
		// then title.
		results.performItemClick(null, 1, 1);
		Intent map = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchOpenMapActivity.class.getName(), map.getComponent().getClassName());
		SearchOpenMapActivity shown = Robolectric.buildActivity(SearchOpenMapActivity.class, map).setup().get();
		assertEquals("西山加油站", ((TextView) shown.findViewById(R.id.tv_poi_title)).getText().toString());

		// A keyword that names no place finds nothing.
		type(search, "咖啡馆");
		// Waiting before pressing search lets the new text's suggestion request finish first, so
		// it cannot land on top of the results.
		waitASecond();
		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		TextView noResult = (TextView) search.findViewById(R.id.lv_result_textView);
		assertEquals(View.VISIBLE, noResult.getVisibility());
		assertEquals(search.getString(R.string.s_common_no_search_result), noResult.getText().toString());

		// Back shows the text's suggestions again; back once more clears it, with the history.
		search.findViewById(R.id.iv_search_back).performClick();
		// The first back brings back the suggestions for the current text; waiting lets them load
		// before the second back clears it.
		waitASecond();
		search.findViewById(R.id.iv_search_back).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_history).getVisibility());
		ListView history = (ListView) search.findViewById(R.id.lv_histoty);
		// Two entries, one each for 加油站 and 咖啡馆, the two keywords searched in this test.
		assertEquals(2, history.getAdapter().getCount());

		search.findViewById(R.id.btn_clean_history).performClick();
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_UD_DeleteSearchInputHistAll"));
		// Clearing must empty both the engine's stored history and the adapter already on screen.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
	}

	@Test
	public void latinKeywordIsTriedAsReadingBeforeNoResult() {
		SearchActivity search = openFromMainScreen();
		// "kfc" matches no name, so the reading search is tried, and only when that finds nothing
		// too does the no-result text show.
		type(search, "kfc");
		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.lv_result_textView).getVisibility());

		type(search, "jinqiao");
		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		// "jinqiao" is found by its reading only, giving exactly one row, 金桥加油站.
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync").contains("jinqiao"));
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("金桥加油站", rowText(results, 0, R.id.tv_name));
	}

	@Test
	public void emptyKeywordPicksCityAndLongOneIsCut() {
		SearchActivity search = openFromMainScreen();
		// Clearing first means an empty argument list below proves no name search was made.
		EngineCalls.clear();
		// With an empty field, search opens the city setting screen for a result instead of
		// searching.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(SearchCitySettingActivity.class.getName(),
				shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(EngineCalls.arguments("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").isEmpty());

		// 23 characters go in; the field keeps the first 20 and says so in a toast.
		type(search, "一二三四五六七八九十一二三四五六七八九十一二三");
		assertEquals(20, ((EditText) search.findViewById(R.id.et_search)).getText().length());
		assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
	}

	/** The history of a new search screen shows the texts searched for. */
	@Test
	public void historyShowsTheSearchedText() {
		SearchActivity search = openFromMainScreen();
		type(search, "加油站");
		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		ListView history = (ListView) openFromMainScreen().findViewById(R.id.lv_histoty);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("加油站", rowText(history, 0, R.id.tv_search_name));
	}

	/** The gas station button lists the stations within reach of the car, nearest first. */
	@Test
	public void nearbyRowSearchesTheTextAndQuickNearbyListsPlacesOfItsClass() {
		// The engine searches offline, where the "附近的<text>" row runs a keyword search of the
		// text; this one names no place.
		SearchActivity search = openFromMainScreen();
		type(search, "咖啡馆");
		waitASecond();
		ListView suggestions = (ListView) search.findViewById(R.id.lv_search_associate);
		// Position 0 is the nearby row, which in offline search runs a plain name search of the
		// text.
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").contains("\"acKeyWord\":\"咖啡馆\""));
		assertEquals(View.VISIBLE, search.findViewById(R.id.lv_result_textView).getVisibility());

		// A fresh screen keeps the earlier no-result state from touching the gas button's search.
		search = openFromMainScreen();
		search.findViewById(R.id.ll_search_gas).performClick();
		waitASecond();
		// The gas button makes an around-map search by brand code rather than a name search.
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync").contains("\"usBrandCode\":12416"));
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(NearbyClassifyActivity.class.getName(), next.getComponent().getClassName());
		NearbyClassifyActivity nearby = Robolectric.buildActivity(NearbyClassifyActivity.class, next).setup().get();
		ListView places = (ListView) nearby.findViewById(R.id.lv_classify);
		// Only two of the three stations found by name are within reach, so 河畔加油站 is left out.
		assertEquals(2, places.getAdapter().getCount());
		assertEquals("金桥加油站", rowText(places, 0, R.id.tv_name));
		assertEquals("西山加油站", rowText(places, 1, R.id.tv_name));
	}

	/** A found place's name shows full-width letters, digits and signs as half-width ones, the rest as it is. */
	@Test
	public void placeNamesShowFullWidthCharactersAsHalfWidth() {
		// Full-width letters, digits and brackets become half-width; the Chinese characters stay
		// unchanged.
		assertEquals("KFC(2)仿古街店", Util.SBCchange("ＫＦＣ（２）仿古街店"));
	}
}
