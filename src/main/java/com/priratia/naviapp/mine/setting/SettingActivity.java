/*
 * Presents the navigation settings screen and keeps it in step with an EDBUserdata instance that
 * holds each option. onCreate loads two highlight colors, then initWidget finds the views,
 * attaches listeners and calls initViews to copy the stored values into the checkboxes, radio
 * buttons and angle text. User changes flow back through MyCheckBoxListener and
 * MyOnCheckedChangeListener, which write 1/0 or the chosen mode code straight into mEDBUserdata.
 * Rows for over-speed, tilt angle, connection and restore open child screens with request codes,
 * and onActivityResult rereads only the option the returning screen may have changed.
 */
package com.priratia.naviapp.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initWidget; every listener and refresh in this class reads and writes options
	 * through this one instance.
	 */
	private EDBUserdata mEDBUserdata;
	// 常规设置
	// 速度
	static int SETTINGMORESPEEDACTIVITYCODE = 1;
	/**
	 * These request codes, with the over-speed code of 1 above, go to startActivityForResult, and
	 * onActivityResult compares the returned code with them to decide which control to refresh, so
	 * each must stay distinct.
	 */
	static int SETTINGCORNERACTIVITYCODE = 2;
	static int SETTINGCONNECTIONACTIVITYCODE = 3;
	static int SETTINGRESTOREACTIVITYCODE = 4;
	static String CLEANPATH = "/PriraTia-sdk/ONLINECACHE";

	/**
	 * MyCheckBoxListener compares these fields by identity to tell which option changed, so each
	 * must hold the exact view found in initWidget.
	 */
	private CheckBox checkBoxMoreSpeed, checkBoxReplan, checkBoxAutoBack, checkBoxInertance, checkBoxConnection;
	private TextView textCorner;

	private RadioGroup radioGroupAllday, radioGroupTime;
	private RadioButton btnDay, btnNight, btnAuto, btnEveryTime, btnAlways;
	
	/**
	 * Orange marks the selected radio option and color_text the unselected ones.
	 */
	int common_color_orange, color_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// Must run before initWidget, because initViews already paints the stored choice with
		// these colors; an unset int field would be 0, a fully transparent color.
		common_color_orange = getResources().getColor(R.color.common_color_orange);
		color_text = getResources().getColor(R.color.fu_menu);
		
		initWidget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored, so the refresh runs whether the child screen saved a
		// change or was backed out. Restore calls initViews because it may have changed every
		// option at once; the other screens reread only their own value, and for the connection
		// option any non-zero value checks the box.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SETTINGRESTOREACTIVITYCODE) {
			initViews();
		} else if (requestCode == SETTINGMORESPEEDACTIVITYCODE) {
			checkBoxMoreSpeed.setChecked(mEDBUserdata.getGuideOptionOverSpeed() == 1 ? true : false);
		} else if (requestCode == SETTINGCORNERACTIVITYCODE) {
			textCorner.setText("" + mEDBUserdata.getSurveyAngle());
		} else if (requestCode == SETTINGCONNECTIONACTIVITYCODE) {
			checkBoxConnection.setChecked(mEDBUserdata.getIsAutoDetectConnectToCar() != 0);
		}
	}

	/**
	 * setChecked here also fires the listeners set in initWidget whenever a state actually
	 * changes, so each change writes the same value back to mEDBUserdata. A color mode outside 1
	 * to 3 or a statement option outside 0 and 1 leaves its group as it is.
	 */
	private void initViews() {
		// Only a stored value of exactly 1 checks these boxes; any other value, such as 2, shows
		// them unchecked.
		checkBoxMoreSpeed.setChecked(mEDBUserdata.getGuideOptionOverSpeed() == 1 ? true : false);
		checkBoxReplan.setChecked(mEDBUserdata.getAutoCalcSoundOption() == 1 ? true : false);
		
		// 1 白天, 2 夜间, 3 自动
		switch (mEDBUserdata.getViewColorModeEnum()) {
		case 3:
			btnAuto.setChecked(true);
			btnAuto.setTextColor(common_color_orange);
			break;
		case 1:
			btnDay.setChecked(true);
			btnDay.setTextColor(common_color_orange);
			break;
		case 2:
			btnNight.setChecked(true);
			btnNight.setTextColor(common_color_orange);
			break;
		default:
			break;
		}
		
		textCorner.setText("" + mEDBUserdata.getSurveyAngle());
		Log.d("StatementOption", "StatementOption = " + mEDBUserdata.getStatementOption());
		switch (mEDBUserdata.getStatementOption()) {
		case 0:
			btnEveryTime.setChecked(true);
			btnEveryTime.setTextColor(common_color_orange);
			break;
		case 1:
			btnAlways.setChecked(true);
			btnAlways.setTextColor(common_color_orange);
			break;
		default:
			break;
		}
		//自动返回回车场
		checkBoxAutoBack.setChecked(mEDBUserdata.getCIsAutoBackFU());
		//模拟惯性
		checkBoxInertance.setChecked(mEDBUserdata.getOptionSimulateGuide() == 1 ? true : false);
		//连接车机
		if (mEDBUserdata.getIsAutoDetectConnectToCar() == 0) {
			checkBoxConnection.setChecked(false);
		} else {
			checkBoxConnection.setChecked(true);
		}
	}

	private void initWidget() {
		// One instance per activity; the listener classes below are inner classes and reach it
		// through the outer activity.
		mEDBUserdata = new EDBUserdata();
		
		// One listener serves both radio groups, since their button ids are distinct and a single
		// switch covers all five.
		MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener();
		
		MyCheckBoxListener myCheckBoxListener = new MyCheckBoxListener();
		
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		LinearLayout btnRestore = (LinearLayout) findViewById(R.id.ll_poi_restore);
		btnRestore.setOnClickListener(this);

		// 常规设置
		// 速度
		checkBoxMoreSpeed = (CheckBox) findViewById(R.id.setting_check_morespeed);
		checkBoxMoreSpeed.setOnCheckedChangeListener(myCheckBoxListener);

		checkBoxReplan = (CheckBox) findViewById(R.id.setting_check_replan);
		checkBoxReplan.setOnCheckedChangeListener(myCheckBoxListener);

		radioGroupAllday = (RadioGroup) findViewById(R.id.radioGroup_allday);
		btnDay = (RadioButton) radioGroupAllday.findViewById(R.id.radio_day);
		btnNight = (RadioButton) radioGroupAllday.findViewById(R.id.radio_night);
		btnAuto = (RadioButton) radioGroupAllday.findViewById(R.id.radio_auto);
		radioGroupAllday.setOnCheckedChangeListener(myOnCheckedChangeListener);

		RelativeLayout btnMoreSpeed = (RelativeLayout) findViewById(R.id.setting_relative_morespeed);
		btnMoreSpeed.setOnClickListener(this);

		// 倾角设置
		LinearLayout btnCorner = (LinearLayout) findViewById(R.id.setting_relative_corner);
		btnCorner.setOnClickListener(this);

		textCorner = (TextView) findViewById(R.id.setting_text_corner);

		radioGroupTime = (RadioGroup) findViewById(R.id.radioGroup_time);
		radioGroupTime.setOnCheckedChangeListener(myOnCheckedChangeListener);
		btnEveryTime = (RadioButton) radioGroupTime.findViewById(R.id.radio_everytime);
		btnAlways = (RadioButton) radioGroupTime.findViewById(R.id.radio_always);

		checkBoxAutoBack = (CheckBox) findViewById(R.id.setting_check_autoback);
		checkBoxAutoBack.setOnCheckedChangeListener(myCheckBoxListener);

		checkBoxInertance = (CheckBox) findViewById(R.id.setting_check_inertance);
		checkBoxInertance.setOnCheckedChangeListener(myCheckBoxListener);

		Button btnClear = (Button) findViewById(R.id.setting_btn_clear);
		btnClear.setOnClickListener(this);

		checkBoxConnection = (CheckBox) findViewById(R.id.setting_check_connection);
		checkBoxConnection.setOnCheckedChangeListener(myCheckBoxListener);
		// The row around the connection box opens the connection screen.
		((View) checkBoxConnection.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SettingActivity.this, SettingConnectionActivity.class),
						SETTINGCONNECTIONACTIVITYCODE);
			}
		});

		// Must stay last: it dereferences every widget field assigned above, so calling it earlier
		// would throw a NullPointerException.
		initViews();
	}
	
	/**
	 * Stores each progress value as the volume option, including changes made in code, since
	 * fromUser is not checked.
	 */
	class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			mEDBUserdata.setOptionVolume(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_day:
				mEDBUserdata.setViewColorMode(1);
				btnDay.setTextColor(common_color_orange);
				btnNight.setTextColor(color_text);
				btnAuto.setTextColor(color_text);
				break;
			case R.id.radio_night:
				mEDBUserdata.setViewColorMode(2);
				btnNight.setTextColor(common_color_orange);
				btnDay.setTextColor(color_text);
				btnAuto.setTextColor(color_text);
				break;
			case R.id.radio_auto:
				mEDBUserdata.setViewColorMode(3);
				btnAuto.setTextColor(common_color_orange);
				btnNight.setTextColor(color_text);
				btnDay.setTextColor(color_text);
				break;
			case R.id.radio_everytime:
				mEDBUserdata.setStatementOption(0);
				btnEveryTime.setTextColor(common_color_orange);
				btnAlways.setTextColor(color_text);
				break;
			case R.id.radio_always:
				mEDBUserdata.setStatementOption(1);
				btnAlways.setTextColor(common_color_orange);
				btnEveryTime.setTextColor(color_text);
				break;
			default:
				break;
			}

		}
	}

	class MyCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView == SettingActivity.this.checkBoxMoreSpeed) {
				if (isChecked) {
					mEDBUserdata.setGuideOptionOverSpeed(1);
				} else {
					mEDBUserdata.setGuideOptionOverSpeed(0);
				}
			} else if (buttonView == SettingActivity.this.checkBoxReplan) {
				if (isChecked) {
					mEDBUserdata.setAutoCalcSoundOption(1);
				} else {
					mEDBUserdata.setAutoCalcSoundOption(0);
				}
			} else if (buttonView == SettingActivity.this.checkBoxAutoBack) {
				mEDBUserdata.setCIsAutoBackFU(isChecked);
			} else if (buttonView == SettingActivity.this.checkBoxInertance) {
				if (isChecked) {
					mEDBUserdata.setOptionSimulateGuide(1);
				} else {
					mEDBUserdata.setOptionSimulateGuide(0);
				}
			} else if (buttonView == SettingActivity.this.checkBoxConnection) {
				if (isChecked) {
					mEDBUserdata.setIsAutoDetectConnectToCar(1);
				} else {
					mEDBUserdata.setIsAutoDetectConnectToCar(0);
				}
			}
		}
	}

	// 删除文件夹和文件夹里面的文件
	public static void RecursionDeleteFile(File file) {
		// Depth-first: a file is deleted at once, a directory only after its children. Example: a
		// folder holding a.txt and an empty folder sub deletes a.txt, then sub through the
		// empty-array branch, then the folder. listFiles returns null on an I/O error, which goes
		// straight to deleting the directory; the results of delete are not checked.
		if (file.isFile()) {
			file.delete();
			return;
		}
		// A path that is neither a file nor a directory, such as one that does not exist, is left
		// alone.
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the connection row has its own listener and never reaches this
		// switch.
		switch (v.getId()) {
		// back
		case R.id.iv_poi_back:
			finish();
			break;
		// poi_restore
		case R.id.ll_poi_restore:
			// On return, onActivityResult reruns initViews so every control shows the restored
			// values.
			startActivityForResult(new Intent(SettingActivity.this, SettingRestoreActivity.class), SETTINGRESTOREACTIVITYCODE);
			break;
		case R.id.setting_relative_morespeed:
			// 超速播报
			startActivityForResult(new Intent(SettingActivity.this, SettingMoreSpeedActivity.class), SETTINGMORESPEEDACTIVITYCODE);
			break;
		case R.id.setting_relative_corner:
			// 倾角设置
			startActivityForResult(new Intent(SettingActivity.this, SettingMapAngleActivity.class), SETTINGCORNERACTIVITYCODE);
			break;

		case R.id.setting_btn_clear:
			// A status of 0 shows the completion toast; any other value shows the failure toast.
			int nStatus = mEDBUserdata.clearOnLineData();
			if (nStatus == 0)
				Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(SettingActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
