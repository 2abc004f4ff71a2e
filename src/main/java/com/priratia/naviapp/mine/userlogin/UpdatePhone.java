/*
 * Lets the user start rebinding a phone number in two steps: first an SMS code is requested for
 * the entered number, then that code is submitted for checking. onClick validates the fields for
 * the button that was pressed and calls sendPhoneServer or checkServer; both read the phone or
 * valid_num field that onClick has just set. A successful send starts the TimeCount countdown,
 * which keeps the code button unclickable and shows the seconds left. A successful check opens
 * UpdatePhoneNew, and every failure path shows an alert or toast and leaves the user on this
 * screen.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Intent;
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
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhone extends BaseActivity implements View.OnClickListener{
	//验证码
	private Button buttonyan;
	//更改绑定手机号码
	private Button buttonBind;
	//检查手机验证码是否有效的URL
	private String urlCheckValid = "http://usercenter.example:8181/user_center/user/CheckValidNumUpt?";
	//发送验证码
	private String urlSend = "http://usercenter.example:8181/user_center/user/SendPhoneValidNum?";
	//创建进度条
	private MyProgressDialog pDialog;
	
	/**
	 * Created once in initData and started only after a send succeeds. It drives the code button's
	 * label and whether the button can be clicked.
	 */
	private TimeCount time;
	
	//获取用户输入的信息
	private String phone = "";
	/**
	 * phone and valid_num hold the raw field text as onClick last read it. They are not trimmed,
	 * so a leading or trailing space fails the format checks.
	 */
	private String valid_num = "";
	
	//输入框
	private EditText phoneEdit;
	private EditText yanzhengEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before initWidget, so the timer exists before any button can be clicked.
		// initHead must come before initTitle, because tv_poi_title is only looked up in initHead.
		setContentView(R.layout.user_xiuphone);
		//初始化header
		initHead();
		//初始化数据
		initData();
		//初始化标题
		initTitle();
		//初始化widget
		initWidget();
	}

	//控件
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	
	/**
	 * 功能：自定义页面头部
	 */
	protected void initHead() {
		btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if (btn_leftTop != null) {
			btn_leftTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 尝试隐藏输入法
					View view = UpdatePhone.this.getWindow().peekDecorView();// 用来获取输入法窗口
					// The keyboard is hidden through the decor view's token before finish; a null
					// decor view skips that step.
					if (view != null) {// 强制隐藏输入键盘
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					finish();
				}
			});
		}
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
	}
	
	/**
	 * 功能：初始化数据
	 */
	private void initData() {
		time = new TimeCount(100000, 1000);
	}

	/**
	 * 功能：widget初始化
	 */
	private void initWidget() {
		buttonyan = (Button) findViewById(R.id.buttonyan);
		buttonBind = (Button) findViewById(R.id.buttonbind);
		//设置监听器
		buttonyan.setOnClickListener(this);
		buttonBind.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		yanzhengEdit = (EditText) findViewById(R.id.editText_yanzheng);
	}
	
	/**
	 * 功能：标题栏界面初始化
	 */
	private void initTitle() {
		tv_poi_title.setText(R.string.user_title8);
	}
	
	/**
	 * 功能：启动新界面
	 */
	private void startIntent() {
		Intent intent=new Intent();
		// finish is not called, so this screen stays underneath UpdatePhoneNew and back returns
		// here.
		intent.setClass(UpdatePhone.this, UpdatePhoneNew.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonyan:	//获取验证码
			phone = phoneEdit.getText().toString();
			// An empty field shows an alert and falls through to break, so no request is sent.
			if("".equals(phone)){
				phone = "";
				UI_Utility.showAlert(UpdatePhone.this, "手机号码不能为空");
			} else {
				// Exactly 11 digits are required, the first being 1 and the second 1 to 9. A
				// 10-digit entry, or one whose second digit is 0, is rejected before any request.
				if (!phone.matches("^[1][1-9][0-9]{9}$")) {
					UI_Utility.showAlert(UpdatePhone.this, "请输入有效的手机号码");
					return;
				}
				sendPhoneServer();
			}
			break;
		case R.id.buttonbind:
			valid_num = yanzhengEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			if("".equals(phone)){
				phone = "";
				UI_Utility.showAlert(UpdatePhone.this, "手机号码不能为空");
			} else {
				// Here the code must be exactly six digits, and the phone number only has to be
				// non-empty. checkServer sends valid_num alone.
				if (!valid_num.matches("^\\d{6}$")) {
					UI_Utility.showAlert(UpdatePhone.this, "请输入正确的验证码");
					return;
				}
				checkServer();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：验证手机验证码
	 */
	private void checkServer() {
		pDialog = new MyProgressDialog(UpdatePhone.this);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        
        
        // The request carries only valid_num, and the URL is logged without it.
        RequestParams params=new RequestParams();
		//设置编码格式为UTF-8
		params.setContentEncoding("UTF-8");
		//设置参数
		params.put("valid_num", valid_num);
		//查看访问地址（不含验证码参数）
		Util.Log("url", urlCheckValid);
		//发送服务器请求
		HttpUtil.get(UpdatePhone.this, urlCheckValid, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util.Log("response", response.toString());
				try {
					// Only respCode 1 moves on to UpdatePhoneNew. -1, any other value, and a
					// missing or non-integer respCode (via JSONException) all keep the user here
					// with an alert or toast.
					int respCode=response.getInt("respCode");
					switch(respCode){
					//成功
					case 1:
						startIntent();
						break;
					case -1:
						UI_Utility.showAlert(UpdatePhone.this, "验证码失效，请重新发送");
						break;
						
					default:
						//验证失败，弹出提示框
						UI_Utility.showAlert(UpdatePhone.this, "验证码失效，请重新发送");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UpdatePhone.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				// This runs after every branch above, including the JSON error, so the dialog
				// closes in each of those cases.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util.Log("error"+statusCode, responseString);
				// Each onFailure overload handles a different type of error body. All of them
				// close the dialog and show the network-error toast.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}

	/**
	 * 功能：发送手机验证码
	 */
	private void sendPhoneServer() {
		pDialog = new MyProgressDialog(UpdatePhone.this);
		pDialog.setMessage("发送中...");
		pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        
		RequestParams params=new RequestParams();
		//设置编码格式为UTF-8
		params.setContentEncoding("UTF-8");
		//设置参数
		params.put("phone", phone);
		//短信类型
		params.put("type",0);
		//查看访问字符串
		Util.Log("urlsend", urlSend+params.toString());
		//发送服务器请求
		HttpUtil.get(UpdatePhone.this, urlSend, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int respCode=response.getInt("respCode");
					switch(respCode){
					case 1:
						// The countdown starts only when the server reports respCode 1. A failed
						// send leaves the code button clickable for another try.
						time.start();
						UI_Utility.showAlert(UpdatePhone.this, "手机验证码发送成功");
						break;
					case -1:
						UI_Utility.showAlert(UpdatePhone.this, "手机验证码发送失败");
						break;
						
					default:
						UI_Utility.showAlert(UpdatePhone.this, "手机验证码发送失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UpdatePhone.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util.Log("error"+statusCode, responseString);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePhone.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Called from initData as 100000 ms total with a tick every 1000 ms, which gives roughly
		 * 100 ticks. The callbacks use buttonyan, which initWidget assigns; a send success, and so
		 * a start, can only follow a click on that button.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the time runs out, the button gets a retry label and becomes clickable again.
			// It stays unclickable from the first tick until then.
			buttonyan.setText("重新验证");
			buttonyan.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			buttonyan.setClickable(false);
			// Integer division drops the fraction, so 99500 ms left shows as 99 followed by the
			// seconds suffix. Clickable is set to false on every tick, not only the first one.
			buttonyan.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
