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
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;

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
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
	}

	/** Lets the debounced suggestion request (1 s) and the engine's answers run. */
	static void waitASecond() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	static void type(SearchActivity search, String text) {
		((EditText) search.findViewById(R.id.et_search)).setText(text);
	}

	static String lastArgument(String call) {
		List<String> arguments = EngineCalls.arguments(call);
		return arguments.isEmpty() ? "" : arguments.get(arguments.size() - 1);
	}

	static String rowText(ListView list, int position, int textId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	@Test
	public void keywordIsSuggestedSearchedAndKeptInHistory() {
		SearchActivity search = openFromMainScreen();
		assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
		type(search, "加油站");
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_Snippet_SearchAsync").contains("\"acKeyWord\":\"加油站\""));
		ListView suggestions = (ListView) search.findViewById(R.id.lv_search_associate);
		assertEquals("附近的加油站", rowText(suggestions, 0, R.id.tv_search_associate));

		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").contains("\"acKeyWord\":\"加油站\""));
		TextView noResult = (TextView) search.findViewById(R.id.lv_result_textView);
		assertEquals(View.VISIBLE, noResult.getVisibility());
		assertEquals(search.getString(R.string.s_common_no_search_result), noResult.getText().toString());

		// Back shows the text's suggestions again; back once more clears it, with the history.
		search.findViewById(R.id.iv_search_back).performClick();
		waitASecond();
		search.findViewById(R.id.iv_search_back).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_history).getVisibility());
		ListView history = (ListView) search.findViewById(R.id.lv_histoty);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("加油站", rowText(history, 0, R.id.tv_search_name));

		search.findViewById(R.id.btn_clean_history).performClick();
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_UD_DeleteSearchInputHistAll"));
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
	}

	@Test
	public void latinKeywordIsTriedAsReadingBeforeNoResult() {
		SearchActivity search = openFromMainScreen();
		type(search, "kfc");
		search.findViewById(R.id.btn_search).performClick();
		waitASecond();
		assertTrue(EngineCalls.calls().contains("IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.lv_result_textView).getVisibility());
	}

	@Test
	public void emptyKeywordPicksCityAndLongOneIsCut() {
		SearchActivity search = openFromMainScreen();
		EngineCalls.clear();
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(SearchCitySettingActivity.class.getName(),
				shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(EngineCalls.arguments("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").isEmpty());

		type(search, "一二三四五六七八九十一二三四五六七八九十一二三");
		assertEquals(20, ((EditText) search.findViewById(R.id.et_search)).getText().length());
		assertEquals("最多输入20个字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickNearbySendsClassCodeAndLaterNearbyRowSearchesTheText() {
		SearchActivity search = openFromMainScreen();
		search.findViewById(R.id.ll_search_gas).performClick();
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync").contains("\"usBrandCode\":12416"));
		assertEquals(search.getString(R.string.s_search_no_search_date), ShadowToast.getTextOfLatestToast());

		// The engine searches offline, where the "附近的<text>" row runs a keyword search of the text.
		type(search, "银行");
		waitASecond();
		ListView suggestions = (ListView) search.findViewById(R.id.lv_search_associate);
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		waitASecond();
		assertTrue(lastArgument("IF_Search.N_PIF_SRH_POINameFollow_SearchAsync").contains("\"acKeyWord\":\"银行\""));
		assertEquals(View.VISIBLE, search.findViewById(R.id.lv_result_textView).getVisibility());
	}
}
