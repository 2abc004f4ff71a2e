/*
 * Screen that starts, pauses and resumes a download run by the shared manager from
 * DownLoadMannager.getInstance(), then shows an unzip dialog and closes when unzip succeeds. The
 * tap handler and the message handler share one string, nextDowloadStatus, which names what the
 * next tap on the download area does: "init" starts, "pause" pauses, "start" resumes. The manager
 * reports progress, errors and unzip results through the Handler given to it in onResume, and
 * stopSendMessage is called in onStop. On creation, the saved download info picks the first screen
 * state: resume, pause or unzip.
 */
package com.priratia.naviapp.mine.carmodecheck;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;

/**
 * 文件描述： 文件下载解压界面
 */
public class DownLoadActivity extends BaseActivity implements
		View.OnClickListener {

	String TAG = "DownLoadActivity";
	ImageView iv_back;
	ImageView downloadBtn;
	ProgressBar progressBar;
	private ProgressDialog dialog;

	// 记录下一次点击下载操作的状态
	private String nextDowloadStatus = "init";

	LinearLayout ll_download;
	MyConfirmDialog continueDownloadDialog;
	boolean isDownLoad = true;
	DownloadInfoBean downloadInfoBean;
	/**
	 * The manager instance comes from getInstance rather than from this activity, so initWidget
	 * asks it with isDownLoading whether a download is already running.
	 */
	DownLoadMannager downLoadManager = DownLoadMannager.getInstance();
	private Context mContext = null;
	/* 文件下载的一些回调接口 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 0 and 1 carry the total and completed lengths as a Long, narrowed to int with
			// intValue(). A msg.obj of any other type throws ClassCastException on the UI thread.
			switch (msg.what) {
			case 0: {
				progressBar.setMax(((Long) msg.obj).intValue());
				Util.Log("setProgress", "setMax" + ((Long) msg.obj).intValue());
				Util.Log("文件长度----------->", progressBar.getMax() + "");
				break;
			}
			case 1: {
				int plus = ((Long) msg.obj).intValue();
				Util.Log("setProgress", "setProgress" + ((Long) msg.obj).intValue());
				progressBar.setProgress(plus);
				break;
			}
			// Download finished. The state becomes "complete", which no onClick branch matches, so
			// later taps do nothing. The unzip dialog stays up until message 6 or 7 dismisses it.
			case 2: {
				nextDowloadStatus = "complete";
				dialog = ProgressDialog.show(mContext, null, "正在解压中....", true,
						false);
				dialog.setCancelable(true);
				downloadBtn.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "下载完成",
						Toast.LENGTH_LONG).show();
				break;
			}
			// Codes 3, 4, 5 and 8 are errors: no space on the SD card, network failure, file I/O
			// failure and timeout. Each one resets the icon, bar and state to paused, so the next
			// tap resumes through the "start" branch.
			case 3:
				downloadBtn.setImageResource(R.drawable.download_continue);
				nextDowloadStatus = "start";
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progress_pause_layer));
				Toast.makeText(getApplicationContext(), "SD卡没有足够的空间",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				downloadBtn.setImageResource(R.drawable.download_continue);
				nextDowloadStatus = "start";
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progress_pause_layer));
				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				downloadBtn.setImageResource(R.drawable.download_continue);
				nextDowloadStatus = "start";
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progress_pause_layer));
				Toast.makeText(getApplicationContext(), "读写文件失败",
						Toast.LENGTH_LONG).show();
				break;
			// Unzip succeeded. The null check covers the case where no dialog was ever shown.
			// Closing the screen ends the flow.
			case 6:
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(getApplicationContext(), "解压完成",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			// Unzip failed. The dialog is dismissed but the screen stays open, and the download
			// button is still hidden.
			case 7:
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(getApplicationContext(), "解压失败",
						Toast.LENGTH_LONG).show();
				break;
			case 8:
				downloadBtn.setImageResource(R.drawable.download_continue);
				nextDowloadStatus = "start";
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progress_pause_layer));
				Toast.makeText(getApplicationContext(), "网络连接超时",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmode_download);
		// initDownloadInfo may return null. Every initWidget branch checks for null, so with null
		// none of them applies and the state stays "init".
		downloadInfoBean = downLoadManager.initDownloadInfo();
		// This must be set before initWidget, because the unzip branch builds a ProgressDialog
		// from mContext.
		mContext = this;
		initWidget();
	}

	private void initWidget() {
		downloadBtn = (ImageView) findViewById(R.id.iv_download);
		progressBar = (ProgressBar) findViewById(R.id.pb_download);
		ll_download = (LinearLayout) findViewById(R.id.ll_download);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Branch order: partial and idle means resume, running means pause, complete means unzip.
		// For example, completeSize 500, totalSize 2000, a status other than "complete" and
		// nothing running gives a bar with max 2000, progress 500 and the continue icon.
		if (downloadInfoBean!=null && downloadInfoBean.getCompleteSize() > 0 && !"complete".equals(downloadInfoBean.getStatus())&& !downLoadManager.isDownLoading()) {
			// 可以继续下载
			downloadBtn.setImageResource(R.drawable.download_continue);
			nextDowloadStatus = "start";
			progressBar.setMax((int) (downloadInfoBean.getTotalSize()));
			progressBar.setProgress((int) downloadInfoBean.getCompleteSize());
		} else if (downLoadManager.isDownLoading()&& downloadInfoBean!=null) {
			// 正在下载中
			downloadBtn.setImageResource(R.drawable.download_pause);
			nextDowloadStatus = "pause";
			progressBar.setMax((int) (downloadInfoBean.getTotalSize()));
			progressBar.setProgress((int) downloadInfoBean.getCompleteSize());
			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progress_loading_layer));
		} else if (downloadInfoBean!=null &&"complete".equals(downloadInfoBean.getStatus())) {
			
			//下载完成开始解压
			downLoadManager.unZip();
			dialog = ProgressDialog.show(mContext, null, "正在解压中....", true, false);
			dialog.setCancelable(true);
			downloadBtn.setVisibility(View.INVISIBLE);
		}

		ll_download.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();

			break;
		case R.id.ll_download:
			// Wi-Fi only decides whether to ask first. Without it, the confirm dialog still lets
			// the user start the download.
			if ("init".equals(nextDowloadStatus)) {
				if(isWifiEable()){		
					downloadBtn.setImageResource(R.drawable.download_pause);
					downLoadManager.onStart();
					nextDowloadStatus = "pause";
					progressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.progress_loading_layer));
				}else{		
					
					// Icon, state and the onStart call change only inside this listener. Until the
					// user confirms, the state stays "init" and the next tap shows the dialog
					// again.
					continueDownloadDialog = new MyConfirmDialog(this,R.style.MyDialog,getResources().getString(R.string.confirm_title), getResources().getString(R.string.mine_download_openwifi_text),new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							continueDownloadDialog.dismiss();
							downloadBtn.setImageResource(R.drawable.download_pause);
							downLoadManager.onStart();
							nextDowloadStatus = "pause";
							progressBar.setProgressDrawable(getResources().getDrawable(
									R.drawable.progress_loading_layer));
						}
					});
					continueDownloadDialog.show();
				}
			} else if ("pause".equals(nextDowloadStatus)) {
				// 暂停
				downLoadManager.onPause();
				downloadBtn.setImageResource(R.drawable.download_continue);
				nextDowloadStatus = "start";
				progressBar.setProgressDrawable(getResources().getDrawable(
						R.drawable.progress_pause_layer));
			} else if ("start".equals(nextDowloadStatus)) {
				// 进入到这个可能是由于暂停或者接收到错误消息回传的时候状态发生了变化
				if(isWifiEable()){
					downloadBtn.setImageResource(R.drawable.download_pause);
					nextDowloadStatus = "pause";
					downLoadManager.onStart();
					progressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.progress_loading_layer));
				}else {
					continueDownloadDialog = new MyConfirmDialog(this,R.style.MyDialog,getResources().getString(R.string.confirm_title), getResources().getString(R.string.mine_download_openwifi_text),new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							continueDownloadDialog.dismiss();
							downloadBtn.setImageResource(R.drawable.download_pause);
							nextDowloadStatus = "pause";
							downLoadManager.onStart();
							progressBar.setProgressDrawable(getResources().getDrawable(
									R.drawable.progress_loading_layer));
						}
					});
					continueDownloadDialog.show();
				}
			}
			break;
		}

	}
	
	
	private boolean isWifiEable(){
		// A null active network, meaning no connectivity, returns false instead of throwing.
		WifiManager mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		int mWifiState = mWifiManager.getWifiState();
		ConnectivityManager mConnManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mActiveInfo = mConnManager.getActiveNetworkInfo();
		// 3 is WifiManager.WIFI_STATE_ENABLED; the active network must also be a connected Wi-Fi
		// network.
		return  3 == mWifiState && mActiveInfo != null && mActiveInfo.isConnected()
				&& mActiveInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The handler is set again on every resume, pairing with stopSendMessage in onStop. The
		// bar is brought up to date only by the next message 0 or 1.
		downLoadManager.setHandler(handler);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Called after super.onStop(). setHandler in onResume is the matching call when the screen
		// comes back.
		downLoadManager.stopSendMessage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
