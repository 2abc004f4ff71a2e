/*
 * Shows the mlink connection failure layout and, 500 ms later on the main thread, shows a short
 * toast, logs, calls Native.notifyMlinkConnectFailed(), then finishes the instance returned by
 * USBAccessoryActivity.getInstance() and this activity.
 */
package com.priratia.naviapp.hclink;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.priratia.api.core.Native;
import com.priratia.naviapp.R;
import com.priratia.naviapp.utils.Util_APP;

/**
 * 链接mlink 失败显示界面
 *
 */
public class WarningActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waring);

		
		new Handler()
		.postDelayed(new Runnable() {// 0.5秒后执行Runnable中的run方法

					@Override
					public void run() {
						Toast.makeText(WarningActivity.this, "\ufffd\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd", 0).show();
						Util_APP.Log("WarningActivity run \n");
						Native.notifyMlinkConnectFailed();
						USBAccessoryActivity.getInstance().finish();
						finish();
					}
				}, 500);

				
	}
}
