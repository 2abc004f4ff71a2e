/*
 * Runs a phone-verified user registration screen. Tapping the code button checks the phone number
 * and asks the server to text a code; if that succeeds, a 100-second countdown locks the button.
 * Tapping next checks the username, password, confirmation, phone and six-digit code on the
 * device. It then asks the server to verify the code, and only if the server accepts it does it
 * post the registration, opening MineActivity on success. The form values and the pDialog field
 * are shared across the three requests, so each callback reads the values from the latest click
 * and dismisses whichever dialog the last request opened.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Context;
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
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class Register extends BaseActivity implements View.OnClickListener {
	private String url = "http://usercenter.example:8181/mx_user_center/user/UserRegister?";// 注册接口
	private String urlCheckValid = "http://usercenter.example:8181/mx_user_center/user/CheckValidNum?";// 验证码验证
	private String urlSend = "http://usercenter.example:8181/mx_user_center/user/SendPhoneValidNum?";// 发送验证码
	private Button next, buttonyan;
	/**
	 * Copied from the edit texts on each button click and read later by the server callbacks, so
	 * they always hold the values from the most recent click.
	 */
	private String username, password, repassword, phone, valid_num;
	private EditText usernameEdit, passwordEdit, phoneEdit, repasswordEdit,
			validateEdit;
	private PersistentCookieStore cookieStore;
	/**
	 * Replaced by each request that shows progress. A successful code check leaves it open, and
	 * the registration request's callbacks close it.
	 */
	private MyProgressDialog pDialog;
	private TimeCount time;// 倒计时的内部类
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	private int auto;
	private static final String AUTO_LOGIN = "auto_login";

	/**
	 * Order matters: initHead finds tv_poi_title before initTitle sets its text, and initData
	 * creates the timer before any send-code response can start it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		initHead();
		initData();
		initTitle();
		initWidget();
	}

	protected void initHead() {
		btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if (btn_leftTop != null) {
			btn_leftTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The soft keyboard is hidden using the decor view's window token, when the
					// decor view exists, before the screen closes, so the keyboard goes away with
					// it.
					View decorView = Register.this.getWindow().peekDecorView();
					if (decorView != null) {
						InputMethodManager inputmanger = (InputMethodManager) Register.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(
								decorView.getWindowToken(), 0);
					}

					Register.this.finish();
				}
			});
		}
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);

	}

	private void initData() {
		// 100000 ms in 1000 ms steps gives a 100-second lockout of the send button. The timer is
		// only started once the server confirms a code was sent.
		time = new TimeCount(100000, 1000);// 构造CountDownTimer对象

	}

	private void initWidget() {
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.editText_username);
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		repasswordEdit = (EditText) findViewById(R.id.editText_repassword);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		validateEdit = (EditText) findViewById(R.id.editText_validate);
		buttonyan = (Button) findViewById(R.id.buttonyan);
		buttonyan.setOnClickListener(this);
	}

	private void initTitle() {
		tv_poi_title.setText(R.string.user_title4);
	}

	public void startIntent() {
		Intent intent = new Intent();

		intent.putExtra("isFlag", 0);

		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonyan:
			// 手机号验证是否合法
			phone = phoneEdit.getText().toString();
			// Whitespace-only input counts as empty. The pattern then needs exactly 11 digits: a
			// 1, then 3, 4, 5, 7 or 8, then nine more. This also rules out surrounding spaces. For
			// example, 13812345678 passes and 12812345678 fails.
			if ("".equals(phone.trim())) {
				phone = "";
				UI_Utility.showAlert(this, "手机号码不能为空");
			} else if (!phone.matches("^[1][34578]\\d{9}$")) {
				UI_Utility.showAlert(this, "请输入有效的手机号码");
			} else {
				// 向服务器发送手机号请求验证码
				sendPhoneServer();
			}
			break;
		case R.id.next:
			// Checks run in a fixed order and stop at the first failure, so only one alert is
			// shown per tap.
			username = usernameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			repassword = repasswordEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			valid_num = validateEdit.getText().toString();

			if ("".equals(username)) {
				UI_Utility.showAlert(this, "请输入用户名");
				return;
			} else if (username.length() < 2) {
				UI_Utility.showAlert(this, "用户名长度不能小于两位");
				return;
			} else if (username.length() > 15) {
				UI_Utility.showAlert(this, "用户名长度不能超过15位");
				return;
			}
			else if (username.substring(0, 1).equals("_")) {
				UI_Utility.showAlert(this, "用户名不能以下划线开头");
				return;
			} else if (!username
					.matches("^([a-zA-Z0-9]|[\u4E00-\u9FA5])+([\u4E00-\u9FA5]|[a-zA-Z0-9_]){0,}$")) {
				UI_Utility.showAlert(this, "用户名存在特殊字符");
				return;
			} else if (checkNum(username)) {
				UI_Utility.showAlert(this, "用户名不能注册为纯数字");
				return;
			} else if ("".equals(password)) {
				UI_Utility.showAlert(this, "请输入密码");
				return;
			} else if (password.length() < 6) {
				UI_Utility.showAlert(this, "密码长度不能小于6位");
				return;
			} else if (password.length() > 20) {
				UI_Utility.showAlert(this, "密码长度不能超过20位");
				return;
			} else if (password.indexOf(" ") != -1) {
				UI_Utility.showAlert(this, "密码不能包含空格");
				return;
			} else if (!password.equals(repassword)) {
				UI_Utility.showAlert(this, "两次输入密码不一致，请确认");
				return;
			}

			// 手机号验证是否合法
			else if ("".equals(phone.trim())) {
				phone = "";
				UI_Utility.showAlert(this, "手机号码不能为空");
				return;
			} else if (!phone.matches("^[1][34578]\\d{9}$")) {
				UI_Utility.showAlert(this, "请输入有效的手机号码");
				return;
			} else if (!valid_num.matches("^\\d{6}$")) {
				UI_Utility.showAlert(this, "请输入正确的验证码");
				return;
			}
			// 手机号验证结束，验证输入的验证码是否正确
			checkServerValidateNum();

			break;

		}
	}

	// 是否纯数字
	public boolean checkNum(String num) {
		// matches() requires the whole string to be digits, so 4096 gives true and a2 gives false.
		// An empty string would also give true, but the caller only reaches this with two or more
		// characters.
		Pattern p = Pattern.compile("^[\\d]*");
		Matcher m = p.matcher(num);
		return m.matches();
	}

	/**
	 * 向服务器注册
	 * 
	 */
	private void checkServer() {

		// Sends the values kept from the last tap of next. The password goes through
		// Util_APP.md5s, and reg_type and product_id are fixed.
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user_name", username.trim());
		params.put("reg_type", 1);
		params.put("user_pwd", Util_APP.md5s(password.trim()));
		params.put("device_no", Const.DEVICE_NO.trim());
		params.put("product_id", 40200);
		params.put("os_type", Const.OS_TYPE.trim());
		params.put("mobile_num", phone.trim());
		params.put("valid_num", valid_num);

		Util_APP.Log("url", url);

		HttpUtil.post(this, url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only respCode 1 counts as success. Every other code, including ones not
					// listed, ends in an alert and leaves the user on the form.
					int respCode = response.getInt("respCode");
					switch (respCode) {
					case 1:// 注册成功
						// With FLAG_ACTIVITY_CLEAR_TOP, an existing MineActivity in the task is
						// brought forward and the activities above it are cleared. finish below
						// also removes this screen.
						Intent intent = new Intent();
						intent.setClass(Register.this, MineActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int userId = response.getInt("userId");
						intent.putExtra("phone", phone);
						intent.putExtra("userId", userId);
						intent.putExtra("password", password);
						intent.putExtra("username", username);
						// Stores the phone in the static Const.USER_PHONE, which stays set after
						// this activity closes.
						Const.USER_PHONE = phone;

						startActivity(intent);
						Toast.makeText(Register.this, "注册成功",
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					case -1:// 注册失败
						UI_Utility.showAlert(Register.this, "注册失败");
						break;
					case -2:// 本产品线的用户数已经达到上限，不能注册
						UI_Utility.showAlert(Register.this, "本产品线的用户数已经达到上限，不能注册");
						break;
					case -4:// 电话号码已被注册
						UI_Utility.showAlert(Register.this, "电话号码已被注册");
						break;
					case -5:// 该设备已经被注册
						UI_Utility.showAlert(Register.this, "该设备已经被注册");
						break;
					case -6:// 该用户名已被注册
						UI_Utility.showAlert(Register.this, "该用户名已被注册");
						break;
					case -7:// 邮箱已被注册
						UI_Utility.showAlert(Register.this, "邮箱已被注册");
						break;
					case -9:// 填写不完整
						UI_Utility.showAlert(Register.this, "填写不完整");
						break;
					case -12:// 注册类型为空
						UI_Utility.showAlert(Register.this, "注册类型为空");
						break;
					case -13:// 邮箱已被注册
						UI_Utility.showAlert(Register.this, "邮箱已被注册");
						break;
					case -15:// 账号存在特殊字符
						UI_Utility.showAlert(Register.this, "账号存在特殊字符");
						break;
					default:
						UI_Utility.showAlert(Register.this, "注册失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Register.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				// Runs after both the switch and the JSON error path, closing the dialog that
				// checkServerValidateNum opened.
				pDialog.dismiss();
			}

			// The three onFailure overloads handle failures whose body arrived as plain text, as a
			// JSON array or as a JSON object. Each closes the dialog if present and shows the same
			// network message.
			@Override
			public void onFailure(int statusCode, Header headers[],
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			public void onFailure(int statusCode, Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			
			}

		});
	}

	/**
	 * 验证有效性验证码
	 */
	private void checkServerValidateNum() {
		// On a successful check this dialog stays up and is closed by checkServer's callbacks.
		// Every other outcome closes it here.
		pDialog = new MyProgressDialog(this);
		pDialog.setMessage("注册中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");   
		// Only the code is sent to this check, with no phone number.
		params.put("valid_num", valid_num);
		Util_APP.Log("url", urlCheckValid + params.toString());
		HttpUtil.get(this, urlCheckValid, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());
				try {
					int respCode = response.getInt("respCode");
					// Any code other than 1 gets the same handling as -1: the dialog closes and
					// the user is told to resend.
					switch (respCode) {
					// -1代表是失效 1代表是验证码通过正确
					case -1:
						if (pDialog != null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Register.this, "验证码失效，请重新发送");
						break;
					case 1:
						// pDialog is left showing on purpose, because the registration request
						// that follows dismisses it.
						checkServer();// 验证码正确向服务器注册
						break;
					default:
						if (pDialog != null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Register.this, "验证码失效，请重新发送");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					Toast.makeText(Register.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header headers[],
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			public void onFailure(int statusCode, Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			
			}
		});
	}

	/**
	 * 发送手机验证码到服务器
	 */
	private void sendPhoneServer() {
		// The dialog created here replaces the pDialog field, so any later callback dismisses this
		// one.
		pDialog = new MyProgressDialog(this);
		pDialog.setMessage("发送中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		// phone is sent as typed, which is fine because the pattern checked in onClick allows no
		// spaces.
		params.put("phone", phone);
		params.put("type", 1);
		Util_APP.Log("urlsend", urlSend + params.toString());
		HttpUtil.get(this, urlSend, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int respCode = response.getInt("respCode");
					switch (respCode) {
					case -1:
						UI_Utility.showAlert(Register.this, "手机验证码发送失败");
						break;
					case 1:
						// Because the countdown starts only on respCode 1, a failed send leaves
						// the button clickable for another try.
						time.start();
						UI_Utility.showAlert(Register.this, "手机验证码发送成功");
						break;
					default:
						UI_Utility.showAlert(Register.this, "手机验证码发送失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Register.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				// Runs after both the switch and the JSON error path, so this dialog never
				// outlives a successful response.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header headers[],
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}

			public void onFailure(int statusCode, Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(Register.this,
						getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Locks the send-code button while it counts down and unlocks it with a retry label when done.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables sending a new code once the 100 seconds have elapsed.
			buttonyan.setText("重新验证");
			buttonyan.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is set on every tick, so the button stays locked for the whole
			// countdown.
			buttonyan.setClickable(false);
			// Integer division truncates, so 45300 ms remaining shows as 45 seconds.
			buttonyan.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
