/*
 * Runs the first half of a forgot-password flow: it checks a typed phone number, asks the user
 * center whether the number is bound, and if it is, requests an SMS code and starts a 100-second
 * countdown on the send button. A six-digit code typed afterwards is checked by the server, and on
 * success the phone and code are handed to ForgetPassNew. The three requests chain through
 * JsonHttpResponseHandler callbacks and share the pDialog field. The fields phone and valid_num
 * carry input from onClick to the requests and to startIntent, and Const.STATUS_ISCHANGEPWOK lets
 * onResume reset the form once a new password has been saved.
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
import com.loopj.android.http.RequestParams;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons use this activity as their listener, and onClick tells them apart by view id.
 */
public class ForgetPass extends BaseActivity implements View.OnClickListener {

    private ImageView btn_leftTop;
    private TextView tv_poi_title;

    private EditText phoneEdit, yanzhengEdit;
    private Button buttonyan, buttonBind;

    /**
     * Replaced by a new dialog in checkPhoneIsBind and checkServer; sendPhoneServer has no dialog
     * of its own and closes whichever one this field holds.
     */
    private MyProgressDialog pDialog;
    private TimeCount time;      //定时器

    /**
     * Base addresses of the three GET requests; each request method builds its parameters
     * separately and passes them with the URL to HttpUtil.get.
     */
    private String urlCheckValid = "http://usercenter.example:8181/mx_user_center/user/CheckValidNumUpt?";
    private String urlSend = "http://usercenter.example:8181/mx_user_center/user/SendPhoneValidNum?";
    private String urlBindPhone = "http://usercenter.example:8181/mx_user_center/user/GetUserPhoneInfo?";
    /**
     * phone and valid_num hold the last values read in onClick and are forwarded to ForgetPassNew
     * by startIntent.
     */
    private String phone 	= "";
    private int userId 		= 0;
    private String valid_num 	= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initHead looks up tv_poi_title before initTitle writes to it, and
        // initData creates the timer that sendPhoneServer later starts.
        super.onCreate(savedInstanceState);
        //设置界面的概要布局
        setContentView(R.layout.user_forgetpass);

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
        // The back icon is looked up by id and only wired up when the layout contains it.
        if (btn_leftTop != null) {
            btn_leftTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // peekDecorView can return null before the window has a decor view, so the
                    // keyboard is hidden only when there is a view to take the window token from.
                    View view = getWindow().peekDecorView();//当前焦点对象

                    if (view != null) {
                        //隐藏键盘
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
     * 100000 ms in 1000 ms steps gives a countdown of about 100 seconds, and onTick shows whole
     * seconds, so 99500 ms left is displayed as 99秒.
     */
    private void initData(){
        //定时器的初始化,倒计时为100s
        time = new TimeCount(100000, 1000);//第一个参数表示总时间，第二个参数表示间隔时间。意思就是每过一秒相执行以下new TimeCount(lm,1000)中的onTick方法
    }

    private void initWidget() {
        buttonyan=(Button) findViewById(R.id.buttonyan);
        buttonBind=(Button) findViewById(R.id.buttonbind);
        buttonyan.setOnClickListener(this);
        buttonBind.setOnClickListener(this);

        // setOnClickListener marks a view clickable, so this call has to come after the listener
        // is registered. Submitting stays off until sendPhoneServer gets respCode 1.
        buttonBind.setClickable(false);//提交按钮初始状态相当于不可用，点击时也没有任何触效果
        //输入框初始化
        phoneEdit=(EditText)findViewById(R.id.editText_phone);
        yanzhengEdit=(EditText)findViewById(R.id.editText_yanzheng);
    }

    private void initTitle(){
        tv_poi_title.setText(R.string.user_title6);
    }


    //进入设置新密码界面
    private void startIntent() {
        // The extra keys "phone" and "valid_num" must match the ones ForgetPassNew.initData reads.
        // This activity is not finished, so it stays beneath the next screen and its onResume runs
        // when the user comes back.
        Intent intent = new Intent();
        intent.setClass(ForgetPass.this, ForgetPassNew.class);
        intent.putExtra("phone",phone);
        intent.putExtra("valid_num",valid_num);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonyan:
                phone=phoneEdit.getText().toString();
                // An empty field gets its own message before the pattern is tried. The pattern
                // accepts exactly 11 digits that start with 1 and whose second digit is not 0:
                // 13812345678 passes, 10812345678 fails at the second digit, and the 10-digit
                // 1381234567 fails on length. Only a valid number starts a request.
                if("".equals(phone)){
                    phone="";
                    UI_Utility.showAlert(ForgetPass.this, "手机号码不能为空");
                }else if(!phone.matches("^[1][1-9][0-9]{9}$")){
                    UI_Utility.showAlert(ForgetPass.this, "请输入有效的手机号码");
                }else{
                    //验证手机号是否绑定
                    checkPhoneIsBind(phone);

                }
                break;
            case R.id.buttonbind:
                valid_num=yanzhengEdit.getText().toString();
                // The code must be exactly six ASCII digits: 123456 goes to checkServer, while
                // 12345 or 12a456 shows an alert and sends nothing.
                if(!valid_num.matches("^\\d{6}$")){
                    UI_Utility.showAlert(ForgetPass.this, "请输入正确的验证码");
                }else {//接口提交
                    checkServer();
                }
                break;

            default:
                break;
        }
    }

    /**验证手机号是否被绑定*/
    private void checkPhoneIsBind(String phone) {
        // This dialog stays open across the bind lookup and, if that succeeds, the send request
        // that follows. Touches outside it do not close it, so only the callbacks below dismiss
        // it.
        pDialog = new MyProgressDialog(this);
        pDialog.setMessage("发送中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("phone", phone);
        Util.Log("url", urlBindPhone + params.toString());
        HttpUtil.get(ForgetPass.this,
                urlBindPhone, params, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Util.Log("response", response.toString());
                        try {
                            // respCode decides the next step. 100 chains straight into
                            // sendPhoneServer and leaves pDialog open for that request's callbacks
                            // to close. 104 closes it and says the number is not bound. Any other
                            // code closes it with no message.
                            switch (response.getInt("respCode")) {
                                case 100://可以发送短信
                                    //发送手机验证码
                                    sendPhoneServer();
                                    break;
                                case 104://该手机号码没有被绑定
                                    pDialog.dismiss();
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "手机号未绑定，无法找回密码");
                                    break;
                                default:
                                    pDialog.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            // A missing or non-integer respCode ends up here, so the dialog is
                            // still closed and a generic failure toast is shown.
                            e.printStackTrace();
                            pDialog.dismiss();
                            Toast.makeText(ForgetPass.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    //请求失败方法
                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        // The three onFailure overloads cover error bodies that arrive as plain
                        // text, a JSON array or a JSON object. Each one closes the dialog and
                        // shows the network toast. The countdown has not started, so the send
                        // button can be tapped again.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Util.Log("error" + statusCode, responseString);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 验证手机验证码
     */
    private void checkServer() {
        // The request carries valid_num as its only parameter. The server answer 1 opens the
        // new-password screen, while -1 and every other value show the same expired-code alert, so
        // the user can send a new code.
        pDialog = new MyProgressDialog(this);
        pDialog.setMessage("验证中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("valid_num",valid_num);
        Util.Log("url", urlCheckValid);
        HttpUtil.get(ForgetPass.this,
                urlCheckValid, params, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        Util.Log("response", response.toString());
                        try {
                            switch (response.getInt("respCode")) {
                                case -1://验证失败
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "验证码失效，请重新发送");
                                    break;
                                case 1://验证成功
                                    startIntent();
                                    break;
                                default:
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "验证码失效，请重新发送");

                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPass.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                        // This runs after the switch, so every success outcome, including a
                        // JSONException, closes the dialog; on code 1, startIntent has already
                        // been called by then.
                        pDialog.dismiss();
                    }

                    //请求失败方法
                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Util.Log("error" + statusCode, responseString);
                        // The null check guards a callback arriving without a dialog; here
                        // checkServer always creates one before the request.
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 发送手机验证码
     */
    private void sendPhoneServer() {
        // This is only called from checkPhoneIsBind's respCode 100 branch. It relies on the dialog
        // that method left open, and every callback below closes it. The phone parameter comes
        // from the field set in onClick, which holds the same number checkPhoneIsBind was given.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        params.put("phone", phone);
        params.put("type",0);
        Util.Log("urlsend", urlSend + params.toString());
        HttpUtil.get(ForgetPass.this,
                urlSend, params, new JsonHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            switch (response.getInt("respCode")) {
                                case -1:
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "手机验证码发送失败");
                                    break;
                                case 1:
                                    // On respCode 1, the countdown locks the send button through
                                    // onTick and submitting becomes possible. -1 and any other
                                    // code only show a send-failure alert, and the submit button
                                    // stays as it was.
                                    time.start();
                                    buttonBind.setClickable(true);
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "手机验证码发送成功");
                                    break;
                                default:
                                    UI_Utility.showAlert(ForgetPass.this,
                                            "手机验证码发送失败");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ForgetPass.this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                        // This runs after every success outcome, closing the dialog that
                        // checkPhoneIsBind opened before chaining here.
                        pDialog.dismiss();
                    }

                    //请求失败方法
                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Util.Log("error" + statusCode, responseString);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(ForgetPass.this, getResources().getString(R.string.net_text1), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //finish 标志位
        if(Const.STATUS_ISCHANGEPWOK){
            time.cancel();
            buttonyan.setText("获取验证码");
            buttonyan.setClickable(true);
            phoneEdit.setText("");
            yanzhengEdit.setText("");
            Const.STATUS_ISCHANGEPWOK=false;
        }
    }

    /**
     * 倒计时方法
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            buttonyan.setText("重新验证");
            buttonyan.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Locking on every tick keeps the button disabled for the whole countdown, even if
            // something else makes it clickable in between.
            buttonyan.setClickable(false);
            // Integer division truncates, so 4999 ms shows as 4秒. onTick is not called at zero;
            // onFinish replaces the label instead.
            buttonyan.setText(millisUntilFinished / 1000 + "秒");
        }
    }


}
