/*
 * Shows one point passed in the intent and lets the user save it to the engine's user store.
 * onCreate must run first, since it reads the point and creates the EDBUserdata that every click
 * uses. Each store action returns a code that showResult turns into a short toast.
 */
package com.priratia.naviapp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.naviapp.R;

/**
 * Detail of one point (extra DETAILPOI, a PoiDetail): its name and address, and the user's own
 * store for it: collect it, make it home or company, or add it as a speed camera.
 */
public class PoiDetialActivity extends BaseActivity implements View.OnClickListener {

	private PoiDetail poiDetail;
	private EDBUserdata edbUserdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail);
		edbUserdata = new EDBUserdata();
		// The caller must put a PoiDetail under DETAILPOI, since its name fills both the title and
		// the name line and its address fills the detail line.
		poiDetail = (PoiDetail) getIntent().getParcelableExtra("DETAILPOI");
		((TextView) findViewById(R.id.tv_poi_title)).setText(poiDetail.getcName());
		((TextView) findViewById(R.id.tv_pioName)).setText(poiDetail.getcName());
		((TextView) findViewById(R.id.tv_pioDetail)).setText(poiDetail.getcAddrName());
		findViewById(R.id.iv_poi_back).setOnClickListener(this);
		findViewById(R.id.rl_poi_collect).setOnClickListener(this);
		findViewById(R.id.rl_poi_setHome).setOnClickListener(this);
		findViewById(R.id.rl_poi_setCompany).setOnClickListener(this);
		findViewById(R.id.rl_poi_addeye).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.rl_poi_collect:
			showResult(edbUserdata.addMemoPoint(poiDetail), getString(R.string.s_poi_collect));
			break;
		case R.id.rl_poi_setHome:
			showResult(edbUserdata.addHomePoint(poiDetail), "已设为家");
			break;
		case R.id.rl_poi_setCompany:
			// The company is stored through addFavorPoint with first argument 0, whereas home has
			// a method of its own.
			showResult(edbUserdata.addFavorPoint(0, poiDetail), "已设为公司");
			break;
		case R.id.rl_poi_addeye:
			showResult(edbUserdata.addEEyePoint(poiDetail), "已添加电子眼");
			break;
		default:
			break;
		}
	}

	/**
	 * The store's answers: 0 done, -2 already stored, -3 full, anything else failed.
	 */
	private void showResult(int code, String done) {
		String text;
		// Only ADD_SUCCEED shows the action's own text, so a duplicate shows the shared exist
		// message whichever action was tapped.
		if (code == EDBUserdata.ADD_SUCCEED) {
			text = done;
		} else if (code == EDBUserdata.HaveSamePoint) {
			text = getString(R.string.s_poi_collect_exist);
		} else if (code == EDBUserdata.CAPACITY_FULL) {
			text = getString(R.string.s_poi_collect_full);
		} else {
			text = getString(R.string.s_poi_collect_failed);
		}
		// The screen stays open after every action, so the same point can be stored in several
		// places.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
