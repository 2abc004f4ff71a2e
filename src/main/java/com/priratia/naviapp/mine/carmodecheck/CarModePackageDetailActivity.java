/*
 * Shows one commodity passed in as a JSON string extra and lets the user buy it. onCreate binds
 * the views, parses the extra into a CommodityBeen, then fills the text views from it. Tapping pay
 * opens a confirmation dialog. Confirming builds an order JSON, encodes it with Util_APP and posts
 * it to the order-generation endpoint. The reply is decoded, parsed into an OrderBeen, and handed
 * to Pay when respCode is 100. The pDialog field is shared between the request and its callbacks.
 */
package com.priratia.naviapp.mine.carmodecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarModePackageDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_poi_title;
	private TextView commodity_textview;
	private TextView dataVer_textview;
	private TextView dataSize_textview;
	private TextView price_textview;
	private Button button_pay;
	
	/**
	 * Set only when the intent extra parses as JSON; inflateData treats a non-null value as the
	 * sign that commodityBeen can be read.
	 */
	private JSONObject jsonCommodity;
	private JSONObject jsonOrder;
	private MyProgressDialog pDialog;
	private List<CommodityBeen> commodityBeens;
	private CommodityBeen commodityBeen;
	/**
	 * Rebuilt by getOrderInfo from each server reply and passed to Pay when respCode is 100.
	 */
	private OrderBeen orderBeen;
	private Context mContext;
	private MyConfirmDialog confirmDialog;
	private String urlTrade="";
	private String urlGenerate="http://auth.example:8181/shop/order/order_generate.html?";//订单生成
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_carmode_detail);
		
		// Widgets must be bound, and initData must fill commodityBeen, before inflateData writes
		// to the views.
		initWidget();
		initTitle();
		initData();
		inflateData();
	}

	private void initTitle() {
		tv_poi_title = (TextView)findViewById(R.id.tv_poi_title);
		tv_poi_title.setText(R.string.user_carmode_detail_title);
		ImageView back = (ImageView)findViewById(R.id.iv_poi_back);
		back.setOnClickListener(this);
	}
	
	/**
	 * Version and size are appended to the text the layout already puts in those views, so a
	 * second call would append them twice. For example, label text "Size: " plus a dataSize of 512
	 * gives "Size: 512". The price gets a yuan suffix.
	 */
	private void inflateData(){
		if(jsonCommodity != null){
			commodity_textview.setText(commodityBeen.getName());
			dataVer_textview.setText(dataVer_textview.getText() + commodityBeen.getDataVer());
			dataSize_textview.setText(dataSize_textview.getText() + "" + commodityBeen.getDataSize());
			price_textview.setText(commodityBeen.getSellPrice()+"元");
		}
	}

	private void initData() {
		// Dialogs and the request created later use mContext, so they depend on initData having
		// run.
		mContext = this;
		Intent intent = getIntent();
		String commodityString = intent.getStringExtra("commodityString");
		// Keys are read in order. A missing or mistyped key throws at that point and leaves the
		// remaining fields of commodityBeen unset, and the exception is only logged.
		try {
			jsonCommodity = new JSONObject(commodityString);
			commodityBeen = new CommodityBeen();
			// cid is read as an int and stored as its decimal string, so 37 becomes "37".
			commodityBeen.setId(jsonCommodity.getInt("cid")+"");
			commodityBeen.setName(jsonCommodity.getString("name"));
			commodityBeen.setCategoryCode(jsonCommodity.getInt("categoryCode"));
			commodityBeen.setBasePrice((float)jsonCommodity.getDouble("basePrice"));
			commodityBeen.setValidity(jsonCommodity.getInt("validity"));
			commodityBeen.setUnit(jsonCommodity.getInt("unit"));
			commodityBeen.setSellPrice((float)jsonCommodity.getDouble("sellPrice"));
			commodityBeen.setDataVer(jsonCommodity.getString("dataVer"));
			commodityBeen.setDataSize(jsonCommodity.getInt("dataSize"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initWidget() {
		commodity_textview = (TextView)findViewById(R.id.commodity_textview);
		dataVer_textview = (TextView)findViewById(R.id.dataVer_textview);
		dataSize_textview = (TextView)findViewById(R.id.dataSize_textview);
		price_textview = (TextView)findViewById(R.id.price_textview);
		button_pay = (Button)findViewById(R.id.button_pay);
		// This activity is the single click handler for both this button and the back image bound
		// in initTitle.
		button_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.button_pay:
			// The order request starts only from the dialog's continue button, and that button
			// dismisses this dialog before the progress dialog appears.
			confirmDialog = new MyConfirmDialog(mContext, R.style.MyDialog,
					"提示","支付成功后，当前手机将成为您唯一合法使用设备，是否继续？","继续", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							getOrderGenerateFormServer();
						}
					});
			confirmDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a one-item commodities array with quantity 1 and a single discount entry with an
	 * empty id. It sends the base price, not the sell price. The JSON text is logged before
	 * Util_APP.encode, and the encoded string becomes the "param" form field. If a put throws, the
	 * partly built object is still serialized.
	 */
	private String getParamOrder(){
		JSONObject json = new JSONObject();
		try {
			json.put("deviceNo", Const.DEVICE_NO);
			json.put("verNo", 1000);
			json.put("payWay", 1);
			json.put("productLine", 40200);
			JSONArray orderArray = new JSONArray();
			JSONObject commodityJSON = new JSONObject();
			commodityJSON.put("cid",commodityBeen.getId());
			commodityJSON.put("name", commodityBeen.getName());
			commodityJSON.put("price", commodityBeen.getBasePrice());
			commodityJSON.put("quantity", 1);
			JSONArray discounts = new JSONArray();
			JSONObject didJSON = new JSONObject();
			didJSON.put("did", "");
			discounts.put(didJSON);
			commodityJSON.put("discounts", discounts);
			orderArray.put(commodityJSON);
			json.put("commodities", orderArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		Util_APP.Log("response", param);
		param = Util_APP.encode(param);
		return param;
	}
	
	/**
	 * Copies the order fields and each commodities entry into a new OrderBeen; entries are keyed
	 * by "id", not "cid". If the commodities array is missing, no new OrderBeen is made. Any later
	 * missing key leaves the new OrderBeen partly filled and with no commodity list, and the
	 * exception is only logged.
	 */
	private void getOrderInfo(JSONObject jsonOrder){
		try {
			JSONArray arrayOrder = jsonOrder.getJSONArray("commodities");
			orderBeen = new OrderBeen();
			orderBeen.setOutTradeNo(jsonOrder.getString("orderId"));
			orderBeen.setPaymentType(jsonOrder.getInt("paymentType"));
			orderBeen.setSellerId(jsonOrder.getString("sellerId"));
			orderBeen.setSellerEmail(jsonOrder.getString("sellerEmail"));
			orderBeen.setPrivateKey(jsonOrder.getString("privateKey"));
			orderBeen.setTotalFee((float)jsonOrder.getDouble("totalFee"));
			orderBeen.setBody(jsonOrder.getString("body"));
			orderBeen.setNotifyUrl(jsonOrder.getString("notifyUrl"));
			ArrayList<CommodityBeen> commodityBeens = new ArrayList<CommodityBeen>();
			for (int i = 0; i < arrayOrder.length(); i++) {
				CommodityBeen commodityBeen = new CommodityBeen();
				commodityBeen.setId(arrayOrder.getJSONObject(i).getInt("id")+"");
				commodityBeen.setName(arrayOrder.getJSONObject(i).getString("name"));
				commodityBeen.setDesc(arrayOrder.getJSONObject(i).getString("desc"));
				commodityBeen.setBasePrice((float)arrayOrder.getJSONObject(i).getDouble("basePrice"));
				commodityBeen.setSellPrice((float)arrayOrder.getJSONObject(i).getDouble("sellPrice"));
				commodityBeen.setQuantity(arrayOrder.getJSONObject(i).getInt("quantity"));
				commodityBeen.setStatus(arrayOrder.getJSONObject(i).getInt("status"));
				commodityBeens.add(commodityBeen);
			}
			orderBeen.setCommodities(commodityBeens);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The progress dialog cannot be closed by touching outside it; both response callbacks dismiss
	 * it.
	 */
	private void getOrderGenerateFormServer(){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user_id",Const.USER_ID);
		params.put("param",getParamOrder());
		Util_APP.Log("url",urlGenerate+params.toString());
		HttpUtil.post(mContext,urlGenerate,params,new TextHttpResponseHandler() {		
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				pDialog.dismiss();
				JSONObject jsonObject = null;
				try {
					// The reply is decoded first; a null or empty decoded reply leaves jsonObject
					// null.
					String response = Util_APP.decode(responseString);
					if((response!=null)&&(!"".equals(response))){
						jsonObject = new JSONObject(response);
					}
					int respCode =0 ;
					// getOrderInfo runs before respCode is checked, so orderBeen is rebuilt on
					// every parsed reply, whatever its code.
					getOrderInfo(jsonObject);
					respCode = jsonObject.getInt("respCode");
					// 100 starts payment with the parsed order, 104 shows an alert, and any other
					// code ends with no message.
					switch(respCode){
					case 100:
						new Pay(CarModePackageDetailActivity.this).pay(orderBeen);
						break;
					case 104:
						UI_Utility.showAlert(mContext, "手机号未绑定，无法找回密码");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON parse failure shows the generic failure toast.
					Toast.makeText(mContext,mContext.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				} 
				// The dialog was already dismissed at the top of onSuccess, so this check normally
				// finds it hidden.
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}	
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Util_APP.Log("error"+statusCode,"error"+responseString);
				if(pDialog!=null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext,mContext.getResources().getString(R.string.net_text1),Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
	}
}
