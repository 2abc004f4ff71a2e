/*
 * Drives the personal-center screen: onCreate makes this activity the click listener of every
 * entry row, and onClick sends each row to its screen or to a toast. onStart re-reads counts from
 * EDBUserdata each time the screen becomes visible and sets three flags that decide whether the
 * collection, camera and history entries open. onResume redraws the login button from
 * Const.LOGIN_STATUS and the auto_login preferences. When the user is logged in, the order entry
 * posts an encoded request behind a progress dialog and forwards a respCode 100 response to
 * OrderInfoDetailActivity as a JSON string.
 */
package com.priratia.naviapp.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.bluetooth.HUDActivity;
import com.priratia.naviapp.mine.camera.CameraActivity;
import com.priratia.naviapp.mine.carmodecheck.CheckCarMode;
import com.priratia.naviapp.mine.carmodecheck.CommodityBeen;
import com.priratia.naviapp.mine.carmodecheck.OrderBeen;
import com.priratia.naviapp.mine.collectionmanager.CollectionManagerActivity;
import com.priratia.naviapp.mine.downloadmanager.DownloadManagerActivity;
import com.priratia.naviapp.mine.historydestination.HistoryDestinationActivity;
import com.priratia.naviapp.mine.orderinfo.OrderInfoDetailActivity;
import com.priratia.naviapp.mine.setting.SettingActivity;
import com.priratia.naviapp.mine.userlogin.Login;
import com.priratia.naviapp.mine.userlogin.MyUserInfo;
import com.priratia.naviapp.mine.version.VersionActivity;
import com.priratia.naviapp.sdl.service.SDLActivity;
import com.priratia.naviapp.sdl.service.SDLCorrelation;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面：个人中心界面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onStart from EDBUserdata counts and read in onClick; they stay false until the first
     * onStart runs.
     */
    private boolean isCollectionValueble, isHistoryDestinationValueble, isCameraValueble;
    private Button btnLogin;
    /**
     * Recreated on every order request; the response callbacks dismiss whichever dialog this field
     * holds at that moment.
     */
    private MyProgressDialog pDialog;//等待框
    private List<CommodityBeen> commodityBeens;
    /**
     * Last toast shown through initToastAndShow, kept so the next message can cancel it.
     */
    private Toast mCurrentToast;
    private Context mContext;
    private CheckCarMode checkCarMode;
    private CommodityBeen commodityBeen;
    private OrderBeen orderBeen;
    /**
     * Name of the preferences file read in onResume for user_name, user_pwd and expired.
     */
    private static final String AUTO_LOGIN = "auto_login";
    private String urlOrderInfo = "http://shop-auth.example:8181/shop/order/order_get_list.html";//订单信息  地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine1);
        // initWidget runs before initData, so mContext is still null while the views are wired; it
        // is set before any click can arrive, which onClick and the order request rely on.
        initWidget();
        initData();
    }

    private void initData() {
        mContext = this;
        checkCarMode = new CheckCarMode(mContext);
    }

    private void initWidget() {
        ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
        btnBack.setOnClickListener(this);
        RelativeLayout btnSetting = (RelativeLayout) findViewById(R.id.mine_btn_setting);
        btnSetting.setOnClickListener(this);
        RelativeLayout btnCollectionManager = (RelativeLayout) findViewById(R.id.mine_btn_collectionmanager);
        btnCollectionManager.setOnClickListener(this);
        RelativeLayout btnCameraManager = (RelativeLayout) findViewById(R.id.mine_btn_cameramanager);
        btnCameraManager.setOnClickListener(this);
        RelativeLayout btnVersion = (RelativeLayout) findViewById(R.id.mine_btn_version);
        btnVersion.setOnClickListener(this);
        RelativeLayout btnHistoryDestination = (RelativeLayout) findViewById(R.id.mine_btn_historydestination);
        btnHistoryDestination.setOnClickListener(this);
        RelativeLayout btnConnection = (RelativeLayout) findViewById(R.id.mine_btn_connection);
        btnConnection.setOnClickListener(this);

        //免责声明
        RelativeLayout mine_btn_mianze = (RelativeLayout) findViewById(R.id.mine_btn_mianze);
        mine_btn_mianze.setOnClickListener(this);
        //连接hud按钮
        RelativeLayout mine_btn_connection_hud = (RelativeLayout) findViewById(R.id.mine_btn_connection_hud);
        mine_btn_connection_hud.setOnClickListener(this);

        RelativeLayout mine_btn_download = (RelativeLayout) findViewById(R.id.mine_btn_download);
        mine_btn_download.setOnClickListener(this);

        btnLogin = (Button) findViewById(R.id.mine_btn_login);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.mine_btn_order).setOnClickListener(this);

        /*显示hud*/
        SharedPreferences sp = getSharedPreferences("HUD_IMG", 0);
        // The download row and its icon are shown when a file named _9_ exists under
        // CommonVar.FilePath or the HUD_IMG preferences hold any hasHud string, and are GONE
        // otherwise; this is decided once per onCreate, so a change shows only after the activity
        // is recreated.
        File backDoor = new File(CommonVar.FilePath + "/_9_");
        if (backDoor.exists()||sp.getString("hasHud",null) != null){ //后门按钮
            mine_btn_download.setVisibility(View.VISIBLE);
            findViewById(R.id.mine_iv_download).setVisibility(View.VISIBLE);
        } else {
            mine_btn_download.setVisibility(View.GONE);
            findViewById(R.id.mine_iv_download).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed on every onStart, so returning from a manager screen where data was added or
        // deleted updates which entries open.
        EDBUserdata mEDBUserdata = new EDBUserdata();
        // The collection flag is true if any of the favorite, home or memo counts is positive; the
        // chain stops at the first positive count, so later counts are not queried.
        if (mEDBUserdata.getFavorPointCount() > 0) {
            isCollectionValueble = true;
        } else if (mEDBUserdata.getHomePointCount() > 0) {
            isCollectionValueble = true;
        } else if (mEDBUserdata.getMemoPointCount() > 0) {
            isCollectionValueble = true;
        } else {
            isCollectionValueble = false;
        }
        if (mEDBUserdata.getEEyePointCount() > 0) {
            isCameraValueble = true;
        } else {
            isCameraValueble = false;
        }
        int destCount = mEDBUserdata.getDestHistListCount();
        if (destCount > 0) {
            isHistoryDestinationValueble = true;
        } else {
            isHistoryDestinationValueble = false;
        }
    }

    /**
     * 初始化并显示Toast
     */
    private void initToastAndShow(String msg) {
        // Cancelling the previous toast before making a new one makes rapid clicks replace the
        // message instead of queuing several toasts.
        if (mCurrentToast == null) {
            mCurrentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {

            mCurrentToast.cancel();
            mCurrentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }
        mCurrentToast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView mineTextView = (TextView) findViewById(R.id.mine_login);
        SharedPreferences sp = getSharedPreferences(AUTO_LOGIN, 0);
        // The default is the login prompt text, so a missing user_name key leaves the prompt shown
        // rather than an empty name.
        String username = sp.getString("user_name",getResources().getString(R.string.mine_user_login_text));
        mineTextView.setText(username);// 返回时判断是否登录
        // An active login decides the icon first; otherwise the saved credentials decide it.
        if (Const.LOGIN_STATUS == Const.LoginStatus.LOGINED){
            btnLogin.setBackgroundResource(R.drawable.mine_user_login_selector);
        } else {
            String password = sp.getString("user_pwd","");
            long expired = sp.getLong("expired",0);
            Date date = new Date();
            // Example: with nothing saved, user_pwd is empty and expired is 0, so any current time
            // exceeds it and the unlogged icon and prompt text are shown; a saved name and
            // password with expired in the future keep the logged-in icon even though the status
            // is not LOGINED.
            if ("".equals(username) || "".equals(password) || date.getTime()>expired){
                btnLogin.setBackgroundResource(R.drawable.mine_user_unlogin_selector);
                mineTextView.setText(getResources().getString(R.string.mine_user_login_text));
            } else {
                btnLogin.setBackgroundResource(R.drawable.mine_user_login_selector);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_poi_back:
                this.finish();
                break;
            case R.id.mine_btn_connection://连接界面
                Intent intentConnection = new Intent(mContext, SDLActivity.class);
                intentConnection.putExtra("broadcast",2);
                startActivity(intentConnection);
                break;
            case R.id.mine_btn_login:
                // Status is compared by getValue(): LOGINING only gets a toast, LOGINED opens the
                // user info screen and any other value opens Login.
                if (Const.LOGIN_STATUS.getValue() == Const.LoginStatus.LOGINING.getValue()) {
                    initToastAndShow("正在登录中...");
                } else if (Const.LOGIN_STATUS.getValue() == Const.LoginStatus.LOGINED.getValue()) {
                    intent = new Intent(this, MyUserInfo.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_btn_order:
                // Only a LOGINED status sends the request, which carries Const.USER_ID; LOGINING
                // and any other status only show a toast.
                if (Const.LOGIN_STATUS.getValue() == Const.LoginStatus.LOGINING.getValue()) {
                    initToastAndShow("正在登录中...");
                } else if (Const.LOGIN_STATUS.getValue() == Const.LoginStatus.LOGINED.getValue()) {
                    getOrderInfoFormServer();
                } else {
                    initToastAndShow("未登录");
                }
                break;
            case R.id.mine_btn_collectionmanager:
                // The collection, camera and history entries open only when the matching flag from
                // onStart is true; otherwise a toast says there is no data yet.
                if (isCollectionValueble == true) {
                    intent = new Intent(this, CollectionManagerActivity.class);
                    startActivity(intent);
                } else {
                    initToastAndShow("您暂无收藏数据，添加收藏点后才能进入收藏管理");
                }
                break;
            case R.id.mine_btn_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_btn_cameramanager:
                if (isCameraValueble == true) {
                    intent = new Intent(this, CameraActivity.class);
                    startActivity(intent);
                } else {
                    initToastAndShow("您暂无电子眼数据，添加电子眼后才能进入电子眼管理");
                }
                break;
            case R.id.mine_btn_historydestination:
                if (isHistoryDestinationValueble == true) {
                    intent = new Intent(this, HistoryDestinationActivity.class);
                    startActivity(intent);
                } else {
                    initToastAndShow("您暂无历史目的地数据，设置目的地后才能进入历史目的地管理");
                }
                break;
            case R.id.mine_btn_version:
                intent = new Intent(this, VersionActivity.class);
                startActivity(intent);
                break;
            // Reachable only when initWidget made the download row visible.
            case R.id.mine_btn_download:
                intent = new Intent(this, DownloadManagerActivity.class);
                startActivity(intent);
            break;
            case R.id.mine_btn_mianze:
                intent = new Intent(this, SDLCorrelation.class);
                startActivity(intent);
                break;
            case R.id.mine_btn_connection_hud:
                intent = new Intent(this, HUDActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取服务器订单数据
     */
    private void getOrderInfoFormServer() {
        // A new dialog is made and shown before the request, and outside touches do not cancel it;
        // the failure and success callbacks dismiss it.
        pDialog = new MyProgressDialog(mContext);
        pDialog.setMessage("加载中...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // The body holds user_id and param, where param is the Util_APP.encode output of the JSON
        // from getParamOrder.
        params.put("user_id", Const.USER_ID);// 用户id
        params.put("param", getParamOrder());
        Util_APP.Log("url", urlOrderInfo + params.toString());

        HttpUtil.post(mContext, urlOrderInfo, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Util_APP.Log("error" + statusCode, "error" + responseString);
                // A failed request, whatever its status code, dismisses the dialog and shows the
                // net_text1 message.
                if (pDialog != null)
                    pDialog.dismiss();
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.net_text1),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String arg2) {

                if (pDialog != null)
                    pDialog.dismiss();
                try {
                    // response starts as an empty object, so a null or empty decoded body still
                    // reaches getInt, which then throws JSONException and lands in the catch that
                    // shows the failure message.
                    JSONObject response = new JSONObject();
                    String returnStr = Util_APP.decode(arg2);
                    Util_APP.Log("response", returnStr + "");
                    if (null != returnStr && !"".equals(returnStr)) {
                        response = new JSONObject(returnStr);
                    }
                    int respCode = response.getInt("respCode");
                    // Only 100 opens the detail screen; 202 and 302 show alerts, and any other
                    // code only closes the dialog.
                    switch (respCode) {
                        case 100:
                            // The whole response object, including respCode, is serialised again
                            // and handed on as the intent extra.
                            String json = response.toString();
                            startForActivity(json);
                            break;
                        case 202:
                            UI_Utility.showAlert(mContext, "请求参数错误!");
                            break;
                        case 302:
                            UI_Utility.showAlert(mContext, "服务器错误!");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(R.string.failure),
                            Toast.LENGTH_SHORT).show();
                }
                if (pDialog.isShowing())
                    pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void startForActivity(String content) {
        // Started from mContext, which is this activity, so no new-task flag is needed.
        Intent intent = new Intent();
        intent.setClass(mContext, OrderInfoDetailActivity.class);
        intent.putExtra("orderinfodetail", content);
        startActivity(intent);
    }

    private String getParamOrder() {
        // Builds the single-field JSON {"productLine":40200}, logs the plain text and returns it
        // after Util_APP.encode; if put throws, the catch only logs and the encoded text of the
        // empty object is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("productLine",40200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = json.toString();
        Util_APP.Log("response", param);
        String ret = Util_APP.encode(param);
        return ret;
    }
}
