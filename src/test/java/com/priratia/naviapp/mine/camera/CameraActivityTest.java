/*
 * Tests managing cameras (EEye points). Cameras are added through PoiDetialActivity's add-camera
 * button. CameraEditActivity edits name, reminder distance and speed limit, the limit going
 * through CameraTypeChangedActivity. CameraActivity deletes cameras in bulk and lists them in
 * pages. setUp builds the map screen and removes every camera from the EDBUserdata store, so each
 * test's counts start at zero. The helpers add a camera per index, read a text view, and open the
 * editor for a list row through that row's edit button.
 */
package com.priratia.naviapp.mine.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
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
import com.priratia.naviapp.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private EDBUserdata store;

	@Before
	public void engineWithNoCameras() {
		Robolectric.buildActivity(PriraTia.class).setup();
		store = new EDBUserdata();
		store.deleteAllEEyePoint();
	}

	/** Adds a camera as the app does from a point's detail screen. */
	static void addFromDetail(String name, int i) {
		PoiDetail poi = new PoiDetail();
		poi.setcName(name);
		LonLat at = new LonLat();
		// Each index moves longitude by 10000, so the seventeen cameras of the paging test sit at
		// different points.
		at.setLon(1072714752 + 10000 * i);
		at.setLat(367801344);
		poi.setStLocation(at);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetialActivity.class).putExtra("DETAILPOI", poi);
		Robolectric.buildActivity(PoiDetialActivity.class, intent).setup().get().findViewById(R.id.rl_poi_addeye)
				.performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent editorOf(CameraActivity cameras, int position) {
		ListView list = (ListView) cameras.findViewById(R.id.camera_edit_list);
		// With a null convertView, getView builds the row anew; clicking its edit button starts
		// the editor, and that intent is taken off the started queue.
		list.getAdapter().getView(position, null, list).findViewById(R.id.camera_btn_edit_item).performClick();
		return shadowOf(cameras).getNextStartedActivity();
	}

	@Test
	public void editNameDistanceAndLimitThenDelete() {
		addFromDetail("路口", 0);
		CameraActivity cameras = Robolectric.buildActivity(CameraActivity.class).setup().get();
		Intent edit = editorOf(cameras, 0);
		CameraEditActivity editor = Robolectric.buildActivity(CameraEditActivity.class, edit).setup().get();
		// The distance starts at 100; the single press below adds 50, which is why 150 is saved.
		assertEquals("100", text(editor, R.id.camera_text_distance));
		editor.findViewById(R.id.camera_btn_adddistance).performClick();

		editor.findViewById(R.id.camera_relative_editback_limitspeed).performClick();
		Intent type = shadowOf(editor).getNextStartedActivity();
		CameraTypeChangedActivity picker = Robolectric.buildActivity(CameraTypeChangedActivity.class, type).setup().get();
		// A new camera starts with the 60 limit checked; choosing 80 and going back must carry 80
		// into the save.
		assertTrue(((CheckBox) picker.findViewById(R.id.camera_check_speed_60)).isChecked());
		picker.findViewById(R.id.camera_check_speed_80).performClick();
		picker.findViewById(R.id.iv_poi_camera_back).performClick();
		// Robolectric does not hand a result back on its own; feeding RESULT_CANCELED with no data
		// shows the 80 reached the editor without the result data.
		shadowOf(editor).receiveResult(type, Activity.RESULT_CANCELED, null);

		((TextView) editor.findViewById(R.id.camera_text_name)).setText("学校路口");
		editor.findViewById(R.id.camera_btn_save).performClick();
		PointDetail saved = store.getEEyePointList(0, 1).get(0);
		assertEquals("学校路口", saved.getcName());
		assertEquals(150, saved.getStRemindOption().getUsDistance());
		assertEquals(80, saved.getStRemindOption().getUcLimitSpeed());
		assertEquals(2, saved.getSubKindNo());

		cameras.findViewById(R.id.camera_btn_edit).performClick();
		cameras.findViewById(R.id.camera_btn_selectall).performClick();
		cameras.findViewById(R.id.camera_btn_delete).performClick();
		// Deleting asks for confirmation, and nothing is removed until the dialog's OK is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals(0, store.getEEyePointCount());
		// With every camera deleted, the list screen closes itself.
		assertTrue(cameras.isFinishing());
	}

	@Test
	public void reminderDistanceStaysWithin100And500() {
		addFromDetail("路口", 0);
		CameraActivity cameras = Robolectric.buildActivity(CameraActivity.class).setup().get();
		CameraEditActivity editor = Robolectric.buildActivity(CameraEditActivity.class, editorOf(cameras, 0)).setup().get();
		assertFalse(editor.findViewById(R.id.camera_btn_decdistance).isEnabled());
		// At 50 per step from 100, eight presses reach 500; the ninth must be ignored and the add
		// button disabled, and likewise going down stops at 100.
		for (int i = 0; i < 9; i++) {
			editor.findViewById(R.id.camera_btn_adddistance).performClick();
		}
		assertEquals("500", text(editor, R.id.camera_text_distance));
		assertFalse(editor.findViewById(R.id.camera_btn_adddistance).isEnabled());
		for (int i = 0; i < 9; i++) {
			editor.findViewById(R.id.camera_btn_decdistance).performClick();
		}
		assertEquals("100", text(editor, R.id.camera_text_distance));
		assertFalse(editor.findViewById(R.id.camera_btn_decdistance).isEnabled());
	}

	@Test
	public void cameraOnTheSecondPageOpensItself() {
		for (int i = 0; i < 17; i++) {
			addFromDetail("电子眼" + i, i);
		}
		CameraActivity cameras = Robolectric.buildActivity(CameraActivity.class).setup().get();
		ListView list = (ListView) cameras.findViewById(R.id.camera_edit_list);
		// The first page shows 15 of the 17 cameras; running the scroll listener loads the next
		// page, bringing the count to 17.
		assertEquals(15, list.getAdapter().getCount());
		cameras.scrollListener.execute();
		assertEquals(17, list.getAdapter().getCount());
		// Row 16 is the seventeenth camera, which only exists after the second page has been
		// loaded.
		list.performItemClick(list.getAdapter().getView(16, null, list), 16, 16);
		// CollectionLsit holds the two cameras of the second page, 17 - 15 = 2.
		assertEquals(2, Const.CollectionLsit.size());
		HistoryDestinationOpenMapActivity map = Robolectric.buildActivity(HistoryDestinationOpenMapActivity.class,
				shadowOf(cameras).getNextStartedActivity()).setup().get();
		// The map screen opened from the click is titled with the clicked camera's own name, not
		// one from the first page.
		assertEquals("电子眼16", text(map, R.id.tv_poi_title));
	}
}
