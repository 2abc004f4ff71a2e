/*
 * Shows whether the car link is up and lets the user toggle automatic car detection. The link
 * label comes from the static flag Constanse.MLINK_WIFI_CONNECT, while the checkbox reads and
 * writes the detection option in EDBUserdata as 1 or 0. When this screen closes, SettingActivity
 * rereads that option to update its own connection checkbox.
 */
package com.priratia.naviapp.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.api.maps.Constanse;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

public class SettingConnectionActivity extends BaseActivity implements View.OnClickListener {
	private EDBUserdata mEDBUserdata;
	private TextView tvConnectState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_setting_connection);
		
		initWidget();
	}

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();

		MyOnCheckChangedListener myOnCheckChangedListener = new MyOnCheckChangedListener();

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		Button btnConnect = (Button) findViewById(R.id.connection_btn_connect);
		btnConnect.setOnClickListener(this);

		tvConnectState = (TextView) findViewById(R.id.connection_text_connstate);
		initConnectState();

		CheckBox checkConnect = (CheckBox) findViewById(R.id.connection_check_autoconn);
		// The stored state is shown before the listener is attached below, so this initial
		// setChecked writes nothing back; any non-zero value counts as checked.
		if (mEDBUserdata.getIsAutoDetectConnectToCar() == 0) {
			checkConnect.setChecked(false);
		} else {
			checkConnect.setChecked(true);
		}
		checkConnect.setOnCheckedChangeListener(myOnCheckChangedListener);
	}

	private void initConnectState() {
		// The flag is read at each call, so the label reflects it only as of onCreate or the
		// latest checkbox change.
		if (Constanse.MLINK_WIFI_CONNECT) {
			tvConnectState.setText("已连接");
		} else {
			tvConnectState.setText("未连接");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.connection_btn_connect:
			OnChangeMode();
			break;
		default:
			break;
		}
	}

	class MyOnCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked stores 1 and unchecked stores 0, then the link label is reread.
			if (isChecked) {
				mEDBUserdata.setIsAutoDetectConnectToCar(1);
			} else {
				mEDBUserdata.setIsAutoDetectConnectToCar(0);
			}

			// 刷新连接状态
			initConnectState();
		}
	}

}
