/*
 * Lets a logged-in user change their bound phone number in two steps: request an SMS verification
 * code for the new number, then submit that code with the stored password. Each button click is
 * checked locally first, then fires an asynchronous GET through HttpUtil, and the callbacks turn
 * the server's respCode into an alert or toast. The fields phone and valid_num are set in onClick
 * and read later by the request methods and their callbacks. On success the new number is written
 * to Const.USER_PHONE and the auto_login preferences, and the profile screen is brought to the
 * front. A 60-second countdown locks the send button after a code is sent.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

public class UpdatePhoneNew extends BaseActivity implements View.OnClickListener{

	/**
	 * buttonyan requests the verification code and buttonBind submits it.
	 */
	private Button buttonyan, buttonBind;
	/**
	 * Names of preference files: LOGIN is read for the saved password and AUTO_LOGIN receives the
	 * new phone number.
	 */
	private static final String LOGIN = "login",
		AUTO_LOGIN = "auto_login";
	/**
	 * A new dialog is created by each request, so this always refers to the most recent one.
	 */
	private MyProgressDialog pDialog;
	private ImageView btn_leftTop;
	private TimeCount time;
	private String urlUpdatePhone ="http://usercenter.example:8181/mx_user_center/user/UpdatePhone?"; 
	private String urlSend = "http://usercenter.example:8181/mx_user_center/user/SendPhoneValidNum?";
	private TextView tv_poi_title;
	private EditText phoneEdit,yanzhengEdit;
	/**
	 * phone is captured only when the send button passes validation, and updatePhoneServer reuses
	 * that value. Editing the field afterwards without sending again does not change the number
	 * submitted.
	 */
	private String phone = "",valid_num= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_xiuphonenew);
		
		initHead();
		
		initData();
		
		// initTitle must run after initHead, because it uses tv_poi_title, which initHead looks
		// up.
		initTitle();
		
		initWidget();
	}

	protected void initHead(){
		btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if(btn_leftTop != null){
			btn_leftTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//隐藏输入法
					View view=getWindow().peekDecorView();
					if(view != null){
						InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
					}
					//结束当前
					UpdatePhoneNew.this.finish();
				}
			});
		}
		
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title) ;
	}
	
	private void initData(){
		time = new TimeCount(60000, 1000);
	}
	
	private void initWidget(){
		buttonyan = (Button) findViewById(R.id.buttonyan);
		buttonBind = (Button) findViewById(R.id.buttonbind);
		buttonyan.setOnClickListener(this);
		buttonBind.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		yanzhengEdit = (EditText) findViewById(R.id.editText_yanzheng);
	}

	private void initTitle(){
		tv_poi_title.setText(R.string.user_title8);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonyan:
			phone = phoneEdit.getText().toString();
			// An empty field gets its own message before the format check.
			if("".equals(phone)){
				phone = "";
				UI_Utility.showAlert(this, "手机号码不能为空");
				return;
			}else {
				// The number must be 11 digits, start with 1, and have a second digit from 1 to 9.
				// For example, "13812345678" passes, while "10812345678" and the 10-digit
				// "1381234567" are rejected.
				if(!(phone.matches("^[1][1-9][0-9]{9}$"))){
					UI_Utility.showAlert(this, "请输入有效的手机号码");
					return;
				}
			}
			sendPhoneServer();
			break;
		case R.id.buttonbind:

			valid_num = yanzhengEdit.getText().toString();
			// Exactly six digits are accepted. "12345" and "12a456" are both rejected before any
			// request is made.
			if(!(valid_num.matches("^\\d{6}$"))){
				UI_Utility.showAlert(this, "请输入正确的验证码");
				return;
			}
			updatePhoneServer();
			break;
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if MyUserInfo is already in the task, the activities
	 * above it, this one included, are removed instead of a second copy being stacked.
	 */
	private void startActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MyUserInfo.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
	}
	
	private void updatePhoneServer() {
		pDialog = new MyProgressDialog(this);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		
		SharedPreferences sp = getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);
		// The password saved at login is sent as "psw". If none is stored, the empty string is
		// sent.
		String pwd = sp.getString("user_pwd", "");
		Util_APP.Log("XiuPhoneNew.updatePhoneServer()");
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("valid_num", valid_num);
		params.put("user_id", Const.USER_ID);
		params.put("psw", pwd);
		params.put("new_phone", phone);
		Util_APP.Log("url", urlUpdatePhone);
		HttpUtil.get(this, urlUpdatePhone, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());
				try {
					// If respCode is missing or not a number, getInt throws and the catch shows
					// the generic failure toast. The dialog is still dismissed below.
					int respCode = response.getInt("respCode");
					switch (respCode) {
					case -14:
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机验证码无效");
						break;
					case -13:
						UI_Utility.showAlert(UpdatePhoneNew.this, "电话没有被验证");
						break;
					case -9:
						UI_Utility.showAlert(UpdatePhoneNew.this, "必录项填写不全");
						break;
					case -4:
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机已经被注册");
						break;
					case -2:
						UI_Utility.showAlert(UpdatePhoneNew.this, "传入密码不正确");
						break;
					case -1:
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机号码修改失败");
						break;
					case 1:
						// Only respCode 1 counts as success. The global and the persisted
						// auto-login phone are both updated before leaving the screen.
						Const.USER_PHONE=phone;
						SharedPreferences sp = getSharedPreferences(AUTO_LOGIN,
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("user_phone", ""+phone);
						// commit writes synchronously, so the new number is saved before
						// MyUserInfo starts.
						editor.commit();
						
						startActivity();
						Toast.makeText(UpdatePhoneNew.this, "手机号码修改成功", Toast.LENGTH_SHORT).show();
					
						break;
					// Any code not listed above, including unknown ones, is reported as an expired
					// code that should be sent again.
					default:
						UI_Utility.showAlert(UpdatePhoneNew.this, "验证码失效，请重新发送");
						break;
					}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
					}
				// The dialog is dismissed after both the switch and the catch, so every successful
				// HTTP response closes it.
				pDialog.dismiss();
			}

			// The three onFailure overloads cover plain-text, JSON-array and JSON-object error
			// bodies. Each one closes the dialog and shows the same network-error toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
		
	}
	
	private void sendPhoneServer(){
		pDialog = new MyProgressDialog(this);
		pDialog.setMessage("发送中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("phone", phone);
		// "type" is sent as 0 together with the phone to request the code.
		params.put("type", 0);
		Util_APP.Log("urlsend", urlSend+params.toString());
		HttpUtil.get(this, urlSend, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int respCode = response.getInt("respCode");
					switch (respCode) {
					case -1:
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机验证码发送失败");
						break;
					case 1:

						// The countdown starts only when the server confirms the send. After a
						// failure the button stays usable for an immediate retry.
						time.start();
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机验证码发送成功");
					
						break;
					default:
						UI_Utility.showAlert(UpdatePhoneNew.this, "手机验证码发送失败");
						break;
					}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
					}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(pDialog != null){
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhoneNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
		
	}
	
	
	/**
	 * Drives the send button's label and clickability from the timer set up in initData: 60000 ms
	 * in total, ticking every 1000 ms.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button becomes clickable again with a resend label.
			buttonyan.setText("重新验证");
			buttonyan.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick, which keeps it locked for the whole countdown.
			buttonyan.setClickable(false);
			// Remaining milliseconds are shown as whole seconds. For example, 45999 / 1000 gives
			// 45, so a tick at 45999 ms shows 45.
			buttonyan.setText(millisUntilFinished / 1000 + "秒  ");
		}
		
	}
}
