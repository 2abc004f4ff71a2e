/*
 * Collects a new password for the phone number verified on ForgetPass and submits it together with
 * the phone and SMS code passed in the launching intent. onClick checks the password locally and
 * only then calls checkServer, which sends the result of Util_APP.md5s rather than the typed text.
 * On respCode 1 it sets Const.STATUS_ISCHANGEPWOK so ForgetPass can reset its form, then returns
 * to Login. Error codes and failed requests show an alert or toast and leave the user on this
 * screen.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class ForgetPassNew extends BaseActivity implements View.OnClickListener {

    private ImageView btn_leftTop;
    private TextView tv_poi_title;

    private EditText newPassEdit;
    private Button buttonSubmit;
    private MyProgressDialog pDialog;

    private String urlFindPass		= "http://usercenter.example:8181/mx_user_center/user/FindPassword?";
    /**
     * password holds the last value read in onClick; phone and valid_num are filled from the
     * intent in initData and sent unchanged.
     */
    private String password 			= "";
    private String phone 				= "";
    private String valid_num 		= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面的概要布局
        setContentView(R.layout.user_forgetpass_new);

        // initHead must run before initTitle, which writes to tv_poi_title. initData must run
        // before any submit can read phone and valid_num.
        initHead();
        initData();
        initTitle();

        //初始化控件
        initWidget();

    }


    /* 头标题 */
    protected void initHead() {
        //返回键
        btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
        if (btn_leftTop != null) {
            btn_leftTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    View view = getWindow().peekDecorView();// 当前焦点对象
                    if (view != null) {
                        // 隐藏键盘
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    finish();
                }
            });
        }
        //当前页面摽题
        tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
    }

    /**
     * The extras are read under the keys ForgetPass.startIntent writes. getStringExtra returns
     * null when a key is absent, for example when this screen is started without them.
     */
    private void initData(){
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        valid_num = intent.getStringExtra("valid_num");
    }

    private void initWidget() {
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
        newPassEdit = (EditText) findViewById(R.id.editText_new_pass);
    }

    private void initTitle(){
        tv_poi_title.setText(R.string.user_title7);
    }

    /**
     * 启动登录
     */
    private void startIntent() {
        Intent intent = new Intent();
        intent.setClass(ForgetPassNew.this, Login.class);
        // If Login is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes every activity above
        // it. finish then closes this screen in any case, so back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSubmit:
                // Checks run in order and stop at the first failure: empty, shorter than 6, longer
                // than 20, then a space. abc12 (5 characters) fails on length, abc 123 passes the
                // length checks but fails on the space, and abc1234 goes to checkServer. Only the
                // ordinary space character is searched for.
                password=newPassEdit.getText().toString();
                if("".equals(password)){
                    UI_Utility.showAlert(ForgetPassNew.this, "请输入密码");
                }else if(password.length()<6){
                    UI_Utility.showAlert(ForgetPassNew.this, "密码长度不能小于6位");
                }else if(password.length()>20){
                    UI_Utility.showAlert(ForgetPassNew.this, "密码长度不能超过20位");
                }else if(password.indexOf(" ")!= -1){
                    UI_Utility.showAlert(ForgetPassNew.this, "密码不能包含空格");
                }else{
                    //接口提交
                    checkServer();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提交新的密码
     */
    private void checkServer() {
        pDialog = new MyProgressDialog(this);
        pDialog.setMessage("修改中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("phone",phone);
        // The parameter carries the result of Util_APP.md5s applied to the password, not the typed
        // text itself.
        params.put("password",Util_APP.md5s(password));
        params.put("valid_num",valid_num);
        Util_APP.Log("url", urlFindPass);
        HttpUtil.get(ForgetPassNew.this,
                urlFindPass, params, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Util_APP.Log("response" + response.toString());
                        Util_APP.Log("response", response.toString());
                        try {
                            // -13 and -1 show their own alerts, and every other value other than 1
                            // falls back to the expired-code alert. Only on 1 is the flag set, and
                            // it is set before startIntent, so it is already true when ForgetPass
                            // next resumes.
                            switch (response.getInt("respCode")) {
                                case -13://该手机不存在
                                    UI_Utility.showAlert(ForgetPassNew.this,
                                            "手机号未绑定，无法找回密码");
                                    break;
                                case -1://验证码失效
                                    UI_Utility.showAlert(ForgetPassNew.this,
                                            "验证码失效，请重新发送");
                                    break;
                                case 1://找回成功
                                    Const.STATUS_ISCHANGEPWOK =true;
                                    startIntent();
                                    Toast.makeText(ForgetPassNew.this, R.string.user_zhaohui3, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    UI_Utility.showAlert(ForgetPassNew.this,
                                            "验证码失效，请重新发送");

                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPassNew.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                        // This runs after every branch and after a JSONException, so a success
                        // callback never leaves the dialog open.
                        pDialog.dismiss();
                    }

                    //请求失败方法
                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        // The three overloads handle error bodies that arrive as text, a JSON
                        // array or a JSON object. Each closes the dialog and shows the network
                        // toast, and the user stays here to retry.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Util_APP.Log("error" + statusCode, responseString);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPassNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPassNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPassNew.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
