/*
 * Logs a user in against a remote user center and, on success, fetches that user's phone number
 * before leaving the screen. onCreate wires the title bar, resets the shared login status in Const
 * and installs a persistent cookie store on the shared HTTP client, then pre-fills the user name
 * from the "auto_login" preferences. A login click validates the input, shows a progress dialog
 * and posts to url. A response code of 1 stores the id, name and group in Const and chains into a
 * GET on urlUserInfo, which saves the password digest and profile to preferences and closes the
 * screen. The progress dialog opened in loginServer stays up across both requests and is dismissed
 * by whichever callback ends the chain.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyEditText;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements View.OnClickListener  {

	/**
	 * Preferences file holding the remembered user name and phone, plus the password digest with
	 * an expiry time when the check box is ticked.
	 */
	private static final String AUTO_LOGIN = "auto_login";
	/**
	 * Separate preferences file that receives the password digest after every successful login,
	 * whatever the check box says.
	 */
	private static final String LOGIN = "login";
	private String url = "http://usercenter.example:8181/mx_user_center/user/UserLogin?";
	private String urlUserInfo = "http://usercenter.example:8181/mx_user_center/user/GetUserMailPhoneInfo?";
	private EditText usernameEdit;
	private MyEditText passwordEdit;
	private Button loginButton;
	private Button registerButton;
	private Button forgetButton;
	private PersistentCookieStore cookieStore;
	private String username;
	private String password;
	private MyProgressDialog pDialog;
	private CheckBox checkBox;
	/**
	 * Set to 1 while the check box is checked and 0 otherwise; it starts at 0 until the box is
	 * touched. getInfoFromServer reads it to decide whether the digest and expiry go into
	 * auto_login.
	 */
	private int auto;
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	/**
	 * When true, a successful login only finishes this screen instead of opening MyUserInfo.
	 */
	private boolean isFromUpatePass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		isFromUpatePass = getIntent().getBooleanExtra("fromUpatePass", false);
		// initHead must run before initTitle, because initTitle writes to tv_poi_title, which
		// initHead looks up; swapping them leaves the field null.
		initHead();
		initData();
		initTitle();
		initWidget();
	}

	/** 
	 * 初始化Cookie并重置登录状态 
	 */  
	private void initData() {
		// Set on the shared client so the login post and the later user-info get carry the same
		// session cookies.
		cookieStore = new PersistentCookieStore(this);
		HttpUtil.getClient().setCookieStore(cookieStore);
		// Any earlier state is cleared on entry; it becomes LOGINED only when the server answers
		// respCode 1.
		Const.LOGIN_STATUS = Const.LoginStatus.UNLOGIN;
	}

	/** 
	 * 初始化各种控件 
	 */
	@SuppressWarnings("deprecation")
	private void initWidget() {
		loginButton = (Button) findViewById(R.id.buttonlogin);
		registerButton = (Button) findViewById(R.id.buttonregister);
		forgetButton = (Button) findViewById(R.id.buttonforget);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.editText_username);
		passwordEdit = (MyEditText) findViewById(R.id.editText_password);
		SharedPreferences preferences = getSharedPreferences(AUTO_LOGIN, MODE_PRIVATE);
		String name = preferences.getString("user_name", "");
		// The default "" means no name was stored, so the field is left empty.
		if (!"".equals(name)) {
			usernameEdit.setText(name);
		}
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking only sets the flag; nothing is saved until the user-info request
				// succeeds.
				if (isChecked) {
					auto = 1;
					
				}else {
					auto = 0;
					SharedPreferences sp=getSharedPreferences(AUTO_LOGIN, MODE_PRIVATE);
					/** 
					 * 删除用户信息     
					 */  
					SharedPreferences.Editor editor=sp.edit();
					// clear() wipes the whole auto_login file, including the remembered user name
					// and phone, not just the password entry.
					editor.clear();
					editor.commit();
				}
			}
		});
	}

	/** 
	 * 显示标题 
	 */  
	private void initTitle() {
		tv_poi_title.setText(R.string.user_login);
	}

	public void startIntent(){
		Intent intent = new Intent();
		intent.putExtra("isFlag", 0);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonforget:
			startActivity(new Intent().setClass(Login.this, ForgetPass.class));
			break;
		case R.id.buttonlogin:
			// Both fields are trimmed, so input made only of spaces counts as empty. Inner spaces
			// survive trimming and are refused below; for example " ab c " becomes "ab c" and is
			// rejected.
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if ("".equals(username) || "".equals(password)) {
				UI_Utility.showAlert(Login.this, "用户名或密码不能为空");
			} else {
				/** 
				 * 验证输入的密码是否有空格 
				 */  
				if(password.indexOf(" ")!=-1){
					UI_Utility.showAlert(Login.this, "密码不能有空格");
				}else{
					hideKeyBoardSoftWare();
					loginServer();
				}
			}
			break;
		case R.id.buttonregister:
			startActivity(new Intent().setClass(Login.this, Register.class));
			break;
		default:
			break;
		}
	}
	/** 
	 * 显示标题栏 
	 */  
	protected void initHead() {
		btn_leftTop=(ImageView) findViewById(R.id.iv_poi_back);
		if (btn_leftTop != null) {
			btn_leftTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keyboard is hidden only when a decor view exists, so pressing back
					// before the window is set up does not dereference null.
					View peek=Login.this.getWindow().peekDecorView();
					// 强制隐藏键盘
					if ( peek != null ) {
					InputMethodManager inputmanger = (InputMethodManager)
					Login.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(peek.getWindowToken(), 0);
					}
					Login.this.finish();
				}
			});
		}

		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
	}
	/** 
	 * 隐藏软键盘 
	 */  
	private void hideKeyBoardSoftWare(){
		// 强制隐藏键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}
	/** 
	 * 登录 
	 */  
	private void loginServer(){
		// A new dialog is built for each attempt, and this field is shared with the callbacks in
		// getInfoFromServer, which dismiss it when the chain ends.
		pDialog = new MyProgressDialog(Login.this);
		pDialog.setMessage("登录中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		RequestParams params = new RequestParams();
		params.setContentEncoding(HTTP.UTF_8);
		params.put("user_name", username);
		// The password is passed through Util_APP.md5s instead of being sent as typed; the same
		// digest is what getInfoFromServer later stores.
		params.put("user_pwd", Util_APP.md5s(password));
		params.put("device_no", Const.USER_DEVICE_NO);
		params.put("product_id", 40200);
		params.put("encode", HTTP.UTF_8);
		params.put("os_type", Const.OS_TYPE);
		// 参数中含密码摘要，不写入日志
		Util_APP.Log("url", url);
		HttpUtil.post(Login.this, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				int respcode;
				try {
					// Every branch except 1 dismisses the dialog itself. Case 1 leaves it open
					// because the user-info request continues the same progress display.
					respcode = response.getInt("respCode");
					switch (respcode) {
					case -1:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "登录失败");
						break;
					case -2:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "密码不正确");
						break;
					case -3:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "该设备已经超出登录上限");
						break;
					case 1:// 登录成功
						// These globals are set before the second request, so they stay set even
						// if fetching the phone number fails.
						Const.LOGIN_STATUS = Const.LoginStatus.LOGINED;
						Const.USER_ID = response.getInt("userId");
						Const.USER_NAME = response.getString("username");
						Const.USER_GROUP_ID = response.getInt("groupId");
						getInfoFromServer();
						break;
					case -10:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "该用户名不存在");
						break;
					case -9:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "登录项填写不完整");
						break;	
					default:
						if (pDialog!=null) {
							pDialog.dismiss();
						}
						UI_Utility.showAlert(Login.this, "登录失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (pDialog!=null) {
						pDialog.dismiss();
					}
					Toast.makeText(Login.this, "网络异常", Toast.LENGTH_SHORT).show();
				}


			}

			// The three onFailure overloads cover failures whose body arrived as plain text, a
			// JSON array or a JSON object, and all of them react the same way.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				Toast.makeText(Login.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				Toast.makeText(Login.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				Toast.makeText(Login.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			// Only delegates to the parent; dialog dismissal happens in the success and failure
			// callbacks instead.
			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}


	private void getInfoFromServer() {
		RequestParams params = new RequestParams();
		params.setContentEncoding(HTTP.UTF_8);
		// user_id comes from Const.USER_ID, so this method relies on being called only after the
		// login callback has seen respCode 1.
		params.put("user_id", Const.USER_ID);
		Util_APP.Log("urlUserInfo", urlUserInfo+params.toString());
		HttpUtil.get(Login.this, urlUserInfo, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				int respcode;
				try {
					respcode = response.getInt("respCode");
					switch (respcode) {
					// This endpoint signals success with 100, unlike the 1 used by the login
					// endpoint.
					case 100: //获取到用户信息
						Const.USER_PHONE = response.getString("phone");
						/**
						 * 保存登录密码
						 */
						SharedPreferences loginpre=getSharedPreferences(LOGIN, MODE_PRIVATE);
						SharedPreferences.Editor editorLogin=loginpre.edit();
						editorLogin.putString("user_pwd", Util_APP.md5s(password));
						editorLogin.commit();
						Util_APP.Log("response", response.toString());
						/**
						 * 保存用户信息
						 */
						if (auto==1) {
							SharedPreferences sp=getSharedPreferences(AUTO_LOGIN, MODE_PRIVATE);
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("user_pwd", Util_APP.md5s(password));
							// The expiry is now plus Const.ECPIRED days in milliseconds. For
							// example, with ECPIRED at 7, 7*24*60*60*1000 = 604,800,000 ms is
							// added to the current time.
							editor.putLong("expired", new Date().getTime() + (Const.ECPIRED * 24 * 60 * 60 * 1000));
							editor.commit();
						}
						// Name and phone are written whatever the check box says, which is what
						// lets initWidget pre-fill the name on the next visit.
						SharedPreferences sp=getSharedPreferences(AUTO_LOGIN, MODE_PRIVATE);
						SharedPreferences.Editor editor=sp.edit();
						editor.putString("user_name", username);
						editor.putString("user_phone", Const.USER_PHONE);
						editor.commit();
						// Either way finish() closes the login screen, so a caller that came from
						// changing the password simply gets control back.
						if (!isFromUpatePass) {
							startActivity(new Intent().setClass(Login.this,MyUserInfo.class));
						}
						finish();
						break;
					case -999 :
						UI_Utility.showAlert(Login.this, "没有登录,请重新登录");
						UI_Utility.showAlert(Login.this, "信息获取失败");
						break;
					default:
						UI_Utility.showAlert(Login.this, "信息获取失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Login.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
				// Reached after every switch branch and after the JSON error path, so this is
				// where the dialog from loginServer closes on a server reply.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error" + statusCode, responseString);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				// Transport failures here use the net_text1 string resource rather than the
				// literal message the login request shows.
				Toast.makeText(Login.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				Toast.makeText(Login.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog!=null) {
					pDialog.dismiss();
				}
				Toast.makeText(Login.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				// Only delegates to the parent; no cleanup depends on it.
				super.onFinish();
			}
		});
	}
}
