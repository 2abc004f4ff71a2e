/*
 * Shows the signed-in user's account screen: the stored phone number in masked form, plus rows
 * that open the phone and password change screens, check device binding before unbinding, or log
 * out. onCreate finds the views and routes row clicks to onClick, and onResume rereads the phone
 * number from the auto_login preferences each time the screen comes back. The unbind row sends a
 * binding-status query, and only a reply code of 100 leads to a confirmation dialog that opens
 * UnBindValidate. The logout row sends a request whose success code of 1 clears the stored
 * preferences, resets the shared login fields in Const and opens Login. Both requests keep their
 * progress dialog in the shared pDialog field, shown before the call and dismissed in the success
 * and failure callbacks overridden here.
 */
package com.priratia.naviapp.mine.userlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：我的信息界面
 */
public class MyUserInfo extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageView btn_leftTop;

    /**
     * 标题文字
     */
    private TextView tv_poi_title;

    /**
     * 手机号码控件
     */
    private TextView phoneText;

    /**
     * 手机号更新控件
     */
    private RelativeLayout phoneRe;

    /**
     * 密码模块更新控件
     */
    private RelativeLayout passRe;

    /**
     * 注销控件
     */
    private RelativeLayout zhuxiaoRe;

    /**
     * 解绑控件
     */
    private RelativeLayout linearunbind;

    /**
     * 注销URL链接
     */
    private String urlUserLogout = "http://usercenter.example:8181/user_center/user/UserLogout?";

    /**
     * 解绑 urlCheckBinding
     */
    private String urlCheckBinding = "http://auth.example:8181//auth/is_device_binding?";

    /**
     * 进度框
     */
    private MyProgressDialog pDialog;

    /**
     * 保存登录信息 文件名
     */
    private static final String AUTO_LOGIN = "auto_login";

    /**
     * 确认解绑对话框
     */
    private MyConfirmDialog myConfirmDialog;

    /**
     * Activity context kept so the confirm dialog built inside unbind can be given this screen as
     * its owner.
     */
    private Context mContext;

    /**
     * The order matters: initHead must run before initTitle, which writes to the title view
     * initHead looks up, and initWidget must run before onResume, which writes into phoneText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_myuser);
        mContext = this;
        initHead();
        initTitle();
        initWidget();
    }

    /**
     * 初始化标题模块
     */
    protected void initHead() {
        // The back image is null-checked because the layout may not include it; without it the
        // title is still looked up below.
        btn_leftTop = (ImageView) findViewById(R.id.iv_poi_back);
        if (btn_leftTop != null) {
            btn_leftTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // peekDecorView returns null if the window has no decor view yet, so the
                    // keyboard is hidden only when there is a window token to hide it from, then
                    // the screen closes.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    finish();
                }
            });
        }
        tv_poi_title = (TextView) findViewById(R.id.tv_poi_title);
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // These lookups are not null-checked, so the user_myuser layout must contain all four rows
        // and the phone text, or the listener calls below throw.
        phoneRe = (RelativeLayout) findViewById(R.id.linearphone);
        passRe = (RelativeLayout) findViewById(R.id.linearpass);
        zhuxiaoRe = (RelativeLayout) findViewById(R.id.linearzhuxiao);
        linearunbind = (RelativeLayout) findViewById(R.id.linearunbind);
        phoneRe.setOnClickListener(this);
        linearunbind.setOnClickListener(this);
        passRe.setOnClickListener(this);
        zhuxiaoRe.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in onCreate means the shown number is refreshed whenever this
        // screen returns to the foreground, including after a screen started from it closes; a
        // missing key gives an empty string.
        String phone = getSharedPreferences(AUTO_LOGIN, Context.MODE_PRIVATE).getString(
                "user_phone", "");
        // Masks the middle four digits only when the value is exactly eleven digits, e.g.
        // 13812345678 becomes 138****5678; any other value, including the empty default, is shown
        // unchanged.
        phone = phone
                .replaceAll(
                        "^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");//将手机号封装成(156****0000)的格式
        phoneText.setText(phone);
    }

    /**
     * 初始化标题区域
     */
    private void initTitle() {
        // Depends on initHead having already assigned tv_poi_title.
        tv_poi_title.setText(R.string.user_title3); // 标题文字

    }

    /**
     * 控件的点击事件处理
     */
    @Override
    public void onClick(View view) {

        // Phone and password rows open their screens directly, while unbind and logout first go to
        // the server and act on its reply.
        switch (view.getId()) {
            case R.id.linearphone:
                // 手机号码变更
                startActivity(new Intent().setClass(this, UpdatePhone.class));
                break;
            case R.id.linearpass:
                // 密码变更
                startActivity(new Intent().setClass(this, UpdatePass.class));
                break;
            case R.id.linearunbind:
                // 解绑
                getIsDeviceBinding();
                break;
            case R.id.linearzhuxiao:
                zhuxiaoServer();
                // 注销
                break;
        }
    }

    /**
     * 解绑方法
     */
    private void unbind() {
        // Only a local confirmation; the dialog is held in a field so its own click listener can
        // dismiss it before opening UnBindValidate, and cancelling leaves nothing changed.
        myConfirmDialog = new MyConfirmDialog(mContext, R.style.MyDialog,
                "提示", " 解绑后再绑定需要重新购买才能绑定，您确定进行解绑吗？", "解绑", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myConfirmDialog.dismiss();
                        startActivity(new Intent(MyUserInfo.this, UnBindValidate.class));
                    }
                });

        myConfirmDialog.show();

    }

    /**
     * 检查设备绑定状态
     */

    private void getIsDeviceBinding() {

        // A new dialog is created on each click and stored in the shared field; touches outside it
        // do not close it, so it stays until a callback dismisses it.
        pDialog = new MyProgressDialog(this);
        pDialog.setMessage("加载中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The user id and device number come from the static Const values, with a fixed product_id
        // sent alongside them.
        params.put("user_id", Const.USER_ID);
        params.put("product_id", 40200);
        params.put("device_no", Const.DEVICE_NO);

        Util.Log("urlUserInfo", urlCheckBinding + params.toString());
        // The reply is expected as a JSON object; the JSONObject overloads of onSuccess and
        // onFailure handle it.
        HttpUtil.get(this, urlCheckBinding, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Stays 0 if respCode cannot be read, but that case goes to the catch block, not
                // the switch.
                int respCode = 0;

                try {
                    respCode =
                            response.getInt("respCode");

                    // Only 100 proceeds to the unbind confirmation; -103, -104 and -105 share the
                    // not-bound alert, while -100 and any other code show the server error alert.
                    switch (respCode) {
                        case 100:
                            // 解绑
                            unbind();

                            break;
                        case -100:
                            UI_Utility.showAlert(MyUserInfo.this, "服务器错误");
                            break;
                        case -103:
                        case -104:
                        case -105:
                            UI_Utility.showAlert(MyUserInfo.this, "您未绑定此设备，本次解绑无效");
                            break;

                        default:
                            UI_Utility.showAlert(MyUserInfo.this, "服务器错误");
                            break;
                    }

                } catch (JSONException e) {
                    // Reached when the reply lacks an integer respCode; the user sees the generic
                    // failure toast instead of an alert.
                    e.printStackTrace();
                    Toast.makeText(MyUserInfo.this,
                            getResources()
                                    .getString(R.string.failure),
                            Toast.LENGTH_SHORT)
                            .show();
                }

                // Runs after both the switch and the catch, so the dialog closes whatever the
                // reply held, and after unbind has shown its confirmation.
                pDialog.dismiss();
            }

            // The three onFailure overloads cover a plain-text, JSON array or JSON object error
            // body; each closes the dialog and shows the same network toast, and only this one
            // logs the status and body.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Util.Log("error" + statusCode, responseString);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            // Adds nothing to the default; the dialog is closed in the result callbacks rather
            // than here.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 注销处理
     */
    private void zhuxiaoServer() {

        // Same dialog handling as the binding check, so one shared field serves both requests.
        pDialog = new MyProgressDialog(this);
        pDialog.setMessage("注销中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // Only the user id is sent; the device number plays no part in logout.
        params.put("user_id", Const.USER_ID);

        Util.Log("urlsend", urlUserLogout + params.toString());

        HttpUtil.get(this, urlUserLogout, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int respCode = 0;

                try {
                    respCode = response.getInt("respCode");

                    switch (respCode) {
                        // Code 1 is the only reply treated as a completed logout; every step below
                        // runs only in this case.
                        case 1:

                            // 修改登陆状态为 “未登陆”
                            Const.LOGIN_STATUS = Const.LoginStatus.UNLOGIN;
                            // Clearing the whole auto_login file also removes user_phone, the
                            // value onResume reads for the masked number.
                            SharedPreferences sp = getSharedPreferences(AUTO_LOGIN,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.clear();
                            edit.commit();

                            // 注销后重置登录信息
                            Const.UID = 0;
                            // With the UID line above, this puts the login fields in Const back to
                            // their logged-out values so other screens reading them no longer see
                            // this user.
                            Const.USER_DEVICE_NO = "";
                            Const.USER_ID = 0;
                            Const.USER_NAME = "";
                            Const.USER_PHONE = "";
                            Const.USER_MAIL = "";
                            // The group id goes back to 1, not 0, unlike the numeric ids above.
                            Const.USER_GROUP_ID = 1;

                            // 返回至登录画面
                            startActivity(new Intent().setClass(MyUserInfo.this, Login.class));
                            Toast.makeText(MyUserInfo.this, "注销成功",
                                    Toast.LENGTH_SHORT).show();
                            // Finishing after starting Login removes this screen from the back
                            // stack, so going back from Login does not return to an account view
                            // for a cleared user.
                            finish();
                            break;

                        // -1 and every other code show the same logout-failed alert, and nothing
                        // stored is changed.
                        case -1:
                            UI_Utility.showAlert(MyUserInfo.this, "注销失败");
                            break;

                        default:
                            UI_Utility.showAlert(MyUserInfo.this, "注销失败");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyUserInfo.this,
                            getResources()
                                    .getString(R.string.failure),
                            Toast.LENGTH_SHORT)
                            .show();
                }

                // Closes the dialog after every reply, including the success path, which has
                // already started Login and called finish.
                pDialog.dismiss();
            }

            // As in the binding check, the three overloads handle the three error body shapes the
            // same way and leave all stored login state untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Util.Log("error" + statusCode, responseString);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                if (pDialog != null) {
                    pDialog.dismiss();
                }

                Toast.makeText(MyUserInfo.this,
                        getResources()
                                .getString(R.string.net_text1),
                        Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
