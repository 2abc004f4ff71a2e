/*
 * An activation screen for car-mode navigation. The user first asks for an SMS code sent to the
 * phone stored at login, then submits the six-digit code to the activation service. If the service
 * replies 100, the activation download starts through CheckCarMode. If it replies that no device
 * is bound, the user is offered device binding, which also starts the download on success. Other
 * replies fetch the purchasable packages and open CarModePackageDetailActivity. The requests share
 * the static Const fields for user, device and phone, the valid_num field, and a single
 * progress-dialog field. The bind button stays unclickable until a code has been sent
 * successfully.
 */
package com.priratia.naviapp.mine.carmodecheck;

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
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 车机导航激活   激活码的验证获取
 */
public class CarModeValidate extends BaseActivity implements OnClickListener {
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	private Button buttonyan;
	private Button buttonBind;
	private EditText yanzhengEdit;

	/**
	 * Holds the dialog of the request started most recently; each request method creates a new
	 * one, and its callbacks dismiss whatever this field holds when they run.
	 */
	private MyProgressDialog pDialog;//加载框
	private Context mContext;
	private MyConfirmDialog confirmDialog;

	/**
	 * Each endpoint is used by one request method: code check by checkServer, SMS code by
	 * sendPhoneServer, packages by getCommodityFormServer, phone lookup by checkPhoneIsBind and
	 * device binding by bindDeviceServer.
	 */
	private String urlCheckValid = "http://auth.example:8181/auth/get_activation_code?";// 验证
	private String urlDownSNBIN = "http://auth.example:8181/auth/download_act_file?";// 下载
	private String urlSend = "http://usercenter.example:8181/user_center/user/GetPhoneVerificationCode?";// 手机验证码
	private String urlCommodity = "http://auth.example:8181/shop/commodity/get_commodity_by_dataver.html?";// 获取套餐类型
	private String urlBindPhone = "http://usercenter.example:8181/user_center/user/GetUserPhoneInfo?";// 查询手机绑定信息
	private String urlBindDevice = "http://auth.example:8181/auth/bind_device";// 绑定设备

	/**
	 * Drives the resend countdown on buttonyan; started only after the server confirms the SMS was
	 * sent.
	 */
	private TimeCount time;//定义时间
	private String phone = "";
	/**
	 * Filled from the edit box when bind is pressed and read again by bindDeviceServer, so binding
	 * reuses the code entered before the confirm dialog appeared.
	 */
	private String valid_num = "";

	/**
	 * Its downloadSNFromServer is called when either the code check or the device bind answers
	 * respCode 100.
	 */
	private CheckCarMode checkCarMode;

	/**
	 * Name of the preferences file from which the stored phone number is read.
	 */
	private static final String AUTO_LOGIN = "auto_login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carmodevalidate_layout);

