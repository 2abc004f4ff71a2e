/*
 * Lets a signed-in user change the password: onCreate wires the back arrow, the title, the submit
 * button and the show-password checkbox, and a submit click runs onClick's local checks before
 * xiuServer sends the request. onClick copies the three trimmed field values into oldpass,
 * newpassword and repass, and xiuServer and its response handler read those fields later, so they
 * must be set first. The request carries Const.USER_ID and both passwords passed through
 * Util_APP.md5s. On respCode 1 the new value is stored in Const.USER_PASS and the login screen
 * replaces this one; every other outcome keeps the user here with an alert or toast.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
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

/**
 * 功能：修改密码页面展示（Activity）
 */
public class UpdatePass extends BaseActivity implements View.OnClickListener{
	
	private Button xiuButton;
	/**
	 * Set only by onClick from trimmed field text, then read by xiuServer and its success handler.
	 */
	private String oldpass,newpassword,repass;
	//指定url
	private String url="http://usercenter.example:8181/user_center/user/UpdatePsw?";
	//创建进度条
	private MyProgressDialog pDialog;
	//旧密码密码输入框
	private EditText oldpassEdit;
	//新密码输入框
	private EditText newpassEdit;
	//新密码再次输入框
	private EditText repassEdit;
	//密码显示checkbox
	private CheckBox checkBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init calls look views up. initHead must run before
		// initTitle, because tv_poi_title is only assigned in initHead and initTitle writes to it.
		setContentView(R.layout.user_xiupass);
		//初始化header
		initHead();
		//初始化，设置标题
		initTitle();
		//初始化控件
		initWidget();
	}

	
	//控件
	private ImageView btn_leftTop;
	private TextView tv_poi_title;
	
	/**
	 * 功能：初始化页面头部控件
	 */
	protected void initHead() {
		btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
		if (btn_leftTop != null) {
			btn_leftTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 尝试隐藏输入法
					View view = UpdatePass.this.getWindow().peekDecorView();// 用来获取输入法窗口
					// The keyboard is hidden through the decor view's window token before finish,
					// so it does not linger over the previous screen; a null decor view skips the
					// hide.
					if (view != null) {// 强制隐藏输入键盘
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					finish();// 退出activity
				}
			});
		}
		tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
	}

	/**
	 * 功能：初始化控件
	 */
	private void initWidget() {
		xiuButton=(Button)findViewById(R.id.buttonxiu);
		xiuButton.setOnClickListener(this);
		//初始化旧密码
		oldpassEdit=(EditText)findViewById(R.id.editText_oldpass);
		//初始化密码输入
		newpassEdit=(EditText)findViewById(R.id.editText_newpass);
		//初始化再次输入的密码
		repassEdit=(EditText)findViewById(R.id.editText_repassword);
		//初始化显示checkbox
		checkBox=(CheckBox)findViewById(R.id.checkBox1);
		// Only the new and repeat fields switch between plain and masked text; the old-password
		// field keeps its input type. After each setInputType the selection is moved to the text
		// length, e.g. 8 for an 8-character entry, so the cursor sits after the last character.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				//密码可见
				if(ischecked){
					//设置editText的inputType为可见密码，密码显示为字符
					newpassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					//设置repassedit的inputType为可见密码，密码显示为字符
					repassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					//得到新密码输入框的文字
					Editable etable = newpassEdit.getText();
					//设置新密码显示输入框到字符串最后
					Selection.setSelection(etable,etable.length());
					//得到重复输入密码框的文字
					Editable repassetable=repassEdit.getText();
					//设置重复输入密码的显示输入框到字符串最后
					Selection.setSelection(repassetable, repassetable.length());
					//密码不可见
				}else{
					//设置editText的inputType为password，密码显示为*
					newpassEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					//设置repassEdit的inputType为password，密码显示为*
					repassEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					//得到新密码输入框的文字
					Editable etable = newpassEdit.getText();
					//设置新密码显示输入框到字符串最后
					Selection.setSelection(etable,etable.length());
					//得到重复输入密码框的文字
					Editable repassetable=repassEdit.getText();
					//设置重复输入密码的显示输入框到字符串最后
					Selection.setSelection(repassetable, repassetable.length());
				}
			}
		});
	}
	
	/**
	 * 功能：界面标题初始化
	 */
	private void initTitle() {
		tv_poi_title.setText(R.string.user_title11);
	}
	
	/**
	 * 功能：启动新界面
	 */
	private void startIntent() {
		// Opens Login with fromUpatePass set to true and finishes this screen, so going back from
		// Login does not return here.
		Intent intent=new Intent();
		intent.setClass(UpdatePass.this, Login.class);
		intent.putExtra("fromUpatePass", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is routed here. The checks run in order, and the first one that
		// fails shows an alert and returns without a request.
		switch(v.getId()){
		case R.id.buttonxiu:
			//获取旧密码
			oldpass=oldpassEdit.getText().toString().trim();
			//获取新密码
			newpassword=newpassEdit.getText().toString().trim();
			//重新输入的新密码
			repass=repassEdit.getText().toString().trim();
			//判断旧密码不能为空
			if("".equals(oldpass)){
				UI_Utility.showAlert(UpdatePass.this, "旧密码不能为空");
				return;
			//判断新密码不能为空
			}else if("".equals(newpassword)){
				UI_Utility.showAlert(UpdatePass.this, "新密码不能为空");
				return;
			//密码不能有空格
			}else if(newpassword.indexOf(" ")!=-1||oldpass.indexOf(" ")!=-1){
				// The values were trimmed, so only inner spaces reach this check: "ab cdef" is
				// rejected, while " abcdef " was cut to "abcdef" and passes.
				UI_Utility.showAlert(UpdatePass.this, "密码含有空格");
				return;
			//密码长度应为6~20
			}else if(newpassword.length()<6||newpassword.length()>20){
				// The length rule applies to the trimmed new password only: 5 characters is
				// rejected, 6 and 20 pass, and 21 is rejected.
				UI_Utility.showAlert(UpdatePass.this, "密码长度应为6~20");
				return;
			//两次密码输入不一致
			}else{
				// The match with the repeated entry is the last check. A match leads straight to
				// xiuServer.
				if(repass!=null){
					if(!newpassword.equals(repass)){
						UI_Utility.showAlert(UpdatePass.this, "两次密码输入不一致");
						return;
					}
				}
				xiuServer();
			}
			break;
		default:
			break;
		}
	}

	private void xiuServer() {
		// A new dialog is made for each request and is not closed by touches outside it, so it
		// stays up while the request runs.
		pDialog = new MyProgressDialog(UpdatePass.this);
		pDialog.setMessage("修改中...");
		pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

		RequestParams params=new RequestParams();
		//设置编码格式为UTF-8
		params.setContentEncoding("UTF-8");
		//设置参数
		params.put("user_id", Const.USER_ID);
		//密码做MD5摘要
		params.put("old_psw", Util_APP.md5s(oldpass));
		params.put("new_psw", Util_APP.md5s(newpassword));
		//查看访问地址（不含密码参数）
		Util_APP.Log("url", url);
		//发送服务器请求
		HttpUtil.get(this, url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Util_APP.Log("response", response.toString());
				try {
					// respCode 1 means success and 2 means the old password was refused; -1 and
					// any other value show the generic failure alert. A missing or non-integer
					// respCode makes getInt throw JSONException, which shows the failure toast
					// instead.
					int respCode=response.getInt("respCode");
					switch(respCode){
					//修改成功
					case 1:
						//保存新密码的MD5摘要
						Const.USER_PASS=Util_APP.md5s(newpassword);
						//跳转到登陆界面
						startIntent();
						// Const.USER_PASS has already been replaced with the md5s value of the new
						// password, and startIntent has already opened Login and called finish
						// before this toast is raised.
						Toast.makeText(UpdatePass.this, R.string.user_xiupass1, Toast.LENGTH_SHORT).show();
						break;
					case 2:
						UI_Utility.showAlert(UpdatePass.this, "旧密码不正确");
						break;
					case -1:
						UI_Utility.showAlert(UpdatePass.this, "修改密码失败");
						break;
						//修改密码失败
					default:
						UI_Utility.showAlert(UpdatePass.this, "修改密码失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UpdatePass.this,
							getResources().getString(R.string.failure),
							Toast.LENGTH_SHORT).show();
				}
				// This is reached after every respCode branch and after a JSON error, so the
				// dialog closes in each of those cases.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				// The three onFailure overloads cover error bodies that arrive as text, as a JSON
				// array or as a JSON object. Each closes the dialog and shows the same
				// network-error toast; only this one logs the status code and body.
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (pDialog != null) {
					pDialog.dismiss();
				}
				Toast.makeText(UpdatePass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}

}
