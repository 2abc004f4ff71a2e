/*
 * Manages a user's saved places: a home entry, a company entry read from the first favor point,
 * and a list of memo points read from EDBUserdata 15 at a time as the list scrolls. Tapping an
 * entry opens HistoryDestinationOpenMapActivity after a 15-item slice of home, company and memo
 * points is published through static Const fields. The edit icons open CollectionInfoActivity for
 * a result, and onActivityResult reloads the part given by pointType. Edit mode swaps each row's
 * edit icon for a checkbox and keeps mPointSelectionList parallel to mPointList, and the confirm
 * dialog deletes the checked points. The screen closes once no home, favor or memo point is left.
 */
package com.priratia.naviapp.mine.collectionmanager;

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

public class CollectionManagerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Index of the last memo page loaded into mPointList. getPointList resets it to 0, and the
	 * scroll listener increments it before each fetch.
	 */
	private int page = 0;
	private MyOnCheckedChangeListener myOnCheckedChangeListener;
	/**
	 * Either the stored point or a placeholder holding only a default name when none is stored.
	 * This is the object handed to CollectionInfoActivity.
	 */
	private PointDetail homePointDetail, companyPointDetail;

	private LinearLayout btnUnSelect, btnSelectAll, btnDelete, linearCollection;
	private RelativeLayout btnEdit;
	private TextView textHome, textCompany, textDelete;
	private Button btnComplete;
	private ListView listCollectionManager;
	private MyAdapter myAdapter;
	private EDBUserdata mEDBUserdata;
	/**
	 * Memo points loaded so far, in storage order. Its list index is the row position, the
	 * checkbox tag and the "pointIndex" extra.
	 */
	private List<PointDetail> mPointList;
	private RelativeLayout collection_item_home,collection_item_company;
	private int selectPosition;
	/**
	 * pointType records which entry an edit was opened for, so onActivityResult knows what to
	 * reload. The AorE values are 1 when a stored point exists and 0 when the placeholder is used.
	 */
	private int pointType,homePointAorE,companyPointAorE;
	/**
	 * Sent as the "ActivityCode" extra with every launch of HistoryDestinationOpenMapActivity.
	 */
	private static int ActivityCode = 2;
	static int HOMEPOINT = 1;
	static int COMPANYPOINT = 2;
	static int MEMOPOINT = 3;
	// 收藏点的相关信息
	static int COLLECTIONINFO = 1;
	private int memoPointCount;
	private ImageButton btnEditHome, btnEditCompany;
	private boolean IsEditState;
	private MyConfirmDialog dialog;
	private ImageView imgDelete;
	/**
	 * One flag per entry of mPointList. It is created on entering edit mode and set to null by
	 * getCompleted, so only edit-mode paths may read it.
	 */
	private List<Boolean> mPointSelectionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collecttion_edit);
		initWidget();
		mEDBUserdata.makeMemoPointList();
		getCompany();
		getHomePoint();
		getPointList();
		initListView();
		showAlert();
		initBtnEdit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isCollectionValueble = false;
		if (mEDBUserdata.getFavorPointCount() > 0) {
			isCollectionValueble = true;
		} else if (mEDBUserdata.getHomePointCount() > 0) {
			isCollectionValueble = true;
		} else if (mEDBUserdata.getMemoPointCount() > 0) {
			isCollectionValueble = true;
		}
		if (requestCode == COLLECTIONINFO) {
			if (isCollectionValueble) {
				switch (pointType) {
				case 1:
					getHomePoint();
					break;
				case 2:
					getCompany();
					break;
				// Memo edits can change the list, so it is reloaded from page 0, the adapter
				// redrawn, and the edit button disabled if no memo point is left.
				case 3:
					getPointList();
					myAdapter.notifyDataSetChanged();
					initBtnEdit();
					break;
				default:
					break;
				}
			} else {
				finish();
			}
		}

	}

	/**
	 * The company entry is the favor point at index 0. When there is none, a placeholder is used,
	 * the prompt text is shown instead of the edit icon, and the row is disabled so its tap
	 * handler is not reached.
	 */
	private void getCompany() {
		if (mEDBUserdata.getFavorPointCount() > 0) {
			companyPointAorE=1;
			companyPointDetail = mEDBUserdata.getFavorPoint(0);
			textCompany.setVisibility(View.INVISIBLE);
			btnEditCompany.setVisibility(View.VISIBLE);
			collection_item_company.setEnabled(true);
		} else {
			companyPointAorE=0;
			companyPointDetail = new PointDetail();
			//默认公司名称
			companyPointDetail.setcName("公司");
			textCompany.setVisibility(View.VISIBLE);
			btnEditCompany.setVisibility(View.INVISIBLE);
			collection_item_company.setEnabled(false);
		}
	}

	/**
	 * Mirrors getCompany for the home point, keeping homePointAorE in step with whether a stored
	 * point exists.
	 */
	private void getHomePoint() {
		if (mEDBUserdata.getHomePointCount() > 0) {
			homePointAorE=1;
			homePointDetail = mEDBUserdata.getHomePoint();
			textHome.setVisibility(View.INVISIBLE);
			btnEditHome.setVisibility(View.VISIBLE);
			collection_item_home.setEnabled(true);
		} else {
			homePointAorE=0;
			homePointDetail = new PointDetail();
			//默认家名称
			homePointDetail.setcName("家");
			textHome.setVisibility(View.VISIBLE);
			btnEditHome.setVisibility(View.INVISIBLE);
			collection_item_home.setEnabled(false);
		}
	}

	/**
	 * Loads only the first page: up to 15 points starting at offset 0. Example: with 7 stored
	 * points, count becomes 7. With none, it uses an empty list so the adapter and click code can
	 * still call size().
	 */
	private void getPointList() {
		page = 0;
		memoPointCount = mEDBUserdata.getMemoPointCount();
		if (memoPointCount > 0) {
			int count = 15;
			if (memoPointCount < 15) {
				count = memoPointCount;
			}
			mPointList = mEDBUserdata.getMemoPointList(page * 15, count);
		} else {
			mPointList = new ArrayList<PointDetail>();
		}
	}

	private void initListView() {
		myOnCheckedChangeListener = new MyOnCheckedChangeListener();
		myAdapter = new MyAdapter();
		listCollectionManager.setAdapter(myAdapter);
		listCollectionManager.setOnScrollListener(scrollListener);
		
		listCollectionManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows open the map only outside edit mode.
				if (!IsEditState) {
					Intent intent = new Intent(CollectionManagerActivity.this,
							HistoryDestinationOpenMapActivity.class);
					int lon = mPointList.get(position).getStLocation()
							.getLon();
					int lat = mPointList.get(position).getStLocation()
							.getLat();
					Const.HistoryDestinationLON = lon;
					Const.HistoryDestinationLAT = lat;
					// The map list puts home and company before the memo points, so position is
					// shifted by one for each of them that exists.
					List<PointDetail> list = new ArrayList<PointDetail>();
					
					// 家和公司排在收藏列表前面
					if(mEDBUserdata.getHomePointCount()>0){
						list.add(mEDBUserdata.getHomePoint());
						position++;
					}
					
					if(mEDBUserdata.getFavorPointCount()>0){
						list.add(mEDBUserdata.getFavorPoint(0));
						position++;
					}
					
					list.addAll(mPointList);
					// position/15 is integer division, so ceil does not change it. Example: home
					// and company exist and row 20 is tapped. position becomes 22, 22/15 is 1,
					// page is 2, and the slice is items 15 to 29, cut at the list size.
					int page=(int) Math.ceil(position/15)+1;
					Const.HistoryDestinationPage=page;
					int start = (page - 1) * 15;
					int end = start + 15;
					if (list.size() < end) {
						end = list.size();
					}
					// The slice is copied into a new ArrayList, so Const.CollectionLsit does not
					// point into the local list.
					List<PointDetail> tempPoiList = new ArrayList<PointDetail>(
							list.subList(start, end));
					
					Const.HistoryDestinationPosition = position;
					Const.CollectionLsit = tempPoiList;
					intent.putExtra("ActivityCode", ActivityCode);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Only disables the edit button when no memo point is loaded. It never re-enables it.
	 */
	private void initBtnEdit() {
		ImageView imgEdit = (ImageView) findViewById(R.id.collection_btn_edit_drawable);
		if (memoPointCount == 0) {
			imgEdit.setBackgroundResource(R.drawable.collection_icon_btnedit_n);
			btnEdit.setEnabled(false);
		} 
	}

	private void initWidget() {
		mEDBUserdata = new EDBUserdata();

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);

		btnEditHome = (ImageButton) findViewById(R.id.collection_btn_edithome);
		btnEditHome.setOnClickListener(this);

		btnEditCompany = (ImageButton) findViewById(R.id.collection_btn_editcompeny);
		btnEditCompany.setOnClickListener(this);

		btnEdit = (RelativeLayout) findViewById(R.id.collection_btn_edit);
		btnEdit.setOnClickListener(this);

		textHome = (TextView) findViewById(R.id.collection_text_edithome);
		textCompany = (TextView) findViewById(R.id.collection_text_editcompany);

		btnComplete = (Button) findViewById(R.id.collection_btn_complete);
		btnComplete.setOnClickListener(this);

		linearCollection = (LinearLayout) findViewById(R.id.linear_collection);
		btnSelectAll = (LinearLayout) findViewById(R.id.collection_btn_selectall);
		btnSelectAll.setOnClickListener(this);

		btnUnSelect = (LinearLayout) findViewById(R.id.collection_btn_unselect);
		btnUnSelect.setOnClickListener(this);

		btnDelete = (LinearLayout) findViewById(R.id.collection_btn_delete);
		btnDelete.setOnClickListener(this);

		listCollectionManager = (ListView) findViewById(R.id.collection_edit_list);

		imgDelete = (ImageView) findViewById(R.id.collection_btn_delete_img);
		textDelete = (TextView) findViewById(R.id.collection_btn_delete_text);
		
		collection_item_home=(RelativeLayout)findViewById(R.id.collection_item_home);
		collection_item_home.setOnClickListener(this);
		collection_item_company=(RelativeLayout)findViewById(R.id.collection_item_company);
		collection_item_company.setOnClickListener(this);
		ImageView devide_line=(ImageView)findViewById(R.id.collecttion_edit_divide_line);
		// The divider is hidden at start when there are no memo points. Nothing here shows it
		// again later.
		int count=mEDBUserdata.getMemoPointCount();
		if(count==0){
			devide_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables the delete button and switches its icon and text colour when at least one flag in
	 * mPointSelectionList is true.
	 */
	private void initDeleteButton() {
		boolean flag = false;
		for (int i = mPointSelectionList.size() - 1; i >= 0; i--) {
			if (mPointSelectionList.get(i).booleanValue()) {
				flag = true;
				break;
			}
		}
		btnDelete.setEnabled(flag);
		if (flag) {
			imgDelete.setBackgroundResource(R.drawable.setting_icon_clear);
			textDelete.setTextColor(getResources().getColor(R.color.fu_menu));
		} else {
			imgDelete
					.setBackgroundResource(R.drawable.setting_icon_clear_d);
			textDelete.setTextColor(getResources()
					.getColor(R.color.poi_address));
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Leaves edit mode and restores the header buttons. It then rebuilds the stored memo list and
	 * refreshes home and company. Those calls also re-enable the home and company rows that edit
	 * mode disabled.
	 */
	private void getCompleted() {
		IsEditState = false;
		mPointSelectionList = null;
		btnComplete.setVisibility(View.GONE);
		btnEdit.setVisibility(View.VISIBLE);

		mEDBUserdata.makeMemoPointList();
		getHomePoint();
		getCompany();
		linearCollection.setVisibility(View.GONE);
		myAdapter.notifyDataSetChanged();
		initBtnEdit();
	}

	/**
	 * After a deletion, reloads page 0 and resets every selection flag to false, so the flags
	 * again match mPointList.
	 */
	private void getDeleted() {
		getPointList();
		mPointSelectionList = new ArrayList<Boolean>();
		for (int i = 0; i < mPointList.size(); i++) {
			mPointSelectionList.add(false);
		}
		myAdapter.notifyDataSetChanged();
		initDeleteButton();
	}

	/**
	 * The dialog is built once in onCreate. Its callback reads mPointSelectionList at confirm
	 * time, and the delete button is disabled unless a flag is true.
	 */
	public void showAlert() {
		dialog = new MyConfirmDialog(this, R.style.MyDialog, getResources()
				.getString(R.string.confirm_title), "确定要删除吗？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						int deleteCode;
						List<Integer> list = new ArrayList<Integer>();
						// Indices are collected from highest to lowest. These are mPointList
						// positions, which are passed to deleteMemoPoint.
						for (int i = mPointSelectionList.size() - 1; i >= 0; i--) {
							if (mPointSelectionList.get(i)) {
								list.add(i);
							}
						}
						deleteCode = mEDBUserdata.deleteMemoPoint(list);
						// A return code of 0 is treated as success. Any other value shows the
						// failure toast, but the list is still refreshed.
						if (deleteCode == 0) {
							showToast("删除成功");
						} else {
							showToast("删除失败");
						}
						boolean isCollectionValueble = false;
						if (mEDBUserdata.getMemoPointCount() > 0) {
							getDeleted();
						} else {
							if (mEDBUserdata.getFavorPointCount() > 0) {
								isCollectionValueble = true;
							} else if (mEDBUserdata.getHomePointCount() > 0) {
								isCollectionValueble = true;
							}
							if (isCollectionValueble) {
								getDeleted();
								getCompleted();
							} else {
								finish();
							}
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.collection_btn_delete:
			dialog.show();
			break;
		case R.id.collection_btn_edit:
			// Enter edit mode: disable the home and company rows, give each loaded point an
			// unchecked flag, and show the selection bar with delete disabled until something is
			// checked.
			listCollectionManager.setClickable(false);
			 IsEditState=true;
			 collection_item_company.setEnabled(false);
			 collection_item_home.setEnabled(false);
			 mPointSelectionList=new ArrayList<Boolean>();
			 for(int i=0;i<mPointList.size();i++){
				 mPointSelectionList.add(false);
			 }
			 v.setVisibility(View.GONE);
			 btnComplete.setVisibility(View.VISIBLE);
			 btnEditHome.setVisibility(View.GONE);
			 btnEditCompany.setVisibility(View.GONE);
			 linearCollection.setVisibility(View.VISIBLE);
			 btnDelete.setEnabled(false);
			 imgDelete.setBackgroundResource(R.drawable.setting_icon_clear_d);
			 textDelete.setTextColor(getResources().getColor(R.color.poi_address));
			 myAdapter.notifyDataSetChanged();
			break;

		case R.id.collection_btn_complete:
			listCollectionManager.setClickable(true);
			getCompleted();
			break;
		case R.id.collection_item_home:
			Intent intentHome = new Intent(CollectionManagerActivity.this,
					HistoryDestinationOpenMapActivity.class);
			int homelon = homePointDetail.getStLocation()
					.getLon();
			int homelat = homePointDetail.getStLocation()
					.getLat();
			Const.HistoryDestinationLON = homelon;
			Const.HistoryDestinationLAT = homelat;
			
			List<PointDetail> homelist = new ArrayList<PointDetail>();
			int homePosition=0;
			
			if(mEDBUserdata.getHomePointCount()>0){
				homelist.add(mEDBUserdata.getHomePoint());
			}
			
			if(mEDBUserdata.getFavorPointCount()>0){
				homelist.add(mEDBUserdata.getFavorPoint(0));
			}
			
			homelist.addAll(mPointList);
			// homePosition is always 0, so homePage is 1 and the slice is the first 15 items. Home
			// is first whenever it exists.
			int homePage=(int) Math.ceil(homePosition)+1;
			Const.HistoryDestinationPage=homePage;
			int homeStart = (homePage - 1) * 15;
			int homeEnd = homeStart + 15;
			if (homelist.size() < homeEnd) {
				homeEnd = homelist.size();
			}
			List<PointDetail> homePoiList = new ArrayList<PointDetail>(
					homelist.subList(homeStart, homeEnd));
			
			Const.HistoryDestinationPosition = homePosition;
			Const.CollectionLsit = homePoiList;
			intentHome.putExtra("ActivityCode", ActivityCode);
			startActivity(intentHome);
			break;
		case R.id.collection_btn_edithome:
			pointType = HOMEPOINT;
			Intent intent = new Intent(CollectionManagerActivity.this,
					CollectionInfoActivity.class);
			Bundle bHome = new Bundle();
			bHome.putParcelable("pointDetail", homePointDetail);
			bHome.putInt("pointType", HOMEPOINT);
			bHome.putInt("pointAorE", homePointAorE);
			intent.putExtras(bHome);
			startActivityForResult(intent, COLLECTIONINFO);
			break;
		case R.id.collection_item_company:
			Intent intentCompany = new Intent(CollectionManagerActivity.this,
					HistoryDestinationOpenMapActivity.class);
			int companylon = companyPointDetail.getStLocation()
					.getLon();
			int companylat = companyPointDetail.getStLocation()
					.getLat();
			Const.HistoryDestinationLON = companylon;
			Const.HistoryDestinationLAT = companylat;
			// companyPosition counts only the home entry before it. Example: with home stored, it
			// becomes 1, page 1, and the slice covers items 0 to 14.
			int companyPosition=0;
			List<PointDetail> companylist = new ArrayList<PointDetail>();
			
			if(mEDBUserdata.getHomePointCount()>0){
				companylist.add(mEDBUserdata.getHomePoint());
				companyPosition++;
			}
			
			if(mEDBUserdata.getFavorPointCount()>0){
				companylist.add(mEDBUserdata.getFavorPoint(0));
			}
			
			companylist.addAll(mPointList);
			int companyPage=(int) Math.ceil(companyPosition/15)+1;
			Const.HistoryDestinationPage=companyPage;
			int companyStart = (companyPage - 1) * 15;
			int companyEnd = companyStart + 15;
			if (companylist.size() < companyEnd) {
				companyEnd = companylist.size();
			}
			// This slice is not copied. It is a view backed by companylist.
			List<PointDetail> companyPoiList = companylist.subList(companyStart, companyEnd);
			
			Const.HistoryDestinationPosition = companyPosition;
			Const.CollectionLsit = companyPoiList;
			intentCompany.putExtra("ActivityCode", ActivityCode);
			startActivity(intentCompany);
			break;
		case R.id.collection_btn_editcompeny:
			pointType = COMPANYPOINT;
			Intent intentComopany = new Intent(CollectionManagerActivity.this,
					CollectionInfoActivity.class);
			Bundle b = new Bundle();
			b.putParcelable("pointDetail", companyPointDetail);
			b.putInt("pointType", COMPANYPOINT);
			b.putInt("pointAorE", companyPointAorE);
			intentComopany.putExtras(b);
			startActivityForResult(intentComopany, COLLECTIONINFO);
			break;
		case R.id.collection_btn_selectall:
			for(int i=0;i<mPointSelectionList.size();i++){
				mPointSelectionList.set(i, true);
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.collection_btn_unselect:
			for(int i=0;i<mPointSelectionList.size();i++){
				// Flips each flag rather than clearing it, so checked rows become unchecked and
				// unchecked rows become checked.
				mPointSelectionList.set(i, mPointSelectionList.get(i)?false:true);
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.collection_btn_edit_item:
			pointType = MEMOPOINT;
			// The row's position was stored as a string tag by getView and is parsed back here.
			int position = Integer.parseInt("" + v.getTag());
			Intent intentPoint = new Intent(CollectionManagerActivity.this,
					CollectionInfoActivity.class);
			Bundle bPoint = new Bundle();
			bPoint.putParcelable("pointDetail", mPointList.get(position));
			bPoint.putInt("pointIndex", position);
			bPoint.putInt("pointType", MEMOPOINT);
			intentPoint.putExtras(bPoint);
			startActivityForResult(intentPoint, COLLECTIONINFO);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list built by the makeMemoPointList calls.
		mEDBUserdata.destoryPointList();
	}

	/**
	 * Views one row per entry of mPointList. IsEditState decides whether a row shows its edit icon
	 * or a selection checkbox.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder viewHolder;

		@Override
		public int getCount() {
			return mPointList == null ? 0 : mPointList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(CollectionManagerActivity.this)
						.inflate(R.layout.resource_collection_edit_item, null);
				viewHolder.linearCollectionItem=(LinearLayout) convertView
						.findViewById(R.id.linear_resource_collection_item);
				viewHolder.tvCollectionItem = (TextView) convertView
						.findViewById(R.id.collection_text_edit_item);
				viewHolder.btnCollectionItem = (ImageButton) convertView
						.findViewById(R.id.collection_btn_edit_item);
				viewHolder.btnCollectionItem
						.setOnClickListener(CollectionManagerActivity.this);
				viewHolder.checkCollectonItem = (CheckBox) convertView
						.findViewById(R.id.collection_btn_manager_item);
				viewHolder.checkCollectonItem
						.setOnCheckedChangeListener(myOnCheckedChangeListener);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The tag is set before setChecked. If a recycled checkbox fires its listener here,
			// the value is written to this row's slot, not the slot of the row the view last
			// showed.
			if(IsEditState){
				viewHolder.linearCollectionItem.setEnabled(false);
				viewHolder.btnCollectionItem.setVisibility(View.GONE);
				viewHolder.checkCollectonItem.setVisibility(View.VISIBLE);
				viewHolder.checkCollectonItem.setTag(position+"");
				viewHolder.checkCollectonItem.setChecked(mPointSelectionList.get(position));
			} else {
				viewHolder.linearCollectionItem.setEnabled(true);
				viewHolder.btnCollectionItem.setVisibility(View.VISIBLE);
				viewHolder.checkCollectonItem.setVisibility(View.GONE);
				viewHolder.btnCollectionItem.setTag(position + "");
				viewHolder.linearCollectionItem.setTag(position+"");
			}
			viewHolder.tvCollectionItem.setText(mPointList.get(position).getcName());
			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout linearCollectionItem;
		TextView tvCollectionItem;
		ImageButton btnCollectionItem;
		CheckBox checkCollectonItem;
	}

	AutoLoadListener scrollListener = new AutoLoadListener() {
		@Override
		public void execute() {
			// Loads another page only when the loaded list ends on a full page boundary and fewer
			// points are loaded than stored. Example: 40 stored points, 30 loaded, so
			// 30 % 15 == 0 and 30 < 40, and page 2 is fetched.
			if ((mPointList.size() % 15 == 0)
					&& mPointList.size() < mEDBUserdata.getMemoPointCount()) {
				page++;
				Toast.makeText(CollectionManagerActivity.this,
						"第" + page + "页", Toast.LENGTH_SHORT).show();
				// The last page of a count not divisible by 15 takes only the remainder. Example:
				// 40 stored points at page 2. 40/15 is 2, so count is 40%15 = 10, read from offset
				// 30.
				int count = 15;
				if (mEDBUserdata.getMemoPointCount() % 15 != 0) {
					if (page == (mEDBUserdata.getMemoPointCount() / 15)) {
						count = mEDBUserdata.getMemoPointCount()
								% 15;
					}
				}
				List<PointDetail> list = mEDBUserdata.getMemoPointList(page
						* 15, count);
				// In edit mode the new points get unchecked flags, so mPointSelectionList stays as
				// long as mPointList.
				if (IsEditState) {
					for (int i = 0; i < list.size(); i++) {
						mPointSelectionList.add(false);
					}
				}
				mPointList.addAll(list);
				myAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(CollectionManagerActivity.this,
						"没有更多的数据要显示了.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shared by every row checkbox. It maps the changed box to its row through the position tag,
	 * stores the new state, and updates the delete button.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			selectPosition = Integer.parseInt("" + buttonView.getTag());
			mPointSelectionList.set(selectPosition, isChecked);
			initDeleteButton();
		}
	}
}
