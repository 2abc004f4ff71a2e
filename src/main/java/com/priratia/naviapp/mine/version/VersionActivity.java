/*
 * Shows the version and contact screen and runs an on-demand update check. The version label comes
 * from EDBUserdata, and the contact rows come from fixed strings that are appended to the layout's
 * label text. The update button first shows a cancellable progress dialog, then a worker thread
 * calls UI_Utility.checkGetJSON, stores the result in the json field, and posts message 0 or 1 to
 * a main-thread Handler. That Handler closes the dialog and either passes json to
 * UI_Utility.checkUpate or shows a network alert. The isCancel flag is shared by the dialog's
 * cancel listener and the worker thread, and it stops a cancelled check from posting anything.
 */
package com.priratia.naviapp.mine.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.mine.diagnose.DiagnoseActivity;
import com.priratia.naviapp.utils.UI_Utility;

import org.json.JSONObject;

public class VersionActivity extends BaseActivity implements OnClickListener {
	private String weixin;
	private String sina;
	private String web;
	private String phone;
	private String writer;
	private String versionNum;
	private Button updateVersionButton;

	// -----------加载提示框和检测版本----
	private JSONObject json;
	private ProgressDialog pd;
	protected boolean isCancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		initWidget();
	}

	private void initWidget() {
		EDBUserdata mEDBUserdata = new EDBUserdata();
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		TextView tvVersionNum = (TextView) findViewById(R.id.version_text_versionnum);
		versionNum = mEDBUserdata.getNaviSoftVersionInfo();
		try {
			// Keeps only the last 29 characters; for example, a 40-character string keeps
			// characters 11 to 39. A shorter string makes substring throw, and a null makes the
			// length call throw; both are caught, so the untrimmed value is shown.
			versionNum = versionNum.substring(versionNum.length() - 29,
					versionNum.length());
		} catch (Exception e) {

		}
		tvVersionNum.setText(versionNum);

		TextView tvWriter = (TextView) findViewById(R.id.version_text_writer);
		writer = "GS(2015)389号";
		tvWriter.setText(writer);

		TextView tvWeb = (TextView) findViewById(R.id.version_text_web);
		web = "www.vendor.example";
		// Appends to the label already set in the layout, so the row reads as its prefix followed
		// by the value.
		tvWeb.setText(tvWeb.getText() + web);

		TextView tvPhone = (TextView) findViewById(R.id.version_text_service);
		phone = "400-000-0000";
		tvPhone.setText(tvPhone.getText() + phone);

		TextView tvWeixin = (TextView) findViewById(R.id.version_text_weixin);
		weixin = "VendorApp";

		tvWeixin.setText(tvWeixin.getText() + weixin);

		TextView tvSina = (TextView) findViewById(R.id.version_text_sina);
		sina = "weibo.com/vendorapp";
		tvSina.setText(tvSina.getText() + sina);

		RelativeLayout btnWeb = (RelativeLayout) findViewById(R.id.version_relative_web);
		btnWeb.setOnClickListener(this);

		RelativeLayout btnPhone = (RelativeLayout) findViewById(R.id.version_relative_service);
		btnPhone.setOnClickListener(this);

		RelativeLayout btnWeixin = (RelativeLayout) findViewById(R.id.version_relative_weixin);
		btnWeixin.setOnClickListener(this);

		RelativeLayout btnSina = (RelativeLayout) findViewById(R.id.version_relative_sina);
		btnSina.setOnClickListener(this);

		RelativeLayout btnDiagnose = (RelativeLayout) findViewById(R.id.version_relative_title);
		btnDiagnose.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(VersionActivity.this,
						DiagnoseActivity.class));
				// Returns false, so the long press is not reported as consumed.
				return false;
			}
		});
		updateVersionButton = (Button) findViewById(R.id.updateVersionButton);
		updateVersionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加载提示框
				startProgress();
				// 检测新版本线程
				startThread();
			}
		});
	}

	// 加载提示框
	public void startProgress() {
		// Resets the flag, so a cancel from an earlier check cannot suppress this check's result.
		isCancel = false;
		pd = new ProgressDialog(this);
		pd.setMessage("正在检测中...");
		pd.setCanceledOnTouchOutside(false); // 设置点击外部不取消
		// The back key can still cancel the dialog, which runs the listener below and sets
		// isCancel.
		pd.setCancelable(true);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isCancel = true;

			}
		});
		pd.show();
	}

	// 检测新版本线程
	public void startThread() {
		new Thread() {
			@Override
			public void run() {
				json = UI_Utility.checkGetJSON();
				// The flag is read only after the blocking call returns; a check cancelled
				// meanwhile posts nothing, and its dialog is already gone.
				if (!isCancel) {
					if (json != null) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}

		}.start();
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread, where
	 * dialogs may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 关闭加载提示框
			if (pd != null) {
				pd.dismiss();
			}

			// 0 means checkGetJSON returned an object; 1 means it returned null.
			switch (msg.what) {
			case 0:
				// 检查版本更新
				UI_Utility.checkUpate(VersionActivity.this, json);
				break;
			case 1:
				// 网络异常,请检查网络
				UI_Utility.showAlert(VersionActivity.this, "网络异常,请检查网络!");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.version_relative_web:
			Uri uri = Uri.parse("http://www.vendor.example/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.version_relative_service:
			// Dashes are stripped before building the tel: URI, so "400-000-0000" becomes
			// "4000000000". ACTION_DIAL only opens the dialer with the number filled in.
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phone.replaceAll("-", "")));
			// 启动
			startActivity(phoneIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches no view consumed reach here; an ACTION_DOWN outside the window bounds plus
		// slop is swallowed by returning true.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// Coordinates are relative to the window, so with a slop of 32 pixels and a width of 1080,
		// x from -32 to 1112 counts as inside.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
}
