/*
 * Edits one saved camera point. The point and its index arrive in the launching Intent, and the
 * screen shows the point's name, reminder distance and a type icon. Save writes the edits back
 * through EDBUserdata, and Delete removes the point after a confirm dialog. The camera kind and
 * speed limit are kept in the static fields subKindNo and limitSpeed, which
 * CameraTypeChangedActivity overwrites while it is open. On return the icon is redrawn from those
 * fields, and Save copies them into the point.
 */
package com.priratia.naviapp.mine.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraEditActivity extends BaseActivity implements View.OnClickListener {
	private EDBUserdata mEDBUserdata;
	private ImageView imgType;
	private TextView tvDistance;
	private EditText tvName;

	private RelativeLayout btnName;
	private RelativeLayout btnType;
	private RelativeLayout btnDistance;
	private Button btnDecDistance;
	private Button btnAddDistance;
	private PointDetail pointDetail;
	private int pointIndex;
	private static final int collent_requestCode = 108;
	/**
	 * Shared with CameraTypeChangedActivity, which writes it directly. A value of 7 selects the
	 * control-camera icon, and any other value falls through to the speed icons.
	 */
	static int subKindNo;
	/**
	 * Speed limit that is shown and saved, also written by CameraTypeChangedActivity. Only 40 to
	 * 120 in steps of 10 have an icon.
	 */
	static int limitSpeed;
	private MyConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_edit);
		// Widgets must be found before initData, because setPointText writes into them.
		initWidget();
		initData();
		initAlert();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the type picker, which returns no data. The new kind and speed are read
		// back from the static fields, so this runs whatever the result code is.
		if (requestCode == 1) {
			initCamera();

		} else if (data != null) {
			LonLat lonlat = new LonLat();
			int lan = data.getIntExtra("lat", -1);
			int lon = data.getIntExtra("lon", -1);
			lonlat.setLat(lan);
			lonlat.setLon(lon);
			pointDetail.setStLocation(lonlat);
			pointDetail.setStGuideLocation(lonlat);
		}
	}

	private void initData() {
		mEDBUserdata = new EDBUserdata();
		Intent intent = getIntent();
		// setPointText dereferences this at once, so the launching Intent must carry the point.
		pointDetail = intent.getParcelableExtra("pointDetail");
		// Index used by both edit and delete. It defaults to 0 when absent.
		pointIndex = intent.getIntExtra("pointIndex", 0);
		setPointText(pointDetail);

	}

	private void setPointText(PointDetail pointDetail) {
		tvName.setText(pointDetail.getcName());
		int distance = pointDetail.getStRemindOption().getUsDistance();
		tvDistance.setText(distance+"");
		// Disables the button that would leave the 100 to 500 range, e.g. 500 disables + and 100
		// disables -. Only one of the two branches can apply.
		if (distance >= 500) {
			btnAddDistance.setEnabled(false);

		} else if (distance <= 100) {
			btnDecDistance.setEnabled(false);
		}
		// Seeds the shared kind and speed from the point, so the picker opens with the point's
		// current type checked.
		subKindNo = pointDetail.getSubKindNo();
		limitSpeed = pointDetail.getStRemindOption().getUcLimitSpeed();
		initCamera();
	}

	private void initCamera() {
		int drawableId = 0;
		if (subKindNo == 7) {
			drawableId = R.drawable.camara_icon_control_c;
		} else {

			switch (limitSpeed) {
			case 40:
				drawableId = R.drawable.camara_icon_40c;
				break;
			case 50:
				drawableId = R.drawable.camara_icon_50c;
				break;
			case 60:
				drawableId = R.drawable.camara_icon_60c;
				break;
			case 70:
				drawableId = R.drawable.camara_icon_70c;
				break;
			case 80:
				drawableId = R.drawable.camara_icon_80c;
				break;
			case 90:
				drawableId = R.drawable.camara_icon_90c;
				break;
			case 100:
				drawableId = R.drawable.camara_icon_100c;
				break;
			case 110:
				drawableId = R.drawable.camara_icon_110c;
				break;
			case 120:
				drawableId = R.drawable.camara_icon_120c;
				break;
			// An unlisted speed leaves drawableId at 0, and setBackgroundResource(0) removes the
			// background, so no icon shows.
			default:
				break;
			}
		}
		imgType.setBackgroundResource(drawableId);
	}

	private void initWidget() {
		MyOnFocusChangeListener myOnFocusChangeListener = new MyOnFocusChangeListener();
		imgType = (ImageView) findViewById(R.id.camera_text_type);
		tvName = (EditText) findViewById(R.id.camera_text_name);
		// Only the name field gets the focus listener.
		tvName.setOnFocusChangeListener(myOnFocusChangeListener);
		tvDistance = (TextView) findViewById(R.id.camera_text_distance);

		btnDecDistance = (Button) findViewById(R.id.camera_btn_decdistance);
		btnDecDistance.setOnClickListener(this);
		btnAddDistance = (Button) findViewById(R.id.camera_btn_adddistance);
		btnAddDistance.setOnClickListener(this);
		btnName = (RelativeLayout) findViewById(R.id.camera_relative_editback_name);
		btnType = (RelativeLayout) findViewById(R.id.camera_relative_editback_limitspeed);
		btnType.setOnClickListener(this);
		btnDistance = (RelativeLayout) findViewById(R.id.camera_relative_editback_phone);
		btnDistance.setOnClickListener(this);
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		LinearLayout btnSave = (LinearLayout) findViewById(R.id.camera_btn_save);
		btnSave.setOnClickListener(this);
		LinearLayout btnDelete = (LinearLayout) findViewById(R.id.camera_btn_delete);
		btnDelete.setOnClickListener(this);
	}

	class MyOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// When the name field gains focus, the name row takes the focused background and the
			// distance row the normal one. Losing focus changes nothing.
			if (v == tvName) {
				if(hasFocus){
					btnName.setBackgroundResource(R.drawable.mine_edit_back_f);
					btnDistance.setBackgroundResource(R.drawable.mine_edit_back_n);
				}

			}

		}
	}

	/**
	 * 电话输入验证
	 */
	public static boolean isMobileNum(String mobiles) {
		// Returns true only when the whole string matches: a three-character prefix from the 13,
		// 15 or 18 groups followed by exactly eight digits.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 自定义弹框
	 */
	public void initAlert() {
		dialog = new MyConfirmDialog(CameraEditActivity.this, R.style.MyDialog,
		        getResources().getString(R.string.confirm_title),
		        "确定要删除吗？", new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
				        // Dismissed first, so the dialog is gone before a successful delete
				        // finishes the activity.
				        dialog.dismiss();
				        deleteInfo(mEDBUserdata.deleteEEyePoint(pointIndex));
			        }
		        });
	}

	private void deleteInfo(int code) {
		// Codes from deleteEEyePoint: -1 reports failure and keeps the screen open, 0 reports
		// success and closes it. Any other code shows nothing.
		switch (code) {
		case -1:
			showToast("删除失败");
			break;
		case 0:
			showToast("删除成功");
			finish();
			break;
		default:
			break;
		}
	}

	private void saveInfo(int code) {
		// Maps editEEyePoint's code to an alert: -3 full, -2 already present, -1 failure, 0
		// success. Other codes are silent, and the screen stays open in every case.
		switch (code) {
		case -3:
			UI_Utility.showAlert(this, "标记点已添加满");
			break;
		case -2:
			UI_Utility.showAlert(this, "此标记点已存在");
			break;
		case -1:
			UI_Utility.showAlert(this, "保存失败");
			break;
		case 0:
			UI_Utility.showAlert(this, "保存成功");
			break;

		default:
			break;
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private String decSpeed(String text) {
		int speed = Integer.parseInt(text);
		// Steps down by 50 only while the value is above 100. For example, 150 becomes 100 and
		// re-enables +, and the next press at 100 leaves it unchanged and only then disables -.
		if (speed > 100) {
			speed -= 50;
			btnAddDistance.setEnabled(true);
		} else {
			btnDecDistance.setEnabled(false);
		}
		return speed + "";
	}

	private String addSpeed(String text) {
		int speed = Integer.parseInt(text);
		// Mirror of decSpeed: 450 becomes 500 with - re-enabled, and a further press at 500 keeps
		// 500 and disables +.
		if (speed < 500) {
			speed += 50;
			btnDecDistance.setEnabled(true);
		} else {
			btnAddDistance.setEnabled(false);
		}
		return speed + "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.camera_btn_delete:
			dialog.show();
			break;
		case R.id.camera_relative_editback_limitspeed:
			Intent intent = new Intent(this, CameraTypeChangedActivity.class);
			// Request code 1 is what onActivityResult matches to refresh the icon.
			startActivityForResult(intent, 1);
			break;
		case R.id.camera_btn_decdistance:
			tvDistance.setText(decSpeed(tvDistance.getText().toString()));
			break;
		case R.id.camera_btn_adddistance:
			tvDistance.setText(addSpeed(tvDistance.getText().toString()));
			break;
		case R.id.camera_btn_save:
			pointDetail.setcName(tvName.getText().toString());
			int distance = 0;
			// An empty distance saves as 0. Any other text must parse as an int.
			if (tvDistance.getText().toString().length() == 0) {
				distance = 0;
			} else {
				distance = Integer.parseInt(tvDistance.getText().toString());
			}

			pointDetail.getStRemindOption().setUsDistance(distance);
			// Kind and speed come from the shared statics, so a type picked in
			// CameraTypeChangedActivity is saved here.
			pointDetail.getStRemindOption().setUcLimitSpeed(limitSpeed);
			pointDetail.setSubKindNo(subKindNo);
			saveInfo(mEDBUserdata.editEEyePoint(pointIndex, pointDetail));
			break;

		default:
			break;
		}

	}

}
