/*
 * Shows the destination history read from EDBUserdata in a list and lets the user open an entry on
 * a map or delete entries in bulk. Tapping a row stores that entry's coordinates, its position and
 * the whole list in static Const fields, then starts HistoryDestinationOpenMapActivity. The Edit
 * button switches to edit mode, where each row shows a checkbox backed by a parallel Boolean
 * selection list with one flag per entry. Select all, invert and a confirm dialog for delete all
 * work on that list. The list exists only in edit mode and is set to null by Complete.
 */
package com.priratia.naviapp.mine.historydestination;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class HistoryDestinationActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btnEdit;
	private Button btnComplete;
	private LinearLayout btnSelectAll;

	private LinearLayout btnUnSelect;
	private LinearLayout btnDelete;

	private LinearLayout linearHistoryDestination;
	private ImageView imgDelete;

	private TextView textDelete;

	/**
	 * Index of the most recently toggled checkbox, parsed from that checkbox's tag by the
	 * listener.
	 */
	private int selectPosition;
	private int totalHistoryDestination;
	// 是否是编辑状态
	private boolean IsEditState;

	private MyAdapter myAdapter;
	private MyOnCheckedChangeListener myOnCheckedChangeListener;
	private ListView listHistoryDestinationManager;

	// 历史目的地列表
	private List<DestHistDetail> mHistoryDestinationList;
	// 历史目的地选择列表
	private List<Boolean> mHistoryDestinationSelectionList;

	/**
	 * Created in initWidget, which onCreate calls before getPointList, so the first read finds it
	 * set.
	 */
	private EDBUserdata mEDBUserdata;

	private MyConfirmDialog dialog;

	/**
	 * Sent as the "ActivityCode" extra when a row is tapped.
	 */
	static int HistoryDestinationActivityCode = 1;

	/**
	 * The order matters: initWidget creates mEDBUserdata and finds the views, getPointList fills
	 * the list, and initListView and initBtnEdit both rely on those.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydestination);
		initWidget();
		// 读取历史目的地列表
		getPointList();
		initListView();
		//初始化dialog
		initAlert();
		initBtnEdit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getPointList();

	}

	/**
	 * Replaces the list field with a fresh read. finish() only asks the activity to close, so the
	 * caller's remaining steps still run on the empty list.
	 */
	private void getPointList() {
		mHistoryDestinationList = mEDBUserdata.getDestHistList(20);
		// 如果没有历史目的地点
		if (mHistoryDestinationList.size() == 0) {
			finish();
		}
	}

	// 初始化列表
	private void initListView() {
		myOnCheckedChangeListener = new MyOnCheckedChangeListener();
		myAdapter = new MyAdapter();
		listHistoryDestinationManager.setAdapter(myAdapter);

		listHistoryDestinationManager
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent navIntent = new Intent(
								HistoryDestinationActivity.this,
								HistoryDestinationOpenMapActivity.class);

						// Both coordinates are ints taken from the entry's StLocation.
						int lon = mHistoryDestinationList.get(position)
								.getStLocation().getLon();
						int lat = mHistoryDestinationList.get(position)
								.getStLocation().getLat();

						Const.HistoryDestinationLON = lon;
						Const.HistoryDestinationLAT = lat;
						Const.HistoryDestinationPosition = position;
						// This stores a reference to the same list object, so the static field and
						// this activity share it.
						Const.HistoryDestinationLsit = mHistoryDestinationList;

						navIntent
								.putExtra("ActivityCode",
										HistoryDestinationActivityCode);
						startActivity(navIntent);
					}
				});
	}

	/**
	 * Only greys the icon and disables the button when the list is empty; it never re-enables
	 * them.
	 */
	private void initBtnEdit() {
		ImageView imgEdit = (ImageView) findViewById(R.id.historydestination_btn_edit_drawable);
		// 当没有历史目的地时
		if (mHistoryDestinationList.size() == 0) {
			imgEdit.setBackgroundResource(R.drawable.collection_icon_btnedit_n);
			btnEdit.setEnabled(false);
		}

	}

	// 初始化控件
	private void initWidget() {
		mEDBUserdata = new EDBUserdata();
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		btnEdit = (RelativeLayout) findViewById(R.id.historydestination_btn_edit);
		btnEdit.setOnClickListener(this);
		btnComplete = (Button) findViewById(R.id.historydestination_btn_complete);
		btnComplete.setOnClickListener(this);
		linearHistoryDestination = (LinearLayout) findViewById(R.id.linear_historydestination);
		btnSelectAll = (LinearLayout) findViewById(R.id.historydestination_btn_selectall);
		btnSelectAll.setOnClickListener(this);
		btnUnSelect = (LinearLayout) findViewById(R.id.historydestination_btn_unselect);
		btnUnSelect.setOnClickListener(this);
		btnDelete = (LinearLayout) findViewById(R.id.historydestination_btn_delete);
		btnDelete.setOnClickListener(this);
		listHistoryDestinationManager = (ListView) findViewById(R.id.historydestination_edit_list);
		imgDelete = (ImageView) findViewById(R.id.historydestination_btn_delete_img);
		textDelete = (TextView) findViewById(R.id.historydestination_btn_delete_text);
	}

	/**
	 * 初始化删除按钮，用于监听变化
	 */
	private void initDeleteButton() {
		// Enables delete when at least one flag is set. For flags [false, true, false], the scan
		// starts at index 2, stops at index 1, and delete is enabled.
		boolean flag = false;
		for (int i = mHistoryDestinationSelectionList.size() - 1; i >= 0; i--) {

			if (mHistoryDestinationSelectionList.get(i)) {
				flag = true;
				break;
			}
		}
		btnDelete.setEnabled(flag);
		if (flag) {
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear);
			textDelete.setTextColor(getResources().getColor(R.color.fu_menu));
		} else {
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear_d);
			textDelete
					.setTextColor(getResources().getColor(R.color.poi_address));
		}

	}

	/**
	 * Reads the list field directly on every call, so a list replaced by getPointList appears
	 * after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * One holder field shared by all calls; it is reassigned on every getView.
		 */
		ViewHolder viewHolder;

		@Override
		public int getCount() {

			return mHistoryDestinationList.size();
		}

		@Override
		public Object getItem(int position) {

			return mHistoryDestinationList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are recycled; the checkbox listener is attached once, when the row is inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						HistoryDestinationActivity.this).inflate(
						R.layout.resource_historydestination_item, null);
				viewHolder.tvHistoryDestinationItem = (TextView) convertView
						.findViewById(R.id.historydestination_text_edit_item);
				viewHolder.checkCollectonItem = (CheckBox) convertView
						.findViewById(R.id.historydestination_btn_manager_item);
				viewHolder.checkCollectonItem
						.setOnCheckedChangeListener(myOnCheckedChangeListener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 如果编辑状态
			if (IsEditState) {
				viewHolder.checkCollectonItem.setVisibility(View.VISIBLE);
				// The tag must be set before setChecked. If the checked state changes, setChecked
				// fires the listener, which reads this tag to know which index to update.
				viewHolder.checkCollectonItem.setTag(position + "");
				viewHolder.checkCollectonItem
						.setChecked(mHistoryDestinationSelectionList
								.get(position));
			} else {
				// Outside edit mode the selection list may be null, so it is not read here.
				viewHolder.checkCollectonItem.setVisibility(View.GONE);
			}

			viewHolder.tvHistoryDestinationItem
					.setText(mHistoryDestinationList.get(position).getcName());
			return convertView;
		}

	}

	class ViewHolder {
		TextView tvHistoryDestinationItem;
		CheckBox checkCollectonItem;
	}

	/**
	 * Writes each checkbox change into the selection list and refreshes the delete button.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// The tag holds the position as a string, for example "3", which becomes index 3.
			selectPosition = Integer.parseInt(buttonView.getTag() + "");
			mHistoryDestinationSelectionList.set(selectPosition, isChecked);
			initDeleteButton();

		}

	}

	private void showToast(String string) {
		Toast.makeText(HistoryDestinationActivity.this, string,
				Toast.LENGTH_SHORT).show();
	}
	//初始化dialog
	public void initAlert(){
		// On confirm, collects the checked indices from highest to lowest, so flags [true, false,
		// true] give [2, 0]. It passes them to deleteDestHist, then reloads the entries and resets
		// the selection.
		dialog = new MyConfirmDialog(HistoryDestinationActivity.this, R.style.MyDialog,getResources().getString(R.string.confirm_title),"确定要删除吗？" ,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						List<Integer> list = new ArrayList<Integer>();
						// 删除数据库目的地点
						for (int i = mHistoryDestinationSelectionList.size() - 1; i >= 0; i--) {
							if (mHistoryDestinationSelectionList.get(i)) {
								list.add(i);
							}
						}
						int t = mEDBUserdata.deleteDestHist(list);
						// A return of 0 is reported as success; any other value is reported as
						// failure.
						if (t == 0) {
							showToast("删除成功");
						} else {
							showToast("删除失败");
						}
						getPointList();
						// Rebuilt with one false per reloaded entry, so the flags match the new
						// list size.
						mHistoryDestinationSelectionList = new ArrayList<Boolean>();
						for (int i = 0; i < mHistoryDestinationList.size(); i++) {
							mHistoryDestinationSelectionList.add(false);
						}
						myAdapter.notifyDataSetChanged();
						initDeleteButton();
					}

				});

	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id for the back, edit, complete, select all, invert and delete
		// controls.
		switch (v.getId()) {
		// 返回键
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.historydestination_btn_edit:
			IsEditState = true;
			// Starts edit mode with one false per entry. Delete is disabled because nothing is
			// checked yet.
			mHistoryDestinationSelectionList = new ArrayList<Boolean>();
			for (int i = 0; i < mHistoryDestinationList.size(); i++) {
				mHistoryDestinationSelectionList.add(false);
			}
			// v is the edit button here; Complete takes its place.
			v.setVisibility(View.GONE);
			btnComplete.setVisibility(View.VISIBLE);
			linearHistoryDestination.setVisibility(View.VISIBLE);
			btnDelete.setEnabled(false);
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear_d);
			textDelete.setTextColor(getResources()
					.getColor(R.color.poi_address));
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.historydestination_btn_complete:
			IsEditState = false;
			// Leaving edit mode drops the selection list, and getView stops reading it once
			// IsEditState is false.
			mHistoryDestinationSelectionList = null;
			v.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			linearHistoryDestination.setVisibility(View.GONE);
			myAdapter.notifyDataSetChanged();
			// Re-runs the empty-list check to disable editing if needed.
			initBtnEdit();
			break;
		case R.id.historydestination_btn_selectall:
			for (int i = 0; i < mHistoryDestinationSelectionList.size(); i++) {
				// Bound rows whose state changes fire the checkbox listener on rebind, and that
				// listener updates the delete button.
				mHistoryDestinationSelectionList.set(i, true);
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.historydestination_btn_unselect:
			for (int i = 0; i < mHistoryDestinationSelectionList.size(); i++) {
				// Inverts every flag, so [true, false] becomes [false, true].
				mHistoryDestinationSelectionList.set(i,
						!mHistoryDestinationSelectionList.get(i));
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.historydestination_btn_delete:
			// Only opens the dialog; the deletion runs in the confirm handler set up in initAlert.
			dialog.show();			
			break;
		}

	}

}
