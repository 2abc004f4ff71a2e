/*
 * Exercises the saved-points manager against the EDBUserdata store. Points are saved by clicking
 * the set-home, set-company and collect rows of PoiDetialActivity. The tests then check the
 * manager's list, its edit screen, delete mode, map preview and paging of memo points 15 at a
 * time. A PoiDetail with road links is also round-tripped through a Parcel. Before each test the
 * map screen is built, then home, favourite 0 and all memo points are deleted, so every count
 * starts from zero.
 */
package com.priratia.naviapp.mine.collectionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PoiDetialActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationOpenMapActivity;
import com.priratia.naviapp.ui.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionManagerActivityTest {

	/**
	 * Store used to clear and inspect points directly, without going through the screens.
	 */
	private EDBUserdata store;

	@Before
	public void engineWithNoPoints() {
		// The map activity is set up before the store is created and emptied.
		Robolectric.buildActivity(PriraTia.class).setup();
		store = new EDBUserdata();
		store.deleteHomePoint();
		store.deleteFavorPoint(0);
		store.deleteAllMemoPoint();
	}

	/**
	 * Points differ only in longitude, by 10000 units per index, so each index gives a distinct
	 * location; latitude is the same for all.
	 */
	static LonLat at(int i) {
		LonLat lonLat = new LonLat();
		lonLat.setLon(1072714752 + 10000 * i);
		lonLat.setLat(367801344);
		return lonLat;
	}

	/** Stores a point as the app does from a point's detail screen. */
	static void storeFromDetail(int action, String name, int i) {
		// The same location is used as both the display and the guide location.
		PoiDetail poi = new PoiDetail();
		poi.setcName(name);
		poi.setStLocation(at(i));
		poi.setStGuideLocation(at(i));
		// The detail screen reads the point from the DETAILPOI extra; the clicked row stores it as
		// home, company or memo.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetialActivity.class).putExtra("DETAILPOI", poi);
		Robolectric.buildActivity(PoiDetialActivity.class, intent).setup().get().findViewById(action).performClick();
	}

	static ListView list(Activity manager) {
		return (ListView) manager.findViewById(R.id.collection_edit_list);
	}

	/**
	 * Adapter items are PointDetail, so the row's name comes from getcName.
	 */
	static String name(ListView list, int position) {
		return ((PointDetail) list.getAdapter().getItem(position)).getcName();
	}

	@Test
	public void listEditDeleteAndMapPreview() {
		storeFromDetail(R.id.rl_poi_setHome, "我家", 0);
		assertEquals("已设为家", ShadowToast.getTextOfLatestToast());
		storeFromDetail(R.id.rl_poi_setCompany, "单位", 3);
		storeFromDetail(R.id.rl_poi_collect, "公园", 1);
		storeFromDetail(R.id.rl_poi_collect, "书店", 2);
		CollectionManagerActivity manager = Robolectric.buildActivity(CollectionManagerActivity.class).setup().get();
		ListView list = list(manager);
		// Only the two collected points are list rows; home and company have their own entries,
		// shown by the visible edit-home button and the enabled company entry.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.collection_btn_edithome).getVisibility());
		assertTrue(manager.findViewById(R.id.collection_item_company).isEnabled());

		// Row 1 is the second collected point, 书店; its edit button starts CollectionInfoActivity,
		// and the intent it started is reused to build that screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.collection_btn_edit_item).performClick();
		Intent edit = shadowOf(manager).getNextStartedActivity();
		CollectionInfoActivity info = Robolectric.buildActivity(CollectionInfoActivity.class, edit).setup().get();
		EditText nameField = (EditText) info.findViewById(R.id.collection_text_name);
		assertEquals("书店", nameField.getText().toString());
		nameField.setText("旧书店");
		info.findViewById(R.id.collection_btn_save).performClick();
		assertEquals("保存成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// Delivering the result, even as RESULT_CANCELED, is what lets the list show the saved new
		// name at the same position.
		shadowOf(manager).receiveResult(edit, Activity.RESULT_CANCELED, null);
		assertEquals("旧书店", name(list, 1));

		// In edit mode row 0 (公园) is selected with its manager button; deleting after confirmation
		// leaves only the renamed point, now at position 0.
		manager.findViewById(R.id.collection_btn_edit).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.collection_btn_manager_item).performClick();
		manager.findViewById(R.id.collection_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("旧书店", name(list, 0));

		// Leaving edit mode brings back item clicks; a click opens the map preview with
		// ActivityCode 2 and the point's name as its title.
		manager.findViewById(R.id.collection_btn_complete).performClick();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent preview = shadowOf(manager).getNextStartedActivity();
		assertEquals(2, preview.getIntExtra("ActivityCode", 0));
		HistoryDestinationOpenMapActivity map = Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class, preview)
				.setup().get();
		assertEquals("旧书店", ((TextView) map.findViewById(R.id.tv_poi_title)).getText().toString());
	}

	@Test
	public void homeEditAndDeleteEndTheListWhenNothingIsLeft() {
		// With only a home point saved, the phone number entered is written to the store, and
		// deleting home finishes the info screen. Once its result reaches the manager, the manager
		// finishes as well because nothing is left.
		storeFromDetail(R.id.rl_poi_setHome, "我家", 0);
		CollectionManagerActivity manager = Robolectric.buildActivity(CollectionManagerActivity.class).setup().get();
		manager.findViewById(R.id.collection_btn_edithome).performClick();
		Intent edit = shadowOf(manager).getNextStartedActivity();
		CollectionInfoActivity info = Robolectric.buildActivity(CollectionInfoActivity.class, edit).setup().get();
		((EditText) info.findViewById(R.id.collection_text_phone)).setText("01012345678");
		info.findViewById(R.id.collection_btn_save).performClick();
		assertEquals("01012345678", store.getHomePoint().getcTelNo());
		info.findViewById(R.id.collection_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		shadowOf(manager).receiveResult(edit, Activity.RESULT_CANCELED, null);
		assertTrue(manager.isFinishing());
	}

	@Test
	public void memoListLoadsFifteenAPage() {
		// 31 memo points are added, each add returning 0; deleting index 30 leaves points 0 to 29,
		// exactly two pages of 15.
		for (int i = 0; i < 31; i++) {
			PointDetail point = new PointDetail();
			point.setcName("点" + i);
			point.setStLocation(at(i));
			assertEquals(0, store.addMemoPoint(point, null, 0));
		}
		store.deleteMemoPoint(30);
		CollectionManagerActivity manager = Robolectric.buildActivity(CollectionManagerActivity.class).setup().get();
		assertEquals(15, list(manager).getAdapter().getCount());
		// Each scrollListener.execute appends the next page: 15 becomes 30, and a third call finds
		// nothing and shows the no-more-data toast.
		manager.scrollListener.execute();
		assertEquals(30, list(manager).getAdapter().getCount());
		assertEquals("点29", name(list(manager), 29));
		manager.scrollListener.execute();
		assertEquals("没有更多的数据要显示了.", ShadowToast.getTextOfLatestToast());

		// After a 31st point is added back, a fresh manager needs two loads to show 15 + 15 + 1 =
		// 31 rows, with the new point at position 30.
		PointDetail last = new PointDetail();
		last.setcName("点30");
		last.setStLocation(at(30));
		store.addMemoPoint(last, null, 0);
		manager = Robolectric.buildActivity(CollectionManagerActivity.class).setup().get();
		manager.scrollListener.execute();
		manager.scrollListener.execute();
		assertEquals(31, list(manager).getAdapter().getCount());
		assertEquals("点30", name(list(manager), 30));
	}

	/** A detail with its road links crosses to the detail screen parcelled, as between two screens. */
	@Test
	public void detailWithRoadLinksIsParcelledToTheDetailScreen() {
		// The whole intent is written to a Parcel and read back. Giving the extras PoiDetail's
		// class loader lets the nested road link record, id 42, be checked after the round trip.
		// The rebuilt intent then opens the detail screen with the point's name.
		PoiDetail poi = new PoiDetail();
		poi.setcName("公园");
		poi.setStLocation(at(1));
		PoiDetail.SearchLoadRec link = new PoiDetail.SearchLoadRec();
		link.ulLinkID = 42;
		PoiDetail.SearchLoadLinkInfo links = new PoiDetail.SearchLoadLinkInfo();
		links.setUiLinkCnt(1);
		links.setAstLinkRec(new PoiDetail.SearchLoadRec[] { link });
		poi.setStRoadLinkInfo(links);
		Parcel parcel = Parcel.obtain();
		new Intent(RuntimeEnvironment.getApplication(), PoiDetialActivity.class).putExtra("DETAILPOI", poi)
				.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		intent.setExtrasClassLoader(PoiDetail.class.getClassLoader());
		assertEquals(42, ((PoiDetail) intent.getParcelableExtra("DETAILPOI")).getStRoadLinkInfo().getAstLinkRec()[0].ulLinkID);
		PoiDetialActivity detail = Robolectric.buildActivity(PoiDetialActivity.class, intent).setup().get();
		assertEquals("公园", ((TextView) detail.findViewById(R.id.tv_pioName)).getText().toString());
	}
}
