/*
 * Shows offline map provinces in three tabs (not downloaded, downloading, downloaded) and lets the
 * user start, continue, stop, delete or update each one. Each tab is a fragment whose ListView is
 * bound to an OfflineMapAdapter that reads its list from the shared OfflineMapManager. The manager
 * reports back to this activity: initComplete ends the loading dialog and fills the lists, and
 * onDownload refreshes every list and shows a toast. Row buttons carry the province name as their
 * tag and pass it to the manager. Because refreshMaps touches all three adapters, each fragment
 * must have created its view first.
 */
package com.priratia.naviapp.mine.downloadmanager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.maps.offlinemap.OfflineMapManager;
import com.priratia.api.maps.offlinemap.OfflineMapProvince;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图管理类，包含下载，更新，删除等操作
 * 
 */
public class DownloadManagerActivity extends FragmentActivity implements
		View.OnClickListener, OfflineMapManager.OfflineMapDownloadListener {

	static String tag = "DownloadManagerActivity";

	/**
	 * Each adapter is assigned only in its fragment's onCreateView, so these stay null until that
	 * fragment's view exists.
	 */
	OfflineMapAdapter adapterNoDownload;
	OfflineMapAdapter adapterDownloaded;
	OfflineMapAdapter adapterDownloading;
	OfflineMapManager offlineMapManager;
	MyProgressDialog pDialog;
	MyConfirmDialog confirmDialog;
	/**
	 * Stays true until the user confirms the data-charge dialog once; later starts and continues
	 * on this activity instance skip the dialog.
	 */
	boolean needLiuliangShow = true;
	FragmentNoDownload fragment1;
	FragmentDownloaded fragment2;
	FragmentDownloading fragment3;
	FragmentManager fm;
	RadioGroup offlinemap_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offlinemap);
		// This activity is passed as the download listener, so the result of init arrives later
		// through initComplete, which hides the loading dialog.
		offlineMapManager = OfflineMapManager.getInstance(this, this);
		offlineMapManager.init();
		initTitle();
		initBack();

		// Replaced by a new confirm dialog on each download tap, since MyConfirmDialog takes its
		// message and confirm listener only when first shown.
		confirmDialog = new MyConfirmDialog(this, R.style.MyDialog, "", "", null);
		fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Looking fragments up by tag finds those the FragmentManager restored after recreation,
		// so they are reused instead of being added a second time.
		fragment1 = (FragmentNoDownload) fm.findFragmentByTag("nodownload");
		fragment2 = (FragmentDownloaded) fm.findFragmentByTag("downloaded");
		fragment3 = (FragmentDownloading) fm.findFragmentByTag("downloading");
		// All three fragments share one container and are all added visible unless restored;
		// initComplete checks the first tab so that only one is shown.
		if (fragment1 == null) {
			fragment1 = new FragmentNoDownload();
			transaction.add(R.id.fragment1, fragment1, "nodownload");
		}
		if (fragment2 == null) {
			fragment2 = new FragmentDownloaded();
			transaction.add(R.id.fragment1, fragment2, "downloaded");
		}
		if (fragment3 == null) {
			fragment3 = new FragmentDownloading();
			transaction.add(R.id.fragment1, fragment3, "downloading");
		}
		transaction.commitAllowingStateLoss();

		offlinemap_radio = (RadioGroup) this.findViewById(R.id.offlinemap_radio);
		offlinemap_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tab switch runs only while this activity is the top activity of the running
				// task; getRunningTasks(1) returns just that top task.
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				if (cn.getShortClassName().contains("DownloadManagerActivity")) {
					// The lists are refreshed before the visible fragment changes, so the newly
					// shown tab is up to date.
					refreshMaps();
					switch (checkedId) {
					case R.id.offline_btn_nodownload: {
						FragmentTransaction transaction = fm.beginTransaction();
						transaction.show(fragment1);
						transaction.hide(fragment2);
						transaction.hide(fragment3);
						transaction.commitAllowingStateLoss();
						break;
					}
					case R.id.offline_btn_downloading: {
						FragmentTransaction transaction = fm.beginTransaction();
						transaction.hide(fragment1);
						transaction.hide(fragment2);
						transaction.show(fragment3);
						transaction.commitAllowingStateLoss();
						break;
					}
					case R.id.offline_btn_downloaded: {
						FragmentTransaction transaction = fm.beginTransaction();
						transaction.hide(fragment1);
						transaction.show(fragment2);
						transaction.hide(fragment3);
						transaction.commitAllowingStateLoss();
						break;
					}
					default:
						break;
					}
				}
			}
		});

		pDialog = new MyProgressDialog(this);
		// The Back key finishes the whole activity while the list loads; returning true consumes
		// every key, so keys cannot dismiss the dialog in any other way.
		pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});

		pDialog.setMessage("正在获取列表...");
		pDialog.show();
	}

	private void initBack() {
		ImageView imageBack = (ImageView) this.findViewById(R.id.iv_poi_back);
		imageBack.setOnClickListener(this);
	}

	private void initTitle() {
		TextView view = (TextView) this.findViewById(R.id.tv_poi_title);
		view.setText("下载管理");
	}

	public static class FragmentNoDownload extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The adapter gets this tab's radio-button id as its viewId, and that id decides which
			// manager list it loads.
			DownloadManagerActivity activity = (DownloadManagerActivity) getActivity();
			View view = inflater.inflate(R.layout.offlinemap_list, null);
			ListView listMap = (ListView) view.findViewById(R.id.offlinemap_list);
			// A fade length of 0 removes the edge fade, and a cache color hint of 0 gives the list
			// a transparent scrolling background.
			listMap.setFadingEdgeLength(0);
			listMap.setCacheColorHint(0);
			listMap.setDivider(getResources().getDrawable(R.drawable.divide_line));
			activity.adapterNoDownload = activity.new OfflineMapAdapter(R.id.offline_btn_nodownload,
					container.getContext());

			listMap.setAdapter(activity.adapterNoDownload);
			return view;
		}
	}

	public static class FragmentDownloaded extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			DownloadManagerActivity activity = (DownloadManagerActivity) getActivity();
			View view = inflater.inflate(R.layout.offlinemap_list, null);
			ListView listMap = (ListView) view.findViewById(R.id.offlinemap_list);
			listMap.setFadingEdgeLength(0);
			listMap.setCacheColorHint(0);
			listMap.setDivider(getResources().getDrawable(R.drawable.divide_line));
			// Same setup as the not-downloaded tab, but the downloaded id makes the adapter read
			// the downloaded province list.
			activity.adapterDownloaded = activity.new OfflineMapAdapter(R.id.offline_btn_downloaded,
					container.getContext());

			listMap.setAdapter(activity.adapterDownloaded);
			return view;
		}
	}

	public static class FragmentDownloading extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			DownloadManagerActivity activity = (DownloadManagerActivity) getActivity();
			View view = inflater.inflate(R.layout.offlinemap_list, null);
			ListView listMap = (ListView) view.findViewById(R.id.offlinemap_list);
			listMap.setFadingEdgeLength(0);
			listMap.setCacheColorHint(0);
			listMap.setDivider(getResources().getDrawable(R.drawable.divide_line));
			// Same setup again; the downloading id makes rows show progress, pause or continue
			// buttons, and delete.
			activity.adapterDownloading = activity.new OfflineMapAdapter(R.id.offline_btn_downloading,
					container.getContext());

			listMap.setAdapter(activity.adapterDownloading);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDownload(int status, int completeCode, String name) {

		Log.d(tag, "onDownload status:" + status + " completeCode:" + completeCode
				+ " name:" + name);
		// Every callback refreshes all three lists, including each progress report, so a province
		// moves between tabs as its state changes.
		refreshMaps();
		switch (status) {
		case 0: {
			Toast.makeText(this, name + "," + "检查更新状态", Toast.LENGTH_SHORT).show();
			break;
		}
		case 1: {
			Toast.makeText(this, name + "," + "下载失败", Toast.LENGTH_SHORT).show();
			break;
		}
		case 2: {
			// Only the progress status checks Util.isForeground with this class name before
			// showing a toast; the other statuses always show one.
			if (Util.isForeground(this, this.getClass().getName())) {
				Toast.makeText(this, name + "," + "正在下载:" + completeCode + "%",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 3: {
			Toast.makeText(this, name + "," + "暂停下载", Toast.LENGTH_SHORT).show();
			break;
		}
		case 4: {
			Toast.makeText(this, name + "," + "取消下载", Toast.LENGTH_SHORT).show();
			break;
		}
		case 5: {
			Toast.makeText(this, name + "," + "下载成功", Toast.LENGTH_SHORT).show();
			break;
		}
		case 6: {
			Toast.makeText(this, name + "," + "正在解压", Toast.LENGTH_SHORT).show();
			break;
		}
		case 7: {
			Toast.makeText(this, name + "," + "等待下载", Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A list adapter for one tab. The tab is fixed by viewId, and maps holds the province list
	 * last fetched from the manager.
	 */
	class OfflineMapAdapter extends BaseAdapter {

		/**
		 * One of the three tab radio ids; any other value leaves maps as the empty list it starts
		 * with.
		 */
		private int viewId = 0;
		List<OfflineMapProvince> maps = new ArrayList<OfflineMapProvince>();
		private LayoutInflater inflater = null;
		Context context;

		public OfflineMapAdapter(int viewId, Context context) {
			this.inflater = LayoutInflater.from(context);
			this.viewId = viewId;
			this.context = context;
		}

		/**
		 * Replaces the whole maps reference with the manager's current list for this tab, then
		 * redraws the ListView.
		 */
		public void refreshMaps() {
			switch (this.viewId) {
			case R.id.offline_btn_nodownload: {
				maps = offlineMapManager.getNoDownloadProvinceList();
				break;
			}
			case R.id.offline_btn_downloading: {
				maps = offlineMapManager.getDownloadingProvinceList();
				break;
			}
			case R.id.offline_btn_downloaded: {
				maps = offlineMapManager.getDownloadOfflineMapProvinceList();
				break;
			}
			default:
				break;
			}

			notifyDataSetChanged();
		}

		public int getCount() {
			// A null list from the manager is shown as an empty tab rather than causing a crash
			// here.
			return maps != null ? maps.size() : 0;
		}

		// 执行到这一步的时候，如果convertView==null，则调用ViewHolder进行初始化。
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.offlinemap_one_row, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OfflineMapProvince oProvince = maps.get(position);

			holder.setOfflineMapProvince(oProvince);

			return convertView;
		}

		public Object getItem(int position) {
			return maps.get(position);
		}

		/**
		 * Every row reports id 0; the ListView only uses positions.
		 */
		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder implements View.OnClickListener {
			TextView tv_name;
			TextView tv_size;
			Button btn_start;
			Button btn_continue;
			Button btn_stop;
			Button btn_del;
			Button btn_update;
			ProgressBar bar;

			public ViewHolder(View convertView) {
				tv_name = (TextView) convertView.findViewById(R.id.offlinemap_row_name);
				tv_size = (TextView) convertView.findViewById(R.id.offlinemap_row_size);
				btn_start = (Button) convertView.findViewById(R.id.offlinemap_row_start);
				btn_start.setOnClickListener(this);
				btn_continue = (Button) convertView.findViewById(R.id.offlinemap_row_continue);
				btn_continue.setOnClickListener(this);
				btn_stop = (Button) convertView.findViewById(R.id.offlinemap_row_stop);
				btn_stop.setOnClickListener(this);
				btn_del = (Button) convertView.findViewById(R.id.offlinemap_row_del);
				btn_del.setOnClickListener(this);
				btn_update = (Button) convertView.findViewById(R.id.offlinemap_row_update);
				btn_update.setOnClickListener(this);
				bar = (ProgressBar) convertView.findViewById(R.id.offlinemap_row_bar);
			}

			/**
			 * Rows are recycled, so every button is first hidden and given its tag again, and the
			 * tab-specific rules then show the right ones; otherwise a row could keep buttons from
			 * the province it showed before.
			 */
			public void setOfflineMapProvince(OfflineMapProvince oProvince) {
				tv_name.setText(oProvince.getProvinceName());

				// The size is divided by 1024 twice, so 52428800 is shown as "50.00MB".
				tv_size.setText(String.format("%.2f", oProvince.getSize() / 1024.0 / 1024.0) + "MB");

				btn_start.setVisibility(View.GONE);
				// The province name stored as a tag is what onClick passes to the manager.
				btn_start.setTag(oProvince.getProvinceName());

				btn_continue.setVisibility(View.GONE);
				btn_continue.setTag(oProvince.getProvinceName());
				btn_stop.setVisibility(View.GONE);
				btn_stop.setTag(oProvince.getProvinceName());
				btn_del.setVisibility(View.GONE);
				btn_del.setTag(oProvince.getProvinceName());
				btn_update.setVisibility(View.GONE);
				btn_update.setTag(oProvince.getProvinceName());
				bar.setVisibility(View.GONE);

				if (viewId == R.id.offline_btn_nodownload) {
					btn_start.setVisibility(View.VISIBLE);
				}

				else if (viewId == R.id.offline_btn_downloading) {
					// completeCode is used as a percent: a completeCode of 40 on a 50 MB province
					// shows "20.00/50.00MB".
					double sizeMB = oProvince.getSize() / 1024.0 / 1024.0;
					tv_size.setText(String.format("%.2f", oProvince.getCompleteCode() * sizeMB / 100.0)
							+ "/" + String.format("%.2f", sizeMB) + "MB");
					// 取消、失败、暂停时显示继续按钮，其余显示暂停按钮
					if (oProvince.getState() == 4
							|| oProvince.getState() == 1
							|| oProvince.getState() == 3) {
						btn_continue.setVisibility(View.VISIBLE);
					} else {
						btn_stop.setVisibility(View.VISIBLE);
					}

					btn_del.setVisibility(View.VISIBLE);
					bar.setVisibility(View.VISIBLE);
				} else if (viewId == R.id.offline_btn_downloaded) {
					btn_del.setVisibility(View.VISIBLE);
					// State 8 shows the update button next to delete in the downloaded tab.
					if (oProvince.getState() == 8) {

						btn_update.setVisibility(View.VISIBLE);
					}
				}

				if (viewId == R.id.offline_btn_downloading) {
					bar.setVisibility(View.VISIBLE);
					// completeCode is again used as a percent, which matches the default
					// ProgressBar maximum of 100.
					bar.setProgress(oProvince.getCompleteCode());
				} else {
					bar.setVisibility(View.GONE);
				}
				// Whatever the tab, state 8 hides start and shows update, so in the not-downloaded
				// tab such a row offers update instead of start.
				if (oProvince.getState() == 8) {
					btn_start.setVisibility(View.GONE);
					btn_update.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onClick(View v) {
				// Start and continue both call downloadByProvinceName; this shared path is the
				// only one that can show the data-charge dialog.
				switch (v.getId()) {
				case R.id.offlinemap_row_start:
				case R.id.offlinemap_row_continue: {
					if (needLiuliangShow) {
						// The confirm listener keeps a reference to the tapped button v, so it
						// downloads the province of the row that was tapped even if the dialog is
						// confirmed later.
						confirmDialog = new MyConfirmDialog(DownloadManagerActivity.this, R.style.MyDialog, "",
								"下载导航离线数据包将产生流量费，确认是否继续下载？", new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Appending "" turns the tag into a String; a null tag would
								// become "null".
								offlineMapManager.downloadByProvinceName(v.getTag() + "");
								// The flag is cleared only when the user confirms; closing the
								// dialog another way means the next download asks again.
								needLiuliangShow = false;
								confirmDialog.dismiss();

							}
						});
						confirmDialog.show();
					} else {
						offlineMapManager.downloadByProvinceName(v.getTag() + "");
					}
					break;
				}
				case R.id.offlinemap_row_stop: {
					offlineMapManager.stop(v.getTag() + "");
					break;
				}
				case R.id.offlinemap_row_del: {
					offlineMapManager.remove(v.getTag() + "");
					break;
				}
				case R.id.offlinemap_row_update: {
					offlineMapManager.updateOfflineMapProvinceByName(v.getTag() + "");
					break;
				}
				default:
					break;
				}
			}

		}

	}

	/**
	 * The manager's refreshAll runs first so that the three list getters read its updated state.
	 * The three adapters must already exist.
	 */
	public void refreshMaps() {
		offlineMapManager.refreshAll();
		adapterDownloaded.refreshMaps();
		adapterDownloading.refreshMaps();
		adapterNoDownload.refreshMaps();
	}

	@Override
	public void initComplete(int code) {
		pDialog.hide();
		// A nonzero code disables each tab button and the group and hides the fragment container,
		// leaving no list to interact with.
		if (code != 0) {
			for (int i = 0; i < offlinemap_radio.getChildCount(); i++) {
				offlinemap_radio.getChildAt(i).setEnabled(false);
			}
			offlinemap_radio.setEnabled(false);
			this.findViewById(R.id.fragment1).setVisibility(View.GONE);
			return;
		}
		refreshMaps();
		// check fires onCheckedChanged, which refreshes the lists a second time and shows only the
		// not-downloaded fragment.
		offlinemap_radio.check(R.id.offline_btn_nodownload);
	}
}
