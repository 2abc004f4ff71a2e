/*
 * Runs the screen that removes this device's binding to the user's account after a check by SMS
 * code. Pressing the request button reads the stored phone number, checks it, and asks the server
 * to text a code. On success a 100-second countdown starts and the unbind button becomes usable.
 * Pressing unbind checks for a six-digit code and sends it with the user id, device number and
 * phone, all read from the shared static fields in Const. Every request shows a progress dialog
 * held in one pDialog field, which each new request replaces.
 */
package com.priratia.naviapp.mine.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnBindValidate extends BaseActivity  implements OnClickListener{
	
	/**
	 * Name of the preferences file from which onClick reads the saved "user_phone" value on each
	 * press of the request button.
	 */
	private static final String AUTO_LOGIN = "auto_login";
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	/**
	 * Set in initData to a path under the external directory returned by
	 * Util.getExternalDirectory.
	 */
	private String FilePath;
	/**
	 * Endpoint bases end in "?" so that joining them with params.toString() in the log calls
	 * prints a complete query URL; the requests themselves pass params separately to HttpUtil.
	 */
	private String urlCheckValid = "http://auth.example:8181/mx_auth/get_activation_code?";
	private String urlDownSNBIN = "http://auth.example:8181/mx_auth/download_act_file?";
	private String urlSend = "http://usercenter.example:8181/mx_user_center/user/GetPhoneVerificationCode?";
	private String urlCommodity = "http://auth.example:8181/mx_shop/commodity/get_commodity_by_dataver.html?";
	private String urlBindPhone = "http://usercenter.example:8181/mx_user_center/user/GetUserPhoneInfo?";
	private Button buttonyan;
	private Button buttonBind;
	private EditText yanzhengEdit;
	private String phone = "";
	/**
	 * Holds the code typed by the user; it is set only when the unbind button passes the six-digit
	 * check, then sent by unbindFromServer and checkServer.
	 */
	private String valid_num = "";
	/**
	 * Countdown that blocks repeated code requests; created in initData and started only after the
	 * server reports the code was sent.
	 */
	private TimeCount time;
	private String urlUnBind = "http://auth.example:8181//mx_auth/unbind_device?";
	/**
	 * Shared by every request method, each of which replaces it with a new dialog, so callbacks
	 * dismiss whichever dialog was created last.
	 */
	private MyProgressDialog pDialog;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmodevalidate_layout);
		
		// Order matters: initHead finds tv_poi_title, which initTitle then sets. initData creates
		// the timer that onResume may cancel.
		initHead();
		initData();
		initTitle();
		initWidget();
	}
	
	 /**
     * 初始化头部
     */
    protected void initHead() {
    	btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if (btn_leftTop != null) {
			btn_leftTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// peekDecorView returns null if the window has no decor view yet, so the
					// keyboard is hidden only when there is a window token to use.
					View view=getWindow().peekDecorView();
					if(view!=null){
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					finish();
				}
			});
		}
		
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
    }
	
	private void initData(){
		// 100000 ms total with 1000 ms ticks gives a countdown of about 100 seconds, one label
		// update per second.
		time = new TimeCount(100000,1000);
		mContext = this;
		FilePath = Util.getExternalDirectory(mContext)+"/PriraTia-sdk/SN.bin";
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget(){
		buttonyan = (Button)findViewById(R.id.buttonyan);
		buttonBind = (Button)findViewById(R.id.buttonbind);
		buttonyan.setOnClickListener(this);
		buttonBind.setOnClickListener(this);
		// Must follow setOnClickListener, which makes the view clickable again. The button stays
		// unclickable until sendPhoneServer gets respCode 1.
		buttonBind.setClickable(false);
		yanzhengEdit = (EditText)findViewById(R.id.editText_yanzheng);
	}
	
	private void initTitle(){
		tv_poi_title.setText(R.string.user_title12);
	}
	
	private void startIntent(){
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("valid_num", valid_num);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonyan:
			// The number always comes from preferences, not from a field, and is stored in
			// Const.USER_PHONE so that later requests send the same value.
			SharedPreferences mySharedPreferences = getSharedPreferences(AUTO_LOGIN, Activity.MODE_PRIVATE);
			Const.USER_PHONE = mySharedPreferences.getString("user_phone", "");
			// An empty saved number stops the flow with an alert before any network call.
			if("".equals(Const.USER_PHONE)){
				Const.USER_PHONE = "";
				UI_Utility.showAlert(mContext, "手机号码为空, 请重新注册");
				return;
			}
			// Accepts 11 digits starting with 1 whose second digit is 1 to 9. For example,
			// 13800000000 passes, while 10800000000 and a 10-digit number fail.
			if (!Const.USER_PHONE.matches("^[1][1-9][0-9]{9}$")) {
				UI_Utility.showAlert(mContext, "请输入有效的手机号码");
				return;
			}
			sendPhoneServer();
			break;
		case R.id.buttonbind:
			valid_num = yanzhengEdit.getText().toString();
			// Exactly six digits: "123456" passes; "12345", "1234567" and "12a456" fail, and no
			// request is made.
			if(!valid_num.matches("^\\d{6}$")){
				UI_Utility.showAlert(mContext, "请输入正确的验证码");
				return;
			}
			unbindFromServer();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Looks up whether the phone is bound. respCode 100 goes on to request the SMS code, 104 shows
	 * an alert, and any other code only closes the dialog.
	 */
	private void checkPhoneIsBind(String phone){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("phone", phone);
		// Logs the base URL with the encoded query for debugging; the request is built from the
		// same params.
		Util_APP.Log("url", urlBindPhone+params.toString());
		HttpUtil.get(mContext, urlBindPhone, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());
				try {
					int respCode = response.getInt("respCode");
					switch (respCode) {
					// Closes this dialog before sendPhoneServer opens its own, because that call
					// replaces pDialog.
					case 100:
						pDialog.dismiss();
						sendPhoneServer();
						break;
					case 104:
						UI_Utility.showAlert(mContext, "手机号未绑定，无法找回密码");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			}
			
			// Error bodies can arrive as text, a JSON array or a JSON object, and each has its own
			// overload. All three close the dialog and show the same network-error toast.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * GETs the unbind request with product id 40200, user id, device number, phone and the typed
	 * code. Every respCode, including unknown ones, shows an alert whose click finishes the
	 * activity; only 100 reports success.
	 */
	private void unbindFromServer(){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("解绑中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("product_id", 40200);
		params.put("user_id", Const.USER_ID);
		params.put("device_no", Const.DEVICE_NO);
		params.put("phone_no", Const.USER_PHONE);
		params.put("valid_num", valid_num);
		Util_APP.Log("urlUserInfo", urlUnBind);
		HttpUtil.get(mContext, urlUnBind, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int respCode = response.getInt("respCode");
					switch (respCode) {
					// -200 is an invalid code, -102 missing parameters, -101 a device already
					// unbound, and -100 a failure to fetch the information. Each alert text
					// matches one of these codes.
					case -200:
						UI_Utility.showAlertOnClick(mContext, "验证码无效!",new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					case -102:
						UI_Utility.showAlertOnClick(mContext, "参数不全!", new OnClickListener() {	
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					case -101:
						UI_Utility.showAlertOnClick(mContext, "此设备已经解除绑定, 请重新绑定!", new OnClickListener() {	
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					case -100:
						UI_Utility.showAlertOnClick(mContext, "信息获取失败", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					case 100:
						UI_Utility.showAlertOnClick(mContext, "解除绑定成功, 请重新绑定!", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					default:
						UI_Utility.showAlertOnClick(mContext, "信息获取失败", new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
				// Reached after the alert or after a JSON parse error, so the dialog closes in
				// both cases.
				pDialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UnBindValidate.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UnBindValidate.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * POSTs an activation-code check with resource_id 1000 and the same identity fields as the
	 * unbind request. respCode -104 and any unlisted code lead to a product lookup through
	 * getCommodityFormServer; 100 needs no action.
	 */
	private void checkServer(){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("product_id", 40200);
		params.put("user_id", Const.USER_ID);
		params.put("device_no", Const.DEVICE_NO);
		params.put("resource_id", 1000);
		params.put("phone_no", Const.USER_PHONE);
		params.put("valid_num", valid_num);
		Util_APP.Log("url", urlCheckValid);
		HttpUtil.post(mContext, urlCheckValid, params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The dialog is closed before parsing, so a later parse error shows only a toast.
				pDialog.dismiss();
				Util_APP.Log("response", responseString.toString());
				try {
					JSONObject response = null;
					// An empty or null body leaves response unset; only a non-empty body is parsed
					// as JSON.
					if(null != responseString && !"".equals(responseString)){
						response = new JSONObject(responseString);
					}
					int respCode = response.getInt("respCode");
					switch (respCode) {
					case 100://激活成功
						break;
					case -104://未购买
						getCommodityFormServer();//获取商品信息
						Toast.makeText(mContext, "未购买", Toast.LENGTH_SHORT).show();
						break;
					case -200://验证码无效
						UI_Utility.showAlert(mContext, "验证码无效,请重新获取!");
						break;
					case -102://参数不全
						UI_Utility.showAlert(mContext, "参数不全!");
						break;
					case -100://服务器内部错误
						UI_Utility.showAlert(mContext, "应用程序内部错误!");
						break;
					default:
						getCommodityFormServer();//获取商品信息
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Util_APP.Log("error"+statusCode, "error"+responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Requests an SMS code for Const.USER_PHONE with user id and product id 40200. The response
	 * decides whether the countdown starts and the unbind button is enabled.
	 */
	private void sendPhoneServer(){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("发送中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user_id", Const.USER_ID);
		params.put("phone", Const.USER_PHONE);
		params.put("product_id", 40200);
		Util_APP.Log("urlsend", urlSend+params.toString());
		HttpUtil.get(mContext, urlSend, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int state = response.getInt("respCode");
					switch (state) {
					case -1://发送验证码失败
						UI_Utility.showAlert(mContext, "手机验证码发送失败");
						break;
					case -104://当前用户绑定手机为空
						UI_Utility.showAlert(mContext, "当前用户绑定手机为空");
						break;
					case 1://发送验证码成功
						// Starting the timer makes its first onTick disable the request button, so
						// the user cannot ask for another code until onFinish.
						time.start();
						// The unbind button opens only after a confirmed send, so unbindFromServer
						// never runs before a code has been issued at least once.
						buttonBind.setClickable(true);
						UI_Utility.showAlert(mContext, "手机验证码发送成功");
						break;
					// Any respCode other than -1, -104 or 1 is treated as a failed send.
					default:
						UI_Utility.showAlert(mContext, "手机验证码发送失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog after the alert is shown or after a JSON error.
				pDialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Builds a JSON object from the fixed category code and data version, then returns its text
	 * passed through Util_APP.encode for the "param" field.
	 */
	private String getParamCommodity(){
		JSONObject json = new JSONObject();
		try {
			json.put("categoryCode", "A004001001");
			json.put("dataVer", "40200.0.3.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		return Util_APP.encode(param);
	}
	
	/**
	 * 从服务端获取产品信息
	 */
	public boolean getCommodityFormServer(){
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("加载中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user_id", Const.USER_ID);
		params.put("param", getParamCommodity());
		Util_APP.Log("url", urlCommodity+params.toString());
		HttpUtil.post(mContext, urlCommodity, params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				pDialog.dismiss();
				Util_APP.Log("arg2", "arg2"+responseString);
				JSONObject response = null;
				try {
					String decodeJson = Util_APP.decode(responseString);
					// A null or empty decoded string leaves response unset instead of being
					// parsed.
					if(null != decodeJson && !"".equals(decodeJson)){
						response = new JSONObject(decodeJson);
					}
					int respCode = response.getInt("respCode");
					switch (respCode) {
					// 200 is reported as a parameter error and 300 as a system error; other codes
					// show nothing.
					case 200://参数错误
						UI_Utility.showAlert(mContext, "参数错误");
						break;
					case 300://系统错误
						UI_Utility.showAlert(mContext, "系统错误");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Util_APP.Log("error"+statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Const.STATUS_ISCHANGEPWOK is a shared static flag. When it is set, the screen cancels
		// the countdown, restores the request button and clears the code field, then clears the
		// flag so that this reset happens once per setting.
		if(Const.STATUS_ISCHANGEPWOK){
			time.cancel();
			buttonyan.setText("获取验证码");
			buttonyan.setClickable(true);
			yanzhengEdit.setText("");
			Const.STATUS_ISCHANGEPWOK = false;
		}
	}
	
	/**
	 * onTick keeps the request button disabled and shows whole seconds left. For example, 45300 ms
	 * remaining gives 45300 / 1000 = 45, shown as "45秒". onFinish re-enables the button with a
	 * retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			buttonyan.setText("重新验证");
			buttonyan.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			buttonyan.setClickable(false);
			buttonyan.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
