/*
 * Lets the user pick the camera type for the point being edited: a control camera or one of nine
 * speed limits from 40 to 120. The checkboxes act as a single-choice group. Each selection is
 * written straight into CameraEditActivity's static subKindNo and limitSpeed rather than returned
 * in a result Intent. On open, the box matching those statics is checked. The back button only
 * finishes the activity, and the editor then redraws its icon from the statics.
 */
package com.priratia.naviapp.mine.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

public class CameraTypeChangedActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * checkCamera is the control-camera option, and check40 to check120 are the speed options, one
	 * per limit.
	 */
	private CheckBox checkCamera;
	private CheckBox check40;
	private CheckBox check50;
	private CheckBox check60;
	private CheckBox check70;
	private CheckBox check80;
	private CheckBox check90;
	private CheckBox check100;
	private CheckBox check110;
	private CheckBox check120;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_kindofcamera);
		// Listeners must be attached before initData, so the initial check below goes through
		// them.
		initWidget();
		initData();
	}

	private void initData() {
		// setChecked(true) fires the listener, which runs setState to lock the pre-selected box.
		// For a speed box it also rewrites subKindNo to 2.
		initCamera();
	}

	/**
	 * 设置选中状态
	 */
	private void setState(CheckBox on, CheckBox off1, CheckBox off2,
			CheckBox off3, CheckBox off4, CheckBox off5, CheckBox off6,
			CheckBox off7, CheckBox off8, CheckBox off9) {
		// The chosen box is made unclickable, so tapping it again cannot uncheck it and leave no
		// selection. Every other box is unchecked and made clickable again. Unchecking fires the
		// listener with isChecked false, which it ignores.
		on.setClickable(false);
		off1.setChecked(false);
		off1.setClickable(true);
		off2.setChecked(false);
		off2.setClickable(true);
		off3.setChecked(false);
		off3.setClickable(true);
		off4.setChecked(false);
		off4.setClickable(true);
		off5.setChecked(false);
		off5.setClickable(true);
		off6.setChecked(false);
		off6.setClickable(true);
		off7.setChecked(false);
		off7.setClickable(true);
		off8.setChecked(false);
		off8.setClickable(true);
		off9.setChecked(false);
		off9.setClickable(true);
	}

	private void initCamera() {
		// Kind 7 checks the control box regardless of the stored speed. Otherwise the speed picks
		// the box.
		if (CameraEditActivity.subKindNo == 7) {
			checkCamera.setChecked(true);
		} else {

			switch (CameraEditActivity.limitSpeed) {
			case 40:
				check40.setChecked(true);
				break;
			case 50:
				check50.setChecked(true);
				break;
			case 60:
				check60.setChecked(true);
				break;
			case 70:
				check70.setChecked(true);
				break;
			case 80:
				check80.setChecked(true);
				break;
			case 90:
				check90.setChecked(true);
				break;
			case 100:
				check100.setChecked(true);
				break;
			case 110:
				check110.setChecked(true);
				break;
			case 120:
				check120.setChecked(true);
				break;
			// An unlisted speed checks nothing, so every box stays clickable and the statics are
			// unchanged until the user picks.
			default:
				break;
			}
		}
	}

	private void initWidget() {
		// One listener instance serves all ten boxes and tells them apart by identity.
		MyOnCheckChangedListener myOnCheckChangedListener = new MyOnCheckChangedListener();
		ImageView img=(ImageView) findViewById(R.id.iv_poi_camera_back);
		img.setOnClickListener(this);
		checkCamera = (CheckBox) findViewById(R.id.camera_check_control);
		checkCamera.setOnCheckedChangeListener(myOnCheckChangedListener);
		check40 = (CheckBox) findViewById(R.id.camera_check_speed_40);
		check40.setOnCheckedChangeListener(myOnCheckChangedListener);
		check50 = (CheckBox) findViewById(R.id.camera_check_speed_50);
		check50.setOnCheckedChangeListener(myOnCheckChangedListener);
		check60 = (CheckBox) findViewById(R.id.camera_check_speed_60);
		check60.setOnCheckedChangeListener(myOnCheckChangedListener);
		check70 = (CheckBox) findViewById(R.id.camera_check_speed_70);
		check70.setOnCheckedChangeListener(myOnCheckChangedListener);
		check80 = (CheckBox) findViewById(R.id.camera_check_speed_80);
		check80.setOnCheckedChangeListener(myOnCheckChangedListener);
		check90 = (CheckBox) findViewById(R.id.camera_check_speed_90);
		check90.setOnCheckedChangeListener(myOnCheckChangedListener);
		check100 = (CheckBox) findViewById(R.id.camera_check_speed_100);
		check100.setOnCheckedChangeListener(myOnCheckChangedListener);
		check110 = (CheckBox) findViewById(R.id.camera_check_speed_110);
		check110.setOnCheckedChangeListener(myOnCheckChangedListener);
		check120 = (CheckBox) findViewById(R.id.camera_check_speed_120);
		check120.setOnCheckedChangeListener(myOnCheckChangedListener);
	}

	class MyOnCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the checked transition acts. Each setState call passes the chosen box first and
			// the other nine after it.
			if (buttonView == checkCamera) {
				if (isChecked) {
					setState(checkCamera, check40, check50, check60, check70,
							check80, check90, check100, check110, check120);
					// The control option sets kind 7 and leaves limitSpeed as it was.
					CameraEditActivity.subKindNo = 7;
				}
			} else if (buttonView == check40) {
				if (isChecked) {
					setState(check40, checkCamera, check50, check60, check70,
							check80, check90, check100, check110, check120);
					// Every speed option uses kind 2, so the speed alone then chooses the editor's
					// icon.
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 40;
				}
			} else if (buttonView == check50) {
				if (isChecked) {
					setState(check50, check40, checkCamera, check60, check70,
							check80, check90, check100, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 50;
				}
			} else if (buttonView == check60) {
				if (isChecked) {
					setState(check60, check40, checkCamera, check50, check70,
							check80, check90, check100, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 60;
				}
			} else if (buttonView == check70) {
				if (isChecked) {
					setState(check70, check40, checkCamera, check50, check60,
							check80, check90, check100, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 70;
				}
			} else if (buttonView == check80) {
				if (isChecked) {
					setState(check80, check40, checkCamera, check50, check60,
							check70, check90, check100, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 80;
				}
			} else if (buttonView == check90) {
				if (isChecked) {
					setState(check90, check40, checkCamera, check50, check60,
							check70, check80, check100, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 90;
				}
			} else if (buttonView == check100) {
				if (isChecked) {
					setState(check100, check40, checkCamera, check50, check60,
							check70, check80, check90, check110, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 100;
				}
			} else if (buttonView == check110) {
				if (isChecked) {
					setState(check110, check40, checkCamera, check50, check60,
							check70, check80, check90, check100, check120);
					CameraEditActivity.subKindNo = 2;
					CameraEditActivity.limitSpeed = 110;
				}
			} else if (buttonView == check120) {
				if (isChecked) {
					setState(check120, check40, checkCamera, check50, check60,
							check70, check80, check90, check100, check110);
					CameraEditActivity.subKindNo = 2;
					// 120 is the last option, so its setState call lists every speed box below it
					// as off.
					CameraEditActivity.limitSpeed = 120;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_camera_back:
			// No result is set. The editor reads the new type from the statics in its
			// onActivityResult for request 1.
			finish();
			break;

		default:
			break;
		}
		
	}
}
