package com.priratia.naviapp.mine.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.priratia.api.core.engineInterface.ICS_DBManager;
import com.priratia.api.maps.offlinemap.OfflineMapManager;
import com.priratia.api.maps.offlinemap.OfflineMapProvince;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

	/** A region as the engine would list it, with one server version. */
	static OfflineMapProvince region(int id, String name, ICS_DBManager.DB_DOWNLOAD_STATUS status) {
		ICS_DBManager.DBMNG_UrInfo ur = new ICS_DBManager.DBMNG_UrInfo();
		ur.iURId = id;
		ur.acUrName = name;
		ur.iStatus = status.getValue();
		ur.stLocalDBInfo = new ICS_DBManager.DBMNG_LocalUrInfo();
		ur.stServerDBInfo = new ICS_DBManager.DBMNG_ServerUrInfo();
		ur.stServerDBInfo.stVersionNum = 1;
		ur.stServerDBInfo.stVersionListRec = new ICS_DBManager.DBMNG_VersionListRec[] {new ICS_DBManager.DBMNG_VersionListRec()};
		ur.stServerDBInfo.stVersionListRec[0].acVersionName = name + "-v1";
		ur.stServerDBInfo.stVersionListRec[0].iBaseDataSize = 5242880;
		return new OfflineMapProvince(ur);
	}

	static View row(DownloadManagerActivity.OfflineMapAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	static String lastDownload() {
		List<String> data = EngineCalls.arguments("ICS_DBManager.N_ICS_DBMNG_DownloadUr");
		return data.get(data.size() - 1);
	}

	@Test
	public void listsDownloadStopAndRemoveReachTheEngine() {
		Robolectric.buildActivity(PriraTia.class).setup();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), DownloadManagerActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		EngineCalls.clear();
		DownloadManagerActivity offline = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(EngineCalls.calls().contains("ICS_DBManager.N_ICS_DBMNG_RequestUrInfo"));
		// The engine's stand-in lists no regions.
		assertEquals("未正确获取地图信息", ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.offline_btn_nodownload, ((RadioGroup) offline.findViewById(R.id.offlinemap_radio)).getCheckedRadioButtonId());
		assertEquals(0, offline.adapterNoDownload.getCount());

		List<OfflineMapProvince> regions = OfflineMapManager.getInstance(offline, offline).getOfflineMapProvinceList();
		regions.add(region(1, "北京", ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_NOT_INSTALL));
		regions.add(region(2, "天津", ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_NOT_INSTALL));
		regions.add(region(3, "河北", ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_DOWNLOADING));
		regions.add(region(4, "山西", ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_IS_INSTALL));
		offline.refreshMaps();
		assertEquals(2, offline.adapterNoDownload.getCount());

		// A cancelled prompt for one region, then a confirmed prompt for another, downloads the other.
		row(offline.adapterNoDownload, 0).findViewById(R.id.offlinemap_row_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
		row(offline.adapterNoDownload, 1).findViewById(R.id.offlinemap_row_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_ok).performClick();
		assertEquals("{\"pcVersionName\":\"天津-v1\"}", lastDownload());

		View downloading = row(offline.adapterDownloading, 0);
		assertEquals(View.VISIBLE, downloading.findViewById(R.id.offlinemap_row_bar).getVisibility());
		downloading.findViewById(R.id.offlinemap_row_stop).performClick();
		assertEquals("{\"pcVersionName\":\"\"}", lastDownload());
		row(offline.adapterDownloaded, 0).findViewById(R.id.offlinemap_row_del).performClick();
		assertTrue(EngineCalls.calls().contains("ICS_DBManager.N_ICS_DBMNG_RemoveUr"));
	}
}
