/*
 * Shows the points stored through EDBUserdata in a list that loads fifteen at a time, and lets the
 * user open a point on a map, edit one, or select several for deletion. onCreate loads the first
 * page before the adapter is built, and the scroll listener appends later pages to the shared
 * mCameraList. Edit mode is the IsEditState flag plus mCameraSelectionList, a parallel list of
 * Booleans indexed by row position that the adapter, check listener, select buttons and delete
 * dialog all read and write. After a deletion, or a return from the edit screen, the list reloads
 * from its first page, and the activity finishes once no points remain.
 */
package com.priratia.naviapp.mine.camera;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationOpenMapActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.AutoLoadListener;
import com.priratia.naviapp.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
	private EDBUserdata mEDBUserdata;
	private List<PointDetail> mCameraList ;
	/**
	 * Point count read by the last getPointList call; initBtnEdit disables editing when it is
	 * zero.
	 */
	private int totalCamera;
	/**
	 * Zero-based index of the last page loaded; getPointList resets it and the scroll listener
	 * increments it.
	 */
	private int page = 0;
	private RelativeLayout btnEdit;
	private LinearLayout btnSelectAll;
	private LinearLayout btnDelete;
	private LinearLayout btnUnSelect;
	private Button btnComplete;
	private LinearLayout linearCamera;
	private ListView listCameraManager;
	private MyAdapter myAdapter;
	/**
	 * Chooses between checkbox rows and edit-button rows in getView, and stops row taps from
	 * opening the map.
	 */
	private boolean IsEditState;
	private MyConfirmDialog dialog;
	private int selectPosition;
	/**
	 * Null outside edit mode; in edit mode it has one entry per loaded point, true where that row
	 * is checked.
	 */
	private List<Boolean> mCameraSelectionList;
	private MyOnCheckedChangeListener myOnCheckedChangeListener;
	private TextView textDelete;
	private ImageView imgDelete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// Must run first: it creates mEDBUserdata, which getPointList reads, and finds the views
		// that initListView uses.
		initWidget();
		
		// Runs before initListView so the adapter's getCount has a list to read, and before
		// initBtnEdit, which needs totalCamera.
		getPointList();
		initListView();

		initAlert();
		initBtnEdit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one passed when CameraEditActivity is started from a row's edit
		// button.
		if(requestCode == 1){
			if(mEDBUserdata.getEEyePointCount() > 0){
				getPointList();
				myAdapter.notifyDataSetChanged();
				initBtnEdit();
			}else{
				finish();
			}
		}
	}
	/**
	 * Replaces mCameraList with the first page only; 40 stored points give count 15, while 7 give
	 * count 7.
	 */
	private void getPointList() {
		
		page = 0;
		totalCamera = mEDBUserdata.getEEyePointCount();
		if(totalCamera > 0){
			int count = 15;
			if(totalCamera < 15){ count = totalCamera;}
			mCameraList = mEDBUserdata.getEEyePointList(0, count);
		}else{	
			Toast.makeText(this, "没有更多内容了", 1).show();
			// An empty list keeps the adapter and the scroll listener working on a non-null list.
			mCameraList = new ArrayList<PointDetail>();
		}
		
	}
	private void initListView() {
		myOnCheckedChangeListener = new MyOnCheckedChangeListener();
		myAdapter = new MyAdapter();
		listCameraManager.setAdapter(myAdapter);
		listCameraManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!IsEditState) {
					Intent navIntent = new Intent(CameraActivity.this, HistoryDestinationOpenMapActivity.class);
					int lon = mCameraList.get(position).getStLocation().getLon();
					int lat = mCameraList.get(position).getStLocation().getLat();
					Const.HistoryDestinationLON = lon;
					Const.HistoryDestinationLAT = lat;
					// Finds the fifteen-point page holding the tapped row; for position 20, 20 /
					// 15 is 1, so the page is 2 and the slice runs from 15 to 30, cut to the list
					// size if shorter.
					int size = (int) Math.ceil(position / 15);
					Const.HistoryDestinationPage = size + 1;
					int startIndex = ((size + 1) - 1) * 15;
					int end = startIndex + 15;
					if (mCameraList.size() < end)
						end = mCameraList.size();
					// Copying the subList gives the map screen its own list instead of a view
					// backed by mCameraList.
					List<PointDetail> tempPoiList = new ArrayList<PointDetail>(mCameraList.subList(startIndex, end));
					Const.CollectionLsit = tempPoiList;
					Const.HistoryDestinationPosition = position;
					startActivity(navIntent);
				}
			}
		});
		listCameraManager.setOnScrollListener(scrollListener);
	}

	/**
	 * Only ever disables the edit button; nothing here enables it again.
	 */
	private void initBtnEdit() {
		ImageView imgEdit = (ImageView)findViewById(R.id.camera_btn_edit_drawable);
		if(totalCamera == 0){
			imgEdit.setBackgroundResource(R.drawable.collection_icon_btnedit_n);
			btnEdit.setEnabled(false);
		}
	}
	

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		btnEdit = (RelativeLayout) findViewById(R.id.camera_btn_edit);
		btnEdit.setOnClickListener(this);
		btnComplete = (Button) findViewById(R.id.camera_btn_complete);
		btnComplete.setOnClickListener(this);

		linearCamera = (LinearLayout) findViewById(R.id.linear_camera);

		btnSelectAll = (LinearLayout) findViewById(R.id.camera_btn_selectall);
		btnSelectAll.setOnClickListener(this);
		btnUnSelect = (LinearLayout) findViewById(R.id.camera_btn_unselect);
		btnUnSelect.setOnClickListener(this);
		btnDelete = (LinearLayout) findViewById(R.id.camera_btn_delete);
		btnDelete.setOnClickListener(this);

		listCameraManager = (ListView) findViewById(R.id.camera_edit_list);
		imgDelete = (ImageView)findViewById(R.id.camera_btn_delete_img);
		textDelete = (TextView)findViewById(R.id.camera_btn_delete_text);
	}
	private void initDeleteButton(){
		boolean flag =false;
		// Stops at the first checked entry, so flag is true when at least one point is selected.
		for(int i = mCameraSelectionList.size()-1 ; i>=0 ; i--){
			if(mCameraSelectionList.get(i)){
				flag = true;
				break;
			}
		}
		btnDelete.setEnabled(flag);
		if(flag){
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear);
			textDelete.setTextColor(getResources().getColor(R.color.fu_menu));
		}else{
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear_d);
			textDelete.setTextColor(getResources().getColor(R.color.poi_address));
		}
	}
	/**
	 * The dialog is built once and shown each time the delete button is pressed.
	 */
	public void initAlert(){
		dialog = new MyConfirmDialog(this, R.style.MyDialog,
				getResources().getString(R.string.confirm_title), "确定要删除吗？",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						List<Integer> list = new ArrayList<Integer>();
						// Collects checked positions from highest to lowest; checks at rows 2 and
						// 5 give [5, 2].
						for(int i = mCameraSelectionList.size()-1 ; i>=0 ; i--){
							if(mCameraSelectionList.get(i)){
								list.add(i);
							}
						}
						// A return of 0 is treated as success and any other value as failure.
						int t= mEDBUserdata.deleteEEyePoint(list);
						if(t == 0){
							showToast("删除成功");
						}else{
							showToast("删除失败");
						}
						
						// Stays in edit mode but reloads only the first page, so the selection
						// list is rebuilt all false to match the new list's length.
						if(mEDBUserdata.getEEyePointCount() > 0){
							getPointList();
							mCameraSelectionList = new ArrayList<Boolean>();
							for (int i = 0; i < mCameraList.size(); i++) {
								mCameraSelectionList.add(false);
							}
							myAdapter.notifyDataSetChanged();
							initDeleteButton();
						}else{
							finish();
						}
					}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, 0).show();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.camera_btn_edit:
			listCameraManager.setClickable(false);
			IsEditState = true;
			
			// One false entry per loaded point; pages loaded later are added by the scroll
			// listener.
			mCameraSelectionList = new ArrayList<Boolean>();
			for (int i = 0; i < mCameraList.size(); i++) {
				mCameraSelectionList.add(false);
			}

			view.setVisibility(View.GONE);
			btnComplete.setVisibility(View.VISIBLE);
			linearCamera.setVisibility(View.VISIBLE);
			
			// Starts with the same disabled look that initDeleteButton gives when nothing is
			// selected.
			btnDelete.setEnabled(false);
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear_d);
			textDelete.setTextColor(getResources().getColor(R.color.poi_address));
			
			
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.camera_btn_complete:
			// EDBUserdata is asked to makeEeyePointList each time edit mode ends.
			mEDBUserdata.makeEeyePointList();
			listCameraManager.setClickable(true);
			IsEditState = false;
			// The buttons that use this list sit in linearCamera, which is hidden below.
			mCameraSelectionList = null;
			
			view.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			linearCamera.setVisibility(View.GONE);
			myAdapter.notifyDataSetChanged();
			
			// After leaving edit mode, the edit button is disabled again if totalCamera is zero.
			initBtnEdit();
			break;
		case R.id.camera_btn_selectall:
			for (int i = 0; i < mCameraSelectionList.size(); i++) {
				mCameraSelectionList.set(i, true);
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.camera_btn_unselect:

			for (int i = 0; i < mCameraSelectionList.size(); i++) {
				// Inverts each entry rather than clearing it; the delete button updates because
				// redrawn rows call setChecked, which fires the check listener.
				mCameraSelectionList.set(i, !mCameraSelectionList.get(i));
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.camera_btn_delete:
			dialog.show();
			break;
		case R.id.camera_btn_edit_item:
			// The tag is the row position, written as a string in getView.
			int position = Integer.parseInt(view.getTag()+"");
			Intent intentCamera = new Intent(this,CameraEditActivity.class);
			Bundle bundleCamera = new Bundle();
			bundleCamera.putParcelable("pointDetail", mCameraList.get(position));
			bundleCamera.putInt("pointIndex", position);
			intentCamera.putExtras(bundleCamera);
			// The result arrives in onActivityResult under request code 1.
			startActivityForResult(intentCamera, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls EDBUserdata's destoryPointList when the activity is destroyed.
		mEDBUserdata.destoryPointList();
	}

	// 加载更多
	AutoLoadListener scrollListener = new AutoLoadListener() {
		@Override
		public void execute() {

			// Paging only continues while the loaded count is a multiple of 15 and fewer points
			// are loaded than stored; with 30 stored and 15 loaded, page 2 loads.
			if (mCameraList.size() % 15 == 0
					&& mCameraList.size() < mEDBUserdata.getEEyePointCount()) {
				page = page + 1;
				Toast.makeText(CameraActivity.this, "第" + (page) + "页", 0).show();
				int count = 15;
				// Shortens the last partial page; with 40 stored points on page 2, 40 % 15 is 10
				// and 40 / 15 is 2, so 10 points load from index 30.
				if(mEDBUserdata.getEEyePointCount() % 15 != 0
						&&page == mEDBUserdata.getEEyePointCount() / 15){
						count = mEDBUserdata.getEEyePointCount() % 15;
				}
				List<PointDetail> list = mEDBUserdata.getEEyePointList(page * 15, count);
				// Keeps mCameraSelectionList the same length as mCameraList when paging during
				// edit mode.
				if (IsEditState) {
					for (int i = 0; i < list.size(); i++) {
						mCameraSelectionList.add(false);
					}
				}
				mCameraList.addAll(list);
				myAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(CameraActivity.this, "没有更多的数据要显示了.", 0).show();
			}
		}
	};
	/**
	 * Reads the mCameraList field on every call, so replacing that list and notifying the adapter
	 * shows the new data.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Shared across calls and overwritten by each getView, so it only holds the holder of the
		 * row being bound.
		 */
		ViewHolder viewHolder;

		@Override
		public int getCount() {
			return mCameraList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCameraList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Listeners are attached only when a row is first inflated; recycled rows keep
				// them and get fresh tags below.
				convertView = LayoutInflater.from(CameraActivity.this).inflate(R.layout.resource_camera_item, null);
				viewHolder.btnCameraOpenMap = (LinearLayout) convertView.findViewById(R.id.linear_resource_camera_openmap);
				viewHolder.tvcameraItem = (TextView) convertView.findViewById(R.id.camera_text_edit_item);
				viewHolder.btncameraItem = (ImageButton) convertView.findViewById(R.id.camera_btn_edit_item);
				viewHolder.btncameraItem.setOnClickListener(CameraActivity.this);
				viewHolder.checkCollectonItem = (CheckBox) convertView.findViewById(R.id.camera_btn_manager_item);
				viewHolder.checkCollectonItem.setOnCheckedChangeListener(myOnCheckedChangeListener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (IsEditState) {
				viewHolder.btncameraItem.setVisibility(ImageButton.GONE);
				viewHolder.checkCollectonItem.setVisibility(CheckBox.VISIBLE);
				// Set before setChecked, since on a recycled row setChecked can fire the listener,
				// which must then update this row's position.
				viewHolder.checkCollectonItem.setTag(position + "");
				viewHolder.checkCollectonItem.setChecked(mCameraSelectionList.get(position));
				viewHolder.btnCameraOpenMap.setEnabled(false);
			} else {
				viewHolder.btncameraItem.setVisibility(ImageButton.VISIBLE);
				viewHolder.checkCollectonItem.setVisibility(CheckBox.GONE);
				viewHolder.btnCameraOpenMap.setTag(position + "");
				viewHolder.btnCameraOpenMap.setEnabled(true);
				// Rows are clickable again outside edit mode, after the edit button turned
				// clicking off.
				listCameraManager.setClickable(true);
				viewHolder.btncameraItem.setTag(position + "");
			}
			viewHolder.tvcameraItem.setText(mCameraList.get(position).getcName());

			return convertView;
		}

	}

	class ViewHolder {
		LinearLayout btnCameraOpenMap;
		CheckBox checkCollectonItem;
		TextView tvcameraItem;
		ImageButton btncameraItem;
	}

	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Reads the position string that getView stored as the checkbox tag.
			selectPosition = Integer.parseInt(buttonView.getTag()+"");
			mCameraSelectionList.set(selectPosition, isChecked);
			initDeleteButton();
		}
	}

}
