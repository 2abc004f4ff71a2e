/*
 * Offers a factory reset where the user ticks the data categories to keep and confirms in a
 * dialog. Every category left unticked is deleted through EDBUserdata, and settings are reverted
 * on every confirm. onCreate builds the confirmation dialog once, and the restore button only
 * shows it, so the dialog must exist before that click. Delete calls that return nonzero count as
 * failures and are listed together in a single toast.
 */
package com.priratia.naviapp.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;

public class SettingRestoreActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox		checkCollection;
	private CheckBox		checkCamera;
	private CheckBox		checkHistorySearch;
	private CheckBox		checkHistoryDestination;
	private CheckBox		checkHistoryRoute;

	/**
	 * Created in showAlert during onCreate. Both onClick and the confirm callback rely on it being
	 * non-null.
	 */
	private MyConfirmDialog	dialog;

	private EDBUserdata		mEDBUserdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore);
		initWidget();
		showAlert();
	}

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		checkCollection = (CheckBox) findViewById(R.id.check_restore_collection);
		checkCamera = (CheckBox) findViewById(R.id.check_restore_camera);
		checkHistorySearch = (CheckBox) findViewById(R.id.check_restore_historysearch);
		checkHistoryDestination = (CheckBox) findViewById(R.id.check_restore_historydestination);
		checkHistoryRoute = (CheckBox) findViewById(R.id.check_restore_historyroute);

		LinearLayout linearSelectAll = (LinearLayout) findViewById(R.id.restore_btn_select);
		linearSelectAll.setOnClickListener(this);
		LinearLayout linearUnSelect = (LinearLayout) findViewById(R.id.restore_btn_unselect);
		linearUnSelect.setOnClickListener(this);
		LinearLayout linearRestore = (LinearLayout) findViewById(R.id.restore_btn_restore);
		linearRestore.setOnClickListener(this);

	}

	/**
	 * Sets every checkbox to the given state; the select-all button passes true.
	 */
	private void select(final boolean selection) {
		checkCollection.setChecked(selection);
		checkCamera.setChecked(selection);
		checkHistorySearch.setChecked(selection);
		checkHistoryDestination.setChecked(selection);
		checkHistoryRoute.setChecked(selection);
	}

	/**
	 * Inverts each checkbox rather than clearing it. With two of five ticked, the other three end
	 * up ticked and those two unticked.
	 */
	private void unSelect() {
		checkCollection.setChecked(!checkCollection.isChecked());
		checkCamera.setChecked(!checkCamera.isChecked());
		checkHistorySearch.setChecked(!checkHistorySearch.isChecked());
		checkHistoryDestination.setChecked(!checkHistoryDestination.isChecked());
		checkHistoryRoute.setChecked(!checkHistoryRoute.isChecked());
	}

	private void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showAlert() {
		dialog = new MyConfirmDialog(this, R.style.MyDialog, getResources().getString(
				R.string.confirm_title), "未勾选的数据在恢复出厂后将彻底清空，您确定要这样做？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clears every unchecked category, then reverts settings; failed parts are collected for the toast
				String problemMsg = "";
				// Home and favourite deletions run first with their results ignored. Only the memo
				// deletion's return decides whether the collection is reported as failed.
				if (!checkCollection.isChecked()) {
					mEDBUserdata.deleteHomePoint();
					mEDBUserdata.deleteFavorPoint(0);
					if (mEDBUserdata.deleteAllMemoPoint() != 0)
						problemMsg = problemMsg + ",收藏夹";
					else
						checkCollection.setChecked(false);
				}

				if (!checkCamera.isChecked()) {
					if (mEDBUserdata.deleteAllEEyePoint() != 0)
						problemMsg = problemMsg + ",电子眼";
					else
						checkCamera.setChecked(false);
				}

				// Search history is deleted without checking a result, so it never appears in the
				// failure list.
				if (!checkHistorySearch.isChecked()) {
					mEDBUserdata.deleteSearchInputHistAll();
					checkHistorySearch.setChecked(false);
				}

				if (!checkHistoryDestination.isChecked()) {
					if (mEDBUserdata.deleteAllDestHist() != 0)
						problemMsg = problemMsg + ",历史目的地";
					else
						checkHistoryDestination.setChecked(false);
				}

				if (!checkHistoryRoute.isChecked()) {
					if (mEDBUserdata.deleteAllCourseHist() != 0)
						problemMsg = problemMsg + ",历史路线";
					else
						checkHistoryRoute.setChecked(false);
				}

				// Settings are reverted whatever the checkboxes say, and are reported like the
				// other categories if the call returns nonzero.
				if (mEDBUserdata.revertToDefault() != 0)
					problemMsg = problemMsg + ",设置";

				// Each failure appends its name with a leading comma, so substring(1) drops the
				// first comma. Failures in the camera and route steps give two names joined by one
				// comma. An empty string means every checked call returned 0.
				if (problemMsg.length() > 1)
					showToast("删除“" + problemMsg.substring(1) + "”失败");
				else
					showToast("恢复数据成功");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_poi_back:
				finish();
				break;
			case R.id.restore_btn_select:
				select(true);
				break;
			case R.id.restore_btn_unselect:
				unSelect();
				break;
			case R.id.restore_btn_restore:
				dialog.show();
				break;
			default:
				break;
		}
	}
}
