/*
 * Plans routes through OpenMap to fill the engine's destination history. It then drives the
 * history list, its edit-and-delete mode, the map preview with its pager, and the preview's nearby
 * and route buttons. Setup wipes the history and the engine-call log before each test, so every
 * test builds its own entries with routeTo and reads engine traffic through EngineCalls. Entries
 * come back newest first, which is why routing A, B and C puts C in row 0. previewOfThree and
 * assertPageLabel share that three-entry setup between the two pager tests.
 */
package com.priratia.naviapp.mine.historydestination;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.ui.SlidingViewPager;

import enginestub.EngineCalls;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryDestinationActivityTest {

	/**
	 * Every routed point shares this latitude and only the longitude differs, so each index gives
	 * a distinct point.
	 */
	static final int LAT = 367801344;

	/**
	 * Longitudes step by 400000 per index: lon(1) is 1073114752 and lon(3) is 1073914752.
	 */
	static int lon(int i) {
		return 1072714752 + 400000 * i;
	}

	@Before
	public void engineWithNoHistory() {
		// The history is cleared after the main activity is set up, and the call log is cleared
		// last so the deletion's own engine calls are not seen by later assertions.
		Robolectric.buildActivity(PriraTia.class).setup();
		new EDBUserdata().deleteAllDestHist();
		EngineCalls.clear();
	}

	/** Plans a route to a point from its map, which writes the destination into the history. */
	static void routeTo(String name, int i) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenMap.class).putExtra("OPENMAP_NAME", name)
				.putExtra("OPENMAP_LON", lon(i)).putExtra("OPENMAP_LAT", LAT).putExtra("TO_MAP_ROUTE", "search_to_route");
		Robolectric.buildActivity(OpenMap.class, intent).setup();
		// Runs what the map screen posted to the main looper, so it has run before the next
		// destination or the history screen is built.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String name(ListView list, int position) {
		// Rows of the history adapter are DestHistDetail items, and their getcName value is what
		// the tests compare.
		return ((DestHistDetail) list.getAdapter().getItem(position)).getcName();
	}

	@Test
	public void routedDestinationsAreListedDeletedPreviewedAndRoutedAgain() throws Exception {
		// With an empty history the screen finishes itself during setup.
		assertTrue(Robolectric.buildActivity(HistoryDestinationActivity.class).setup().get().isFinishing());
		routeTo("目的地A", 1);
		routeTo("目的地B", 2);
		routeTo("目的地C", 3);
		HistoryDestinationActivity history = Robolectric.buildActivity(HistoryDestinationActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.historydestination_edit_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("目的地C", name(list, 0));

		history.findViewById(R.id.historydestination_btn_edit).performClick();
		// In edit mode a row's manager button marks it, and the delete button then asks for
		// confirmation in a dialog. Row 0 is C, so B and A are left.
		list.getAdapter().getView(0, null, list).findViewById(R.id.historydestination_btn_manager_item).performClick();
		history.findViewById(R.id.historydestination_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		history.findViewById(R.id.historydestination_btn_complete).performClick();

		// Row 0 is now B, and the started preview intent carries ActivityCode 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent preview = shadowOf(history).getNextStartedActivity();
		assertEquals(1, preview.getIntExtra("ActivityCode", 0));
		HistoryDestinationOpenMapActivity map = Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class, preview)
				.setup().get();
		TextView title = (TextView) map.findViewById(R.id.tv_poi_title);
		assertEquals("目的地B", title.getText().toString());
		SlidingViewPager pager = (SlidingViewPager) map.findViewById(R.id.vp_flow);
		// Pages are found by tag, and the right button on page 0 moves the pager to the next
		// entry, A. Idling lets that change reach the title.
		pager.findViewWithTag(0).findViewById(R.id.ib_page_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("目的地A", title.getText().toString());

		map.findViewById(R.id.ll_nearby).performClick();
		Intent nearby = shadowOf(map).getNextStartedActivity();
		assertEquals(NearbyActivity.class.getName(), nearby.getComponent().getClassName());
		// The nearby intent carries the shown entry's point as latitude then longitude, here LAT
		// and lon(1) for A.
		assertArrayEquals(new int[] {LAT, lon(1)}, nearby.getIntArrayExtra("POILOCATION"));

		map.findViewById(R.id.ll_dest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Taking the last recorded argument ignores any earlier AddDestPoint calls still in the
		// log.
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		assertEquals("目的地A", new JSONObject(points.get(points.size() - 1)).getString("acName"));
		assertEquals(RouteResult.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	/** The preview of one row of three routed destinations (C, B, A). */
	static HistoryDestinationOpenMapActivity previewOfThree(int row) {
		routeTo("目的地A", 1);
		routeTo("目的地B", 2);
		routeTo("目的地C", 3);
		HistoryDestinationActivity history = Robolectric.buildActivity(HistoryDestinationActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.historydestination_edit_list);
		// The row index is passed as both position and id: row 0 is C, row 1 is B and row 2 is A.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class,
				shadowOf(history).getNextStartedActivity()).setup().get();
	}

	static void assertPageLabel(View pager, int index, String name) {
		// Each pager page is tagged with its index, and its counter is one-based, so index 1 shows
		// "2".
		View page = pager.findViewWithTag(index);
		assertEquals(name, ((TextView) page.findViewById(R.id.tv_poi_name)).getText().toString());
		assertEquals(String.valueOf(index + 1), ((TextView) page.findViewById(R.id.tv_curr_page)).getText().toString());
	}

	@Test
	public void previewOpenedOnTheSecondRowLabelsItsPageWithThatEntry() throws Exception {
		assertPageLabel(previewOfThree(1).findViewById(R.id.vp_flow), 1, "目的地B");
	}

	@Test
	public void turningThePreviewPagerLabelsTheVisiblePage() throws Exception {
		View pager = previewOfThree(0).findViewById(R.id.vp_flow);
		// Opening row 0 shows page 0, and one right-button click should label page 1 with B.
		pager.findViewWithTag(0).findViewById(R.id.ib_page_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertPageLabel(pager, 1, "目的地B");
	}
}
