/*
 * Drives the destination screen and the screens it reaches (favourites, history, the search box
 * and the map) through Robolectric, checking the engine calls and the screens that are started.
 * Home, company and favourite places are set the way a user sets them: the diagnostics screen
 * opens a map, a tap there picks up a place, and an action on the place's detail stores it. The
 * engine's user data and Const.FLAG persist between tests, so each test starts from a store that
 * the setup method empties. Tests then check the route request through the EngineCalls log and the
 * RouteResult intent.
 */
package com.priratia.naviapp.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.maps.MapView;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PoiDetialActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.mine.collectionmanager.CollectionToGetActivity;
import com.priratia.naviapp.mine.diagnose.DiagnoseActivity;
import com.priratia.naviapp.mine.diagnose.DiagnoseOpenMapActivity;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationOpenMapActivity;
import com.priratia.naviapp.search.SearchActivity;
import com.priratia.naviapp.utils.AutoLoadListener;
import com.priratia.naviapp.utils.Const;

import enginestub.EngineCalls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DestActivityTest {

	private PriraTia main;

	/**
	 * Home, favourite 0, favourites and history are deleted and immediate guidance is turned off
	 * so that each test starts with no stored points; Const.FLAG is static and is reset for the
	 * same reason.
	 */
	@Before
	public void engineWithNoPoints() {
		main = Robolectric.buildActivity(PriraTia.class).setup().get();
		EDBUserdata store = new EDBUserdata();
		store.deleteHomePoint();
		store.deleteFavorPoint(0);
		store.deleteAllMemoPoint();
		store.deleteAllDestHist();
		store.setISRouteGuideStartImmedialtely(0);
		Const.FLAG = 0;
		EngineCalls.clear();
	}

	/** The main screen's navigation entry opens the destination screen. */
	private DestActivity dest() {
		// Each call builds a new destination screen, so home and company markers set since the
		// last call are read again.
		main.findViewById(R.id.ll_btm_navi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DestActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DestActivity.class, intent).setup().get();
	}

	private static PoiDetail poi(String name, int east) {
		LonLat at = new LonLat();
		// Each step of east moves the longitude by 400000 from the same base, and the latitude
		// stays fixed, so points are spread along a line.
		at.setLon(1072714752 + 400000 * east);
		at.setLat(367801344);
		PoiDetail poi = new PoiDetail();
		poi.setcName(name);
		poi.setStLocation(at);
		poi.setStGuideLocation(at);
		return poi;
	}

	/**
	 * Taps the diagnostics map, opened at an mcode about 1.3 km east of the car, so many pixels
	 * east of its centre, opens the picked place's detail and acts on it as the user does
	 * (collect, set as home or company); returns the place's name.
	 */
	private static String pickUp(int action, int east) {
		DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
		((EditText) diagnose.findViewById(R.id.diagnose_et_mcode)).setText("67R-MLY-ZVK");
		diagnose.findViewById(R.id.diagnose_btn_openmap).performClick();
		DiagnoseOpenMapActivity map = Robolectric.buildActivity(DiagnoseOpenMapActivity.class,
				shadowOf(diagnose).getNextStartedActivity()).setup().get();
		// 0 pixels picks up one place and 100 pixels picks up another; the tests below expect
		// different names for the two offsets.
		tap(map, east, 0);
		String name = ((TextView) map.findViewById(R.id.tv_poi_name)).getText().toString();
		map.findViewById(R.id.ll_flow_detail).performClick();
		// The detail's start is posted, so the looper is idled before its intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(PoiDetialActivity.class.getName(), detail.getComponent().getClassName());
		// action is the id of a button on the detail screen, such as collect, set home or set
		// company, and the click stores the place in the engine's user data.
		Robolectric.buildActivity(PoiDetialActivity.class, detail).setup().get().findViewById(action).performClick();
		return name;
	}

	/** Touches the map so many pixels east of its centre, for a tap or, held, a long press. */
	private static void tap(Activity map, int east, long heldMillis) {
		View surface = ((ViewGroup) map.findViewById(R.id.mapview)).getChildAt(0);
		// The map's centre on screen lies below the title bar, so the title bar height is added to
		// half the map height.
		float x = CommonVar.map_widht / 2 + east, y = CommonVar.map_height / 2 + CommonVar.titlebar_height;
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A held time of 0 gives a tap; the 2000 used below is held long enough to count as a long
		// press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, heldMillis, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The route request for name reached the engine, and the route result opens. */
	private static void routed(Activity from, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Only the last point added is checked, because earlier tests steps may have added others;
		// its JSON argument carries the place name as acName.
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		assertEquals(name, new JSONObject(points.get(points.size() - 1)).getString("acName"));
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_MultiRoute_Calculate"));
		assertEquals(RouteResult.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goHomeAndToTheCompany() throws Exception {
		DestActivity dest = dest();
		dest.findViewById(R.id.tv_search_home).performClick();
		// With no stored points, home and company only show a toast and start nothing.
		assertEquals("家未设置", ShadowToast.getTextOfLatestToast());
		dest.findViewById(R.id.tv_search_company).performClick();
		assertEquals("公司未设置", ShadowToast.getTextOfLatestToast());
		assertFalse(dest.findViewById(R.id.poi_home_imageview).isSelected());

		String home = pickUp(R.id.rl_poi_setHome, 0);
		assertEquals("便民超市", home);
		String company = pickUp(R.id.rl_poi_setCompany, 100);
		assertEquals("快洁洗车", company);
		dest = dest();
		// Once a home is stored, its marker on the destination screen is selected.
		assertTrue(dest.findViewById(R.id.poi_home_imageview).isSelected());
		dest.findViewById(R.id.tv_search_home).performClick();
		routed(dest, home);
		dest.findViewById(R.id.tv_search_company).performClick();
		routed(dest, company);
	}

	/**
	 * A long press where no place is near picks up the bare position, which has no detail; a
	 * long-click listener on the map hears of it too.
	 */
	@Test
	public void longPressAwayFromPlacesHasNoDetail() {
		DiagnoseOpenMapActivity map = Robolectric.buildActivity(DiagnoseOpenMapActivity.class).setup().get();
		List<Point> pressed = new ArrayList<Point>();
		((MapView) map.findViewById(R.id.mapview)).setMapLongClickListener(pressed::add);
		tap(map, 0, 2000);
		assertEquals(1, pressed.size());
		assertTrue(EngineCalls.calls().contains("IF_View.N_PIF_RequestPickUpDetailInfo"));
		assertEquals("无详细内容", ((TextView) map.findViewById(R.id.tv_poi_name)).getText().toString());
		assertFalse(map.findViewById(R.id.ll_flow_detail).isEnabled());
	}

	/** With guidance set to start at once, the route goes straight back to the main screen. */
	@Test
	public void routeStartsGuidanceAtOnce() throws Exception {
		pickUp(R.id.rl_poi_setHome, 0);
		// Turned on only after the home is stored, so picking it up is not affected.
		new EDBUserdata().setISRouteGuideStartImmedialtely(1);
		DestActivity dest = dest();
		dest.findViewById(R.id.tv_search_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("IF_RouteCalculate.N_PIF_StartGuide"));
		Intent back = shadowOf(dest).getNextStartedActivity();
		assertEquals(PriraTia.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(102, Const.FLAG);
		assertTrue(dest.isFinishing());
	}

	@Test
	public void pickAFavourite() throws Exception {
		// With no favourites, the button only shows a toast.
		dest().findViewById(R.id.tv_search_memo).performClick();
		assertEquals("您未收藏", ShadowToast.getTextOfLatestToast());

		pickUp(R.id.rl_poi_collect, 0);
		String second = pickUp(R.id.rl_poi_collect, 100);
		DestActivity dest = dest();
		dest.findViewById(R.id.tv_search_memo).performClick();
		Intent intent = shadowOf(dest).getNextStartedActivity();
		assertEquals(CollectionToGetActivity.class.getName(), intent.getComponent().getClassName());
		// The favourites list is opened with favflag 200.
		assertEquals(200, intent.getIntExtra("favflag", 0));

		CollectionToGetActivity favourites = Robolectric.buildActivity(CollectionToGetActivity.class, intent).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.collection_edit_list);
		assertEquals(2, list.getAdapter().getCount());
		// Index 1 is the second place collected, which is why the route below must be to the
		// second name.
		shadowOf(list).performItemClick(1);
		intent = shadowOf(favourites).getNextStartedActivity();
		assertEquals(HistoryDestinationOpenMapActivity.class.getName(), intent.getComponent().getClassName());

		HistoryDestinationOpenMapActivity map = Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class, intent)
				.setup().get();
		map.findViewById(R.id.ll_dest).performClick();
		routed(map, second);
	}

	/** Favourites come 15 a page; a point past the first page opens on the map as itself. */
	@Test
	public void favouritesPastTheFirstPage() {
		// Seventeen points put 15 on the first page and 2 on the second.
		for (int i = 0; i < 17; i++) {
			new EDBUserdata().addMemoPoint(poi("收藏" + i, i + 1));
		}
		CollectionToGetActivity favourites = Robolectric.buildActivity(CollectionToGetActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.collection_edit_list);
		assertEquals(15, list.getAdapter().getCount());
		((AutoLoadListener) shadowOf(list).getOnScrollListener()).execute();
		assertEquals(17, list.getAdapter().getCount());
		// Position 16 is the second point on page 2, so the page is 2 and the page list holds its
		// 2 points; the map then opens on that point itself, not on one from the first page.
		shadowOf(list).performItemClick(16);
		assertEquals(2, Const.HistoryDestinationPage);
		assertEquals(2, Const.CollectionLsit.size());
		HistoryDestinationOpenMapActivity map = Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class,
				shadowOf(favourites).getNextStartedActivity()).setup().get();
		assertEquals("收藏16", ((TextView) map.findViewById(R.id.tv_poi_title)).getText().toString());
	}

	@Test
	public void pickAndClearTheHistory() throws Exception {
		String home = pickUp(R.id.rl_poi_setHome, 0);
		String company = pickUp(R.id.rl_poi_setCompany, 100);
		DestActivity dest = dest();
		// The history panel stays hidden while there is no history.
		assertEquals(View.GONE, dest.findViewById(R.id.rl_search_history).getVisibility());
		dest.findViewById(R.id.tv_search_home).performClick();
		dest.findViewById(R.id.tv_search_company).performClick();
		// Routing home and then to the company adds both to the history once the posted work has
		// run.
		shadowOf(Looper.getMainLooper()).idle();

		dest = dest();
		ListView history = (ListView) dest.findViewById(R.id.lv_histoty);
		assertEquals(View.VISIBLE, dest.findViewById(R.id.rl_search_history).getVisibility());
		assertEquals(2, history.getAdapter().getCount());
		// The newest entry is first, so the company is at 0 and home at 1.
		assertEquals(company, ((DestHistDetail) history.getAdapter().getItem(0)).getcName());
		EngineCalls.clear();
		shadowOf(history).performItemClick(1);
		routed(dest, home);

		dest.findViewById(R.id.btn_clean_history).performClick();
		assertTrue(EngineCalls.calls().contains("IF_EDB.N_PIF_UD_DeleteAllDestHist"));
		// Clearing empties the list on screen, hides the panel and deletes the engine's history as
		// well.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, dest.findViewById(R.id.rl_search_history).getVisibility());
		assertEquals(0, new EDBUserdata().getDestHistListCount());
	}

	@Test
	public void searchBoxAndOpenMap() {
		DestActivity dest = dest();
		dest.findViewById(R.id.et_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(dest).getNextStartedActivity().getComponent().getClassName());
		dest.findViewById(R.id.tv_dest_openmap).performClick();
		Intent map = shadowOf(dest).getNextStartedActivity();
		assertEquals(OpenMap.class.getName(), map.getComponent().getClassName());
		// The map opened from the destination screen carries no extras, unlike a planned route,
		// and must still set up without them.
		assertEquals(null, map.getExtras());
		Robolectric.buildActivity(OpenMap.class, map).setup();
	}
}
