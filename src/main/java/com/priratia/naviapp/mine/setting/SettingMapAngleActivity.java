/*
 * Lets the user tilt the 3D map between 30 and 60 degrees in 10-degree steps, previewed on a
 * MapView with zoom, scale, location controls and all gestures turned off. initWidget shows the
 * stored survey angle and disables a button already at its limit; onResume takes the working angle
 * from the map, and each step passes the new angle to the map with setSurveyAngle, updates the
 * text and re-enables the opposite button. SettingActivity rereads the survey angle when this
 * screen returns.
 */
package com.priratia.naviapp.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratia.api.maps.MapOptions;
import com.priratia.api.maps.MapView;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

/**
 * 地图3D视角设置
 */
public class SettingMapAngleActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Starting from 30, the reachable values are 30, 40, 50 and 60.
	 */
	private static final int MIN_ANGLE = 30, MAX_ANGLE = 60, STEP_ANGLE = 10;
	private int mAngle;
	private TextView tvCorner;
	private ImageView btnDecCorner, btnAddCorner;
	private EDBUserdata mEDBUserdata;

	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_map_angle);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.onCreate(savedInstanceState);// 此methodonCreate(Bundle
		// savedInstanceState)必须实现
		MapOptions mapOptions = new MapOptions();
		mapOptions.setZoomControlsEnabled(false);// 设置缩放按钮 控制是否显示缩放按钮，默认显示
		mapOptions.setScaleControlsEnabled(false);// 是否显示比例尺控件
		mapOptions.setMyLocationButtonEnabled(false);// 设置默认定位按钮
		mapOptions.setAllGesturesEnabled(false);// 设置所有手势开启/关闭。
		mapView.setMapOptions(mapOptions);
		mapView.setAllWidgetGone();

		initWidget();
	}

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_poi_title);
		tvTitle.setText("3D视角");

		// The title bar has no case in onClick, so its clicks fall to the default branch and do
		// nothing.
		RelativeLayout relativeTitle = (RelativeLayout) findViewById(R.id.rl_nearby_title);
		relativeTitle.setOnClickListener(this);

		btnDecCorner = (ImageView) findViewById(R.id.setting_btn_deccorner);
		btnDecCorner.setOnClickListener(this);

		btnAddCorner = (ImageView) findViewById(R.id.setting_btn_addcorner);
		btnAddCorner.setOnClickListener(this);

		tvCorner = (TextView) findViewById(R.id.setting_text_corner);

		int corner = mEDBUserdata.getSurveyAngle();
		tvCorner.setText("" + corner);
		// For example a stored 60 disables the plus button and a stored 30 disables the minus
		// button.
		if (corner >= MAX_ANGLE) {
			btnAddCorner.setEnabled(false);
		}
		if (corner <= MIN_ANGLE) {
			btnDecCorner.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		// Steps start from the angle set3DAzimuth returns here, not from the number initWidget put
		// in the text.
		mapView.initFocusUserAzimuth(false);// false 地图将按用户指定方向旋转
		mAngle = mapView.set3DAzimuth();
		super.onResume();
	}

	public void upAngle() {
		// Example: at 50, plus gives 60, which is applied and disables plus; at 60, plus gives 70,
		// which is rejected so nothing changes.
		int tempAngle = mAngle + STEP_ANGLE;
		if (tempAngle <= MAX_ANGLE) {
			mAngle = tempAngle;
			mapView.setSurveyAngle(mAngle);
			tvCorner.setText("" + mAngle);
			btnDecCorner.setEnabled(true);

			if (tempAngle == MAX_ANGLE)
				btnAddCorner.setEnabled(false);
		}
	}

	public void downAngle() {
		// Example: at 40, minus gives 30, which is applied and re-enables plus, and the check
		// below then disables minus.
		int tempAngle = mAngle - STEP_ANGLE;
		if (tempAngle >= MIN_ANGLE) {
			mAngle = tempAngle;
			mapView.setSurveyAngle(mAngle);
			tvCorner.setText("" + mAngle);
			btnAddCorner.setEnabled(true);
		}

		if (tempAngle == MIN_ANGLE)
			btnDecCorner.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.setting_btn_deccorner:
			downAngle();
			break;
		case R.id.setting_btn_addcorner:
			upAngle();
			break;
		default:
			break;
		}
	}

}
