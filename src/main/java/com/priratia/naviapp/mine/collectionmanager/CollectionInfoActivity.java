/*
 * Edit screen for one saved point (home, company or memo point), chosen by the pointType extra.
 * onCreate first finds the views, then loads the PointDetail and its type, index and mode extras
 * into three EditTexts, then builds the delete-confirmation dialog; initWidget must run before
 * initData because setPointText writes into those views. Save copies the edited text back into the
 * same PointDetail and sends it to an EDBUserdata add or edit method chosen by pointType and
 * pointAorE; delete shows the dialog, which calls the matching delete method. A focus listener
 * highlights the row of whichever field has focus, and onActivityResult overwrites the point's
 * location with returned coordinates.
 */
package com.priratia.naviapp.mine.collectionmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvTitle; //标题
	private EditText tvName; //名称
	private EditText tvAddress; //地址
	private EditText tvPhone; //手机号码
	private RelativeLayout btnName;
	private RelativeLayout btnAddress;
	private RelativeLayout btnPhone;
	private MyConfirmDialog dialog;
	
	private PointDetail pointDetail;
	private EDBUserdata mEDBUserdata;
	private int pointType;	// 1家  2公司  3收藏点
	private int pointIndex; //  收藏点标号
	/**
	 * Updated by saveInfo after a successful home or company save, so a later save switches from
	 * add to edit.
	 */
	private int pointAorE;	// 1代表编辑数据   0 代表添加数据
	private static final int collent_requestCode=108;
	private LonLat lonlat;
	private void initData(){
		mEDBUserdata = new EDBUserdata();
		mEDBUserdata.makeMemoPointList();
		//获取数据
		Intent intent = getIntent();
        // The caller must supply this extra; without it the value is null and setPointText fails
        // on it.
        pointDetail = (PointDetail) intent.getParcelableExtra("pointDetail");
        // Missing int extras default to 0.
        pointType = intent.getIntExtra("pointType", 0);
        pointIndex = intent.getIntExtra("pointIndex", 0);
        pointAorE = intent.getIntExtra("pointAorE", 0);
        setPointText(pointDetail);
	}
	private void setPointText(PointDetail point) {
		point.getcName();
		String text1="";
		// Any value other than 1 or 3, including the default 0, is titled as 公司.
		if (pointType == 3) {
			text1="收藏点";
		}else{
			if(pointType == 1){
				text1 = "家";
			}else{
				text1 = "公司";
			}
		}
		tvTitle.setText(text1 + " 编辑");
		tvName.setText(point.getcName());
		tvAddress.setText(point.getcAddrName());
		tvPhone.setText(point.getcTelNo());
	}
	private void initWidget(){
		MyOnFocusChangeListener listener =  new MyOnFocusChangeListener();
		tvTitle = (TextView) findViewById(R.id.tv_poi_title);
		tvName = (EditText) findViewById(R.id.collection_text_name);
		tvName.setOnFocusChangeListener(listener);
		tvAddress = (EditText) findViewById(R.id.collection_text_address);
		tvAddress.setOnFocusChangeListener(listener);
		tvPhone = (EditText) findViewById(R.id.collection_text_phone);
		tvPhone.setOnFocusChangeListener(listener);
		btnName = (RelativeLayout) findViewById(R.id.collection_relative_editback_name);
		btnAddress = (RelativeLayout) findViewById(R.id.collection_relative_editback_address);
		btnPhone = (RelativeLayout) findViewById(R.id.collection_relative_editback_phone);

		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
		LinearLayout btnSave = (LinearLayout) findViewById(R.id.collection_btn_save);
		btnSave.setOnClickListener(this);
		LinearLayout btnDelete = (LinearLayout) findViewById(R.id.collection_btn_delete);
		btnDelete.setOnClickListener(this);
	}
	
	/**
	 * Acts only when a field gains focus; the field gaining focus repaints all three rows, so
	 * losing focus needs no handling.
	 */
	class MyOnFocusChangeListener implements View.OnFocusChangeListener
	{

		@Override
		public void onFocusChange(View v, boolean hasFocus){
			if (v == tvName)
			{
				if (hasFocus)
				{
					btnName.setBackgroundResource(R.drawable.mine_edit_back_f);
					btnAddress.setBackgroundResource(R.drawable.mine_edit_back_n);
					btnPhone.setBackgroundResource(R.drawable.mine_edit_back_n);
				}
			}
			else if (v == tvAddress)
			{
				if (hasFocus)
				{
					btnName.setBackgroundResource(R.drawable.mine_edit_back_n);
					btnAddress.setBackgroundResource(R.drawable.mine_edit_back_f);
					btnPhone.setBackgroundResource(R.drawable.mine_edit_back_n);
				}
			}
			else if (v == tvPhone)
			{
				if (hasFocus)
				{
					btnName.setBackgroundResource(R.drawable.mine_edit_back_n);
					btnAddress.setBackgroundResource(R.drawable.mine_edit_back_n);
					btnPhone.setBackgroundResource(R.drawable.mine_edit_back_f);
				}
			}
		}

	}
	/** 
     * 验证手机格式 
     */  
    public static boolean isMobileNum(String mobiles) {  
        // 13x、15x(除154)、180、185～189开头，后跟8位数字
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        // matches() requires the whole string to fit, i.e. exactly 11 digits: "13812345678"
        // passes, while "15412345678" fails on the excluded 4 after 15.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }  
    
	/**
	 * Receives the result of an EDBUserdata delete call; only 0 closes the screen, and codes other
	 * than 0 and -1 are ignored without feedback.
	 */
	private void deleteInfo(int nResult)
	{
		switch (nResult)
		{
		case 0: // 删除成功
			showToast("删除成功");
			finish();
			break;
		case -1: // 删除失败
			showToast("删除失败");
			break;
		default:
			break;
		}
	}

	/**
	 * After a successful add, the stored count is checked again so pointAorE reflects whether a
	 * home or company point now exists; pointType 3 leaves it unchanged because memo points always
	 * take the edit path.
	 */
	private void saveInfo(int nResult)
	{
		switch (nResult)
		{
		case EDBUserdata.ADD_SUCCEED: // 保存成功
			UI_Utility.showAlert(CollectionInfoActivity.this, "保存成功");
			if(pointType == 1){
				if(mEDBUserdata.getHomePointCount()>0){
					pointAorE = 1;
				}else{
					pointAorE = 0;
				}
			}else if(pointType == 2){
				if(mEDBUserdata.getFavorPointCount()>0){
					pointAorE = 1;
				}else{
					pointAorE = 0;
				}
			}
			break;
		case EDBUserdata.ADD_FAILED: // 保存失败
			UI_Utility.showAlert(CollectionInfoActivity.this, "保存失败");
			break;
		case EDBUserdata.HaveSamePoint:
			UI_Utility.showAlert(CollectionInfoActivity.this, "此标记点已存在");
			break;
		case EDBUserdata.CAPACITY_FULL:
			UI_Utility.showAlert(CollectionInfoActivity.this, "标记点已添加满");
			break;
		default:
			break;
		}
	}
	private void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the dialog without showing it; the delete button shows it later. The company case
	 * deletes slot 0, the same slot that save edits and adds.
	 */
	public void showAlert() {
		dialog = new MyConfirmDialog(CollectionInfoActivity.this, R.style.MyDialog, 
				getResources().getString(R.string.confirm_title), 
				"确定要删除吗？",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						switch (pointType)
					    {
					    case 1: // 家
					    	deleteInfo(mEDBUserdata.deleteHomePoint());
					    	break;
					    case 2: // 公司
					    	deleteInfo(mEDBUserdata.deleteFavorPoint(0));
					    	break;
					    case 3: // 收藏点
					    	deleteInfo(mEDBUserdata.deleteMemoPoint(pointIndex));
					    	break;
					    default:
						    break;
					    }
					}
				} );
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_info);
		initWidget();
		initData();
		// Run here so that dialog is non-null before the delete button can be pressed.
		showAlert();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.collection_btn_save:
			// The edits are written into pointDetail before the store call, so the in-memory
			// object keeps them even if the save fails.
			pointDetail.setcName(tvName.getText().toString());
			pointDetail.setcAddrName(tvAddress.getText().toString());
			pointDetail.setcTelNo(tvPhone.getText().toString());
			switch(pointType)
			{
			case 1:
				if(pointAorE == 1){
					saveInfo(mEDBUserdata.editHomePoint(pointDetail));
				}else{
					saveInfo(mEDBUserdata.addHomePoint(pointDetail,null,0));
				}
				break;
			case 2: // 公司
				if(pointAorE == 1){
					saveInfo(mEDBUserdata.editFavorPoint(0, pointDetail));
				}else{
					saveInfo(mEDBUserdata.addFavorPoint(0, pointDetail,null,0));
				}
				break;
			case 3: // 收藏点
				// Memo points ignore pointAorE and are always edited at pointIndex.
				saveInfo(mEDBUserdata.editMemoPoint(pointIndex,pointDetail));				
				break;
			default:
				break;
			}
			break;
		case R.id.collection_btn_delete:
			dialog.show();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result is applied whatever the request and result codes; a missing lat or
		// lon becomes -1. Both the location and the guide location are set to the same LonLat
		// object.
		if (data != null) {
			Util.Log("CollectionInfoActivity.onActivityResult()");
			lonlat = new LonLat();
			int lan = data.getIntExtra("lat", -1);
			int lon = data.getIntExtra("lon", -1);
			lonlat.setLat(lan);
			lonlat.setLon(lon);
			Util.Log("CollectionInfoActivity.onActivityResult()lan="+lan+"  lon="+lon);
			pointDetail.setStLocation(lonlat);
			pointDetail.setStGuideLocation(lonlat);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
