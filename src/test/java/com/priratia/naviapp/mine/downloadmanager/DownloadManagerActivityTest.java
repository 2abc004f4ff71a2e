/*
 * Tests the offline map manager. The regions requested from the engine fill the not-downloaded
 * list. One region is downloaded to completion, moves to the downloaded tab, and is then removed
 * back. Another is stopped while it waits in the downloading tab. After the screen is recreated,
 * each tab must still have exactly one list bound to its adapter. Each test sets up the map screen
 * first and makes the ActivityManager shadow report DownloadManagerActivity as the top task.
 */
package com.priratia.naviapp.mine.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;

import enginestub.EngineCalls;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

	/**
	 * Builds a new row view for a position, with no recycled view and no parent.
	 */
	static View row(DownloadManagerActivity.OfflineMapAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Argument of the latest DownloadUr call; throws IndexOutOfBoundsException if none was
	 * recorded.
	 */
	static String lastDownload() {
		List<String> data = EngineCalls.arguments("ICS_DBManager.N_ICS_DBMNG_DownloadUr");
		return data.get(data.size() - 1);
	}

	/** The engine's regions are listed; one downloads to the end and is removed, another is stopped. */
	@Test
	public void regionsDownloadStopAndRemove() throws Exception {
		Robolectric.buildActivity(PriraTia.class).setup();
		// The single running task has this screen on top, so ActivityManager's task list reports
		// the download screen as the one shown.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		// Clears the calls made so far, so the RequestUrInfo check sees only calls made while
		// opening this screen.
		EngineCalls.clear();
		DownloadManagerActivity offline = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		// Idling the main looper lets the region answer reach the lists before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("ICS_DBManager.N_ICS_DBMNG_RequestUrInfo"));
		assertEquals(R.id.offline_btn_nodownload, ((RadioGroup) offline.findViewById(R.id.offlinemap_radio)).getCheckedRadioButtonId());
		int regions = offline.adapterNoDownload.getCount();
		assertTrue(regions > 1);
		View first = row(offline.adapterNoDownload, 0);
		String name = text(first, R.id.offlinemap_row_name);
		String size = text(first, R.id.offlinemap_row_size);
		// The size must end in MB and must not read 0.00.
		assertTrue(size, size.endsWith("MB") && !size.startsWith("0.00"));

		// Downloaded, after the prompt about the data charge, to the end: then it is in the downloaded tab.
		first.findViewById(R.id.offlinemap_row_start).performClick();
		// Confirming the data-charge prompt starts the download with version name 1.0 in its JSON
		// argument.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("{\"pcVersionName\":\"1.0\"}", lastDownload());
		// Completion is polled for up to 15 seconds. The region keeps its name and size in the
		// downloaded tab, and the not-downloaded list is one shorter.
		assertTrue(Idle.until(() -> offline.adapterDownloaded.getCount() == 1, 15000));
		assertEquals(name + ",下载成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, text(row(offline.adapterDownloaded, 0), R.id.offlinemap_row_name));
		assertEquals(size, text(row(offline.adapterDownloaded, 0), R.id.offlinemap_row_size));
		assertEquals(regions - 1, offline.adapterNoDownload.getCount());

		// Another one, stopped while it downloads: it waits in the downloading tab to be continued.
		String other = text(row(offline.adapterNoDownload, 0), R.id.offlinemap_row_name);
		// Row 0 of the not-downloaded list is now a different region; starting it puts it at row 0
		// of the downloading tab.
		row(offline.adapterNoDownload, 0).findViewById(R.id.offlinemap_row_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View downloading = row(offline.adapterDownloading, 0);
		assertEquals(other, text(downloading, R.id.offlinemap_row_name));
		// Stopping shows the paused toast and makes the row's continue button visible.
		downloading.findViewById(R.id.offlinemap_row_stop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(other + ",暂停下载", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, row(offline.adapterDownloading, 0).findViewById(R.id.offlinemap_row_continue).getVisibility());

		// Removed: the first region is back among those not downloaded.
		row(offline.adapterDownloaded, 0).findViewById(R.id.offlinemap_row_del).performClick();
		// Deleting the downloaded region empties that tab and puts it first among the
		// not-downloaded ones. The count there stays regions - 1 because the stopped region is
		// still in the downloading tab.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, offline.adapterDownloaded.getCount());
		assertEquals(regions - 1, offline.adapterNoDownload.getCount());
		assertEquals(name, text(row(offline.adapterNoDownload, 0), R.id.offlinemap_row_name));
	}

	/** Turned while open, the screen keeps one list per tab, and each tab's list is the one shown. */
	@Test
	public void turningTheScreenKeepsOneListPerTab() {
		Robolectric.buildActivity(PriraTia.class).setup();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate tears the screen down and builds it again; idling once more lets the rebuilt
		// screen load its regions.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManagerActivity offline = controller.get();
		ViewGroup lists = (ViewGroup) offline.findViewById(R.id.fragment1);
		// The container must hold exactly three lists, one per tab, and the not-downloaded list on
		// show must be bound to adapterNoDownload.
		assertEquals(3, lists.getChildCount());
		assertTrue(offline.adapterNoDownload.getCount() > 1);
		ListView shown = (ListView) offline.fragment1.getView().findViewById(R.id.offlinemap_list);
		assertSame(offline.adapterNoDownload, shown.getAdapter());
	}
}