		// initHead must run before initTitle, because initTitle writes to the title view found
		// here.
		initHead();//初始化头部控件
		initData();
		initTitle();
		initWidget();
	}

	protected void initHead() {
		btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if(btn_leftTop != null){
			btn_leftTop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// peekDecorView returns null if the window has no decor yet, so the keyboard
					// is hidden only when a window token exists.
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
					}
					CarModeValidate.this.finish();
				}
			});
		}
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
	}

	private void initData(){

		// 100000 ms with 1000 ms ticks gives a 100-second countdown. It is created here so that
		// onResume can cancel it even if no code was ever requested.
		time = new TimeCount(100000, 1000);//时间初始化
		mContext = this;

		checkCarMode = new CheckCarMode(mContext);
	}
	private void initWidget() {
		buttonyan = (Button)findViewById(R.id.buttonyan);
		buttonBind = (Button)findViewById(R.id.buttonbind);

		buttonyan.setOnClickListener(this);
		buttonBind.setOnClickListener(this);
		
		// This must come after setOnClickListener, because Android marks a view clickable when a
		// listener is set; without this line the bind button would be usable before any code is
		// sent.
		buttonBind.setClickable(false);//设置绑定按钮默认不可点击
		yanzhengEdit = (EditText)findViewById(R.id.editText_yanzheng);
	}

	private void initTitle() {
		tv_poi_title.setText(R.string.user_title12);
	}

	/**
	 *  跳转的页面的意图
	 */
	private void startIntent(){
		Intent intent = new Intent();
		intent.setClass(mContext, CarModePackageDetailActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("valid_num", valid_num);
		startActivity(intent);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonyan:
			//首先判断手机号是否为空
			SharedPreferences userPreference = getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE);
			Const.USER_PHONE = userPreference.getString("user_phone", "");
			if(!"".equals(Const.USER_PHONE)){
				// The pattern accepts exactly 11 digits, the first being 1 and the second 1–9. An
				// 11-digit number starting "13" passes; one starting "10", or a 10-digit number,
				// gets the alert.
				if(Const.USER_PHONE.matches("^[1][1-9][0-9]{9}$")){
					sendPhoneServer();
				}else {
					UI_Utility.showAlert(mContext, "请输入有效的手机号码");
				}
			}else{
				Const.USER_PHONE = "";
				UI_Utility.showAlert(mContext, "手机号码为空, 请重新注册");
			}

			break;

		case R.id.buttonbind:
			valid_num = yanzhengEdit.getText().toString();
			// Exactly six digits are required: "123456" passes, while "12345" or "12a456" shows
			// the alert and sends nothing.
			if(valid_num.matches("^\\d{6}$")){
				//请求验证码和手机号码
				checkServer();
			}else {
				UI_Utility.showAlert( mContext, "请输入正确的验证码");
			}
			break;

		default:
			break;
		}
	}

	/**验证手机是否为已绑定手机*/
	private void checkPhoneIsBind(String phone){

		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("验证中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("phone", phone);
		Util_APP.Log("url", urlBindPhone+ params.toString());
		HttpUtil.get(mContext, urlBindPhone, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());
				try {
					// The dialog is dismissed before sendPhoneServer here because that call
					// replaces pDialog with a new one, which the isShowing check below would
					// otherwise not close.
					switch (response.getInt("respCode")) {
						case 100:
							pDialog.dismiss();
							//发送验证码
							sendPhoneServer();
							break;
						case 104://手机未绑定，无法找回密码
							UI_Utility.showAlert(mContext,
									"手机号未绑定，无法找回密码");
							break;

						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							mContext,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}

			// JsonHttpResponseHandler routes a failure to one of three overloads, depending on
			// whether the error body parsed as text, a JSON array or a JSON object. Every overload
			// here closes the dialog and shows the same network message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**验证验证码*/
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
		// 参数含验证码，不写入日志
		Util_APP.Log("url", urlCheckValid);
		// A text handler is used, and the body is parsed by hand into a JSONObject. A body that is
		// not valid JSON lands in the JSONException branch and shows the failure toast.
		HttpUtil.post(mContext, urlCheckValid, params, new TextHttpResponseHandler (){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				// The dialog is closed before branching, since several branches start requests
				// that open dialogs of their own.
				pDialog.dismiss();
				Util_APP.Log("response", responseString.toString());
				JSONObject response = null;
				try {
					if (responseString != null && !"".equals(responseString)){
						response = new JSONObject(responseString);
					}

					switch (response.getInt("respCode")) {
						case 100:
							//向服务器请求下载BIN和SN
							checkCarMode.downloadSNFromServer();
							break;
						// The confirm button closes the dialog and then binds this device with the
						// same phone and code; bindDeviceServer reads valid_num, which is still
						// the value checked here.
						case 101://未绑定任何设备
							confirmDialog = new MyConfirmDialog(mContext, R.style.MyDialog,
									"提示", "未绑定任何设备, 是否绑定当前设备?", new OnClickListener() {

								@Override
								public void onClick(View v) {

									confirmDialog.dismiss();

									bindDeviceServer();
								}
							});
							confirmDialog.show();
							break;
						case -200://验证码无效
							UI_Utility.showAlert( mContext, "验证码无效,请重新获取!");
							break;
						case -100://应用程序内部错误
							UI_Utility.showAlert( mContext, "应用程序内部错误!");
							break;
						case -102://参数不全
							UI_Utility.showAlert( mContext, "参数不全!");
							break;
						// Both -104 and any unlisted code go to the package lookup, so an
						// unrecognised reply still leads the user toward buying.
						case -104:// 未购买，获取套餐类型
							getCommodityFormServer();
							Toast.makeText( mContext, "未购买", Toast.LENGTH_SHORT).show();
							break;

						default:
							getCommodityFormServer();
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							mContext,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				Util_APP.Log("error" + statusCode, "error" + responseString);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**发送验证码*/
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
		Util_APP.Log("urlsend", urlSend+ params.toString());
		HttpUtil.get(mContext, urlSend, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					// This service signals success with 1, not the 100 used by the other
					// endpoints. Only that case starts the countdown and makes the bind button
					// clickable.
					switch (response.getInt("respCode")) {
						case 1:
							time.start();
							buttonBind.setClickable(true);
							UI_Utility.showAlert(mContext, "手机验证码发送成功");
							break;
						case -1:
							UI_Utility.showAlert(mContext, "手机验证码发送失败");
							break;
						case -104:
							UI_Utility.showAlert(mContext, "当前用户绑定手机为空");
							break;

						default:
							UI_Utility.showAlert(mContext, "手机验证码发送失败");
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							mContext,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}

				// This runs after the switch and after the catch, so the dialog closes whether the
				// reply parsed or not.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**绑定设备*/
	private void bindDeviceServer(){

		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("绑定中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("product_id", 40200);
		params.put("user_id", Const.USER_ID);
		params.put("device_no", Const.DEVICE_NO);
		params.put("phone_no", Const.USER_PHONE);
		params.put("valid_num", valid_num);
		// 参数含验证码，不写入日志
		Util_APP.Log("url", urlBindDevice);
		HttpUtil.post(mContext, urlBindDevice, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());

				// The dialog is closed before the switch, so it is gone even when the reply lacks
				// respCode and the JSONException branch runs.
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}

				try {
					switch (response.getInt("respCode")) {
						// Binding success leads to the same download as a direct code check
						// returning 100.
						case 100:
							//向服务器请求下载BIN和SN
							checkCarMode.downloadSNFromServer();

							Toast.makeText( mContext, "绑定成功!", Toast.LENGTH_SHORT).show();
							break;
						case -200://验证码无效
							UI_Utility.showAlert( mContext, "验证码无效!");
							break;
						case -100://绑定失败
							UI_Utility.showAlert( mContext, "绑定失败!");
							break;
						case -102://参数不全
							UI_Utility.showAlert( mContext, "参数不全!");
							break;

						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							mContext,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(
						mContext,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	//套餐类型获取所用的加密参数
	private String getParamCommodity() {

		JSONObject json = new JSONObject();
		try {
			json.put("categoryCode", "A004001001");
			json.put("dataVer", "40200.0.3.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = json.toString();
		String result = Util_APP.encode(param);

		return result;
	}

	// 套餐类型获取
	public boolean getCommodityFormServer() {

		// 初始化数据
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("加载中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		// 网络请求参数
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user_id", Const.USER_ID);
		params.put("param", getParamCommodity());
		Util_APP.Log("url", urlCommodity+ params.toString());

		HttpUtil.post(mContext, urlCommodity, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				pDialog.dismiss();
				Util_APP.Log("arg2", "arg2" + responseString);

				JSONObject response = null;
				try {
					// The reply arrives in the same encoded form as the request, so it must be
					// decoded before JSON parsing.
					String decodeJson = Util_APP.decode(responseString);
					if (decodeJson != null && !"".equals(decodeJson)){
						response = new JSONObject(decodeJson);
					}

					switch (response.getInt("respCode")) {
						case 100:
							// The whole decoded reply is handed to the detail screen as one string
							// extra. This screen then finishes, so going back from the package
							// screen skips the validation step.
							String commodityString = response.toString();
							Intent intent = new Intent(mContext, CarModePackageDetailActivity.class);
							intent.putExtra("commodityString", commodityString);
							startActivity(intent);
							finish();

							break;
						case 101:// 未找到对应数据
							UI_Utility.showAlert(mContext,"未找到对应数据");
							break;
						case 200:// 参数错误
							UI_Utility.showAlert(mContext,"参数错误");
							break;

						case 300:// 系统错误
							UI_Utility.showAlert(mContext,"系统错误");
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
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

				Util_APP.Log("error" + statusCode, responseString== null ? "null" : responseString);
				if (pDialog != null)
					pDialog.dismiss();
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		return false;
	}

	/**
	 * While running, it keeps buttonyan unclickable and shows the seconds left. When it ends, the
	 * button becomes clickable again with a resend label.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			buttonyan.setText("重新验证");
			buttonyan.setClickable(true);
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			buttonyan.setClickable(false);
			// Integer division truncates: with 99500 ms remaining, the label reads "99秒".
			buttonyan.setText(millisUntilFinished / 1000 + "秒");
			
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Const.STATUS_ISCHANGEPWOK is a shared static flag; when another screen has set it,
		// returning here stops the countdown, restores the button and clears the typed code. The
		// flag is then cleared so the reset happens once.
		if (Const.STATUS_ISCHANGEPWOK) {
			time.cancel();
			buttonyan.setText("获取验证码");
			buttonyan.setClickable(true);
			yanzhengEdit.setText("");
			Const.STATUS_ISCHANGEPWOK = false;
		}
	}
}
