package com.priratia.naviapp.sdl.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;

/**
 * The disclaimer for using the app on a car's head unit (SDL), opened from the 'My' screen: a
 * title bar with the title and a back button.
 */
public class SDLCorrelation extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// user_sdl must hold tv_poi_title and iv_poi_back. If either is missing, findViewById
		// gives null and the next call on it throws.
		setContentView(R.layout.user_sdl);
		TextView tvPoiTitle = (TextView) findViewById(R.id.tv_poi_title);
		tvPoiTitle.setText(R.string.sdl_mianze);
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_poi_back) {
			finish();
		}
	}
}
