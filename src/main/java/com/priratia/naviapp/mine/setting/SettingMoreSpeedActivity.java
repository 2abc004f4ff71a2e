/*
 * Lets the user edit three over-speed warning thresholds and an on/off flag for the warning, all
 * read from and written to EDBUserdata. After loading, the three text views hold the current
 * values: each plus or minus click parses the shown number, steps it by 10, writes it back to the
 * view and persists it at once. The 40 to 120 range is kept only by enabling and disabling the
 * step buttons, not by clamping the number.
 */
package com.priratia.naviapp.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

public class SettingMoreSpeedActivity extends BaseActivity implements View.OnClickListener {
	private TextView	textSpeedHigh;
	private Button		btnDecSpeedHigh;
	private Button		btnAddSpeedHigh;
	private TextView	textSpeedCity;
	private Button		btnDecSpeedCity;
	private Button		btnAddSpeedCity;
	private TextView	textSpeedNormal;
	private Button		btnDecSpeedNormal;
	private Button		btnAddSpeedNormal;

	private EDBUserdata	mEDBUserdata;

	/**
	 * Bounds enforced through button state. A threshold at or above 120 disables its plus button,
	 * and one at or below 40 disables its minus button.
	 */
	private final int	MAX_SPEED	= 120;
	private final int	MIN_SPEED	= 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morespeed_warning);
		initWidget();
	}

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();
		MyCheckBoxListener myCheckBoxListener = new MyCheckBoxListener();

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		CheckBox checkMoreSpeed = (CheckBox) findViewById(R.id.setting_check_morespeed);
		// The state is set before the listener is attached on the next line, so loading the stored
		// flag does not write it back. Any stored value other than 1 shows as unchecked.
		checkMoreSpeed.setChecked(mEDBUserdata.getGuideOptionOverSpeed() == 1 ? true : false);
		checkMoreSpeed.setOnCheckedChangeListener(myCheckBoxListener);

		textSpeedHigh = (TextView) findViewById(R.id.setting_text_speedhigh);
		// Index 1 pairs with the high views, 2 with city and 3 with normal. onClick must use the
		// same pairing when persisting.
		textSpeedHigh.setText("" + mEDBUserdata.getOverSpeed(1));
		textSpeedCity = (TextView) findViewById(R.id.setting_text_speedcity);
		textSpeedCity.setText("" + mEDBUserdata.getOverSpeed(2));
		textSpeedNormal = (TextView) findViewById(R.id.setting_text_speednormol);
		textSpeedNormal.setText("" + mEDBUserdata.getOverSpeed(3));
		btnDecSpeedHigh = (Button) findViewById(R.id.setting_btn_dechigh);
		btnDecSpeedHigh.setOnClickListener(this);
		btnAddSpeedHigh = (Button) findViewById(R.id.setting_btn_addhigh);
		btnAddSpeedHigh.setOnClickListener(this);
		btnDecSpeedCity = (Button) findViewById(R.id.setting_btn_deccity);
		btnDecSpeedCity.setOnClickListener(this);
		btnAddSpeedCity = (Button) findViewById(R.id.setting_btn_addcity);
		btnAddSpeedCity.setOnClickListener(this);
		btnDecSpeedNormal = (Button) findViewById(R.id.setting_btn_decnormol);
		btnDecSpeedNormal.setOnClickListener(this);
		btnAddSpeedNormal = (Button) findViewById(R.id.setting_btn_addnormol);
		btnAddSpeedNormal.setOnClickListener(this);

		// Because of the else-if, at most one button per threshold starts disabled. A stored 120
		// disables plus, a stored 40 disables minus, and 80 leaves both enabled.
		if (mEDBUserdata.getOverSpeed(1) >= MAX_SPEED)
			btnAddSpeedHigh.setEnabled(false);
		else if (mEDBUserdata.getOverSpeed(1) <= MIN_SPEED)
			btnDecSpeedHigh.setEnabled(false);
		if (mEDBUserdata.getOverSpeed(2) >= MAX_SPEED)
			btnAddSpeedCity.setEnabled(false);
		else if (mEDBUserdata.getOverSpeed(2) <= MIN_SPEED)
			btnDecSpeedCity.setEnabled(false);
		if (mEDBUserdata.getOverSpeed(3) >= MAX_SPEED)
			btnAddSpeedNormal.setEnabled(false);
		else if (mEDBUserdata.getOverSpeed(3) <= MIN_SPEED)
			btnDecSpeedNormal.setEnabled(false);
	}

	/**
	 * Returns the shown value minus 10 and updates the buttons of the category named by speedType.
	 * That must be high, city or normol; any other string changes no button. A result above 40
	 * re-enables plus, so 120 becoming 110 lets plus work again. Otherwise, as when 50 becomes 40,
	 * minus is disabled. speedText must parse as an integer, or parseInt throws.
	 */
	private int decSpeed(final String speedType, final String speedText) {
		int decSpeed = Integer.parseInt(speedText);
		decSpeed -= 10;
		if (decSpeed > MIN_SPEED) {
			if ("high".equals(speedType))
				btnAddSpeedHigh.setEnabled(true);
			else if ("city".equals(speedType))
				btnAddSpeedCity.setEnabled(true);
			else if ("normol".equals(speedType))
				btnAddSpeedNormal.setEnabled(true);
		} else {
			if ("high".equals(speedType))
				btnDecSpeedHigh.setEnabled(false);
			else if ("city".equals(speedType))
				btnDecSpeedCity.setEnabled(false);
			else if ("normol".equals(speedType))
				btnDecSpeedNormal.setEnabled(false);
		}
		return decSpeed;
	}

	/**
	 * Mirror of decSpeed. It adds 10 and re-enables minus while the result is below 120. It
	 * disables plus once the result reaches 120, for example when 110 becomes 120.
	 */
	private int addSpeed(final String speedType, final String speedText) {
		int addSpeed = Integer.parseInt(speedText);
		addSpeed += 10;
		if (addSpeed < MAX_SPEED) {
			if ("high".equals(speedType))
				btnDecSpeedHigh.setEnabled(true);
			else if ("city".equals(speedType))
				btnDecSpeedCity.setEnabled(true);
			else if ("normol".equals(speedType))
				btnDecSpeedNormal.setEnabled(true);
		} else {
			if ("high".equals(speedType))
				btnAddSpeedHigh.setEnabled(false);
			else if ("city".equals(speedType))
				btnAddSpeedCity.setEnabled(false);
			else if ("normol".equals(speedType))
				btnAddSpeedNormal.setEnabled(false);
		}
		return addSpeed;
	}

	@Override
	public void onClick(View v) {
		int speed = 0;
		switch (v.getId()) {
			case R.id.iv_poi_back:
				finish();
				break;
			// Each step case reads the current value back from its text view, so the displayed
			// number is the only in-memory copy of the setting.
			case R.id.setting_btn_dechigh:
				speed = decSpeed("high", textSpeedHigh.getText().toString());
				textSpeedHigh.setText("" + speed);
				mEDBUserdata.setOverSpeed(1, speed);
				break;
			case R.id.setting_btn_addhigh:
				speed = addSpeed("high", textSpeedHigh.getText().toString());
				textSpeedHigh.setText("" + speed);
				mEDBUserdata.setOverSpeed(1, speed);
				break;
			case R.id.setting_btn_deccity:
				speed = decSpeed("city", textSpeedCity.getText().toString());
				textSpeedCity.setText("" + speed);
				mEDBUserdata.setOverSpeed(2, speed);
				break;
			case R.id.setting_btn_addcity:
				speed = addSpeed("city", textSpeedCity.getText().toString());
				textSpeedCity.setText("" + speed);
				mEDBUserdata.setOverSpeed(2, speed);
				break;
			case R.id.setting_btn_decnormol:
				speed = decSpeed("normol", textSpeedNormal.getText().toString());
				textSpeedNormal.setText("" + speed);
				mEDBUserdata.setOverSpeed(3, speed);
				break;
			case R.id.setting_btn_addnormol:
				speed = addSpeed("normol", textSpeedNormal.getText().toString());
				textSpeedNormal.setText("" + speed);
				mEDBUserdata.setOverSpeed(3, speed);
				break;
			default:
				break;
		}
	}

	/**
	 * Persists the warning flag as 1 when checked and 0 when unchecked, matching the == 1 test
	 * used to load it.
	 */
	class MyCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked)
				mEDBUserdata.setGuideOptionOverSpeed(1);
			else
				mEDBUserdata.setGuideOptionOverSpeed(0);
		}
	}

}
