/*
 * Shows a diagnostics screen whose switches are saved in the private "SP" preferences under the
 * keys AutoSrchSP, SaveMMLog and SaveGSMLog. The auto-search and MM log switches are also passed
 * on to a Log instance. Saved values are read back into the check boxes when the screen is built,
 * and MyCheckBoxListener writes every later change back and commits it. Buttons open log playback,
 * save a history log, switch to the link screen, or decode a typed mcode to coordinates and open a
 * map screen with them.
 */
package com.priratia.naviapp.mine.diagnose;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priratia.api.model.LonLat;
import com.priratia.api.services.log.Log;
import com.priratia.api.util.Util;
import com.priratia.naviapp.MayLinkActivity;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.utils.UI_Utility;

/**
 * 日志诊断界面
 */
public class DiagnoseActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox checkMMState;
    private CheckBox checkAutoSearch;
    private CheckBox checkMMLog;
    private CheckBox checkGSMLog;
    private Log log;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        initWidget();
    }

    /**
     * 初始化配置
     */
    private void initWidget() {
        log = new Log();
        MyCheckBoxListener myCheckBoxListener = new MyCheckBoxListener();

        sp = getSharedPreferences("SP", MODE_PRIVATE);
        editor = sp.edit();

        ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
        btnBack.setOnClickListener(this);

        checkMMState = (CheckBox) findViewById(R.id.diagnose_check_mmstate);
        checkMMState.setOnCheckedChangeListener(myCheckBoxListener);

        checkAutoSearch = (CheckBox) findViewById(R.id.diagnose_check_autosearch);
        // -1 marks a missing key. Any value other than 0 or 1 lands in the else branch, which
        // unchecks the box, tells Log 0 and stores 0, so later launches take the normal path.
        int AutoSrchSP = sp.getInt("AutoSrchSP", -1);
        if (0 == AutoSrchSP) {
            checkAutoSearch.setChecked(false);
        } else if (1 == AutoSrchSP) {
            checkAutoSearch.setChecked(true);
        } else {
            checkAutoSearch.setChecked(false);
            log.setAutoSrchSP(0);
            editor.putInt("AutoSrchSP", 0);
            editor.commit();
        }

        // The listener is attached only after the saved state is restored, so the setChecked calls
        // above do not write back or call Log again.
        checkAutoSearch.setOnCheckedChangeListener(myCheckBoxListener);

        checkMMLog = (CheckBox) findViewById(R.id.diagnose_check_mmlog);
        // This follows the same rule as AutoSrchSP: a missing or unknown value is reset to 0 and
        // MM log saving is stopped.
        int SaveMMLog = sp.getInt("SaveMMLog", -1);
        if (0 == SaveMMLog) {
            checkMMLog.setChecked(false);
        } else if (1 == SaveMMLog) {
            checkMMLog.setChecked(true);
        } else {
            checkMMLog.setChecked(false);
            log.stopSaveMMLog();
            editor.putInt("SaveMMLog", 0);
            editor.commit();
        }
        checkMMLog.setOnCheckedChangeListener(myCheckBoxListener);

        LinearLayout btnPlayLog = (LinearLayout) findViewById(R.id.diagnose_linear_playlog);
        btnPlayLog.setOnClickListener(this);

        Button btnHistoryLog = (Button) findViewById(R.id.diagnose_btn_historylog);
        btnHistoryLog.setOnClickListener(this);

        findViewById(R.id.diagnose_btn_openmap).setOnClickListener(this);
        findViewById(R.id.mine_btn_connection).setOnClickListener(this);

        checkGSMLog = (CheckBox) findViewById(R.id.diagnose_check_gsmlog);
        // This listener is attached before the restore. A saved 1 therefore fires
        // onCheckedChanged, which writes 1 again and commits. A saved 0 changes nothing, because
        // the box is already unchecked.
        checkGSMLog.setOnCheckedChangeListener(myCheckBoxListener);

        // The default here is 0 and there is no reset branch. A stored value other than 0 or 1
        // leaves the box in its layout state and keeps that value.
        int SaveGSMLog = sp.getInt("SaveGSMLog", 0);
        if (SaveGSMLog == 0) {
            checkGSMLog.setChecked(false);
        } else if (SaveGSMLog == 1) {
            checkGSMLog.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_poi_back:
                finish();
                break;
            case R.id.diagnose_linear_playlog:
                intent = new Intent(this, DiagnoseLogPlayActivity.class);
                startActivity(intent);
                break;
            case R.id.diagnose_btn_historylog:
                // This only asks the screen's Log instance to save. The argument is passed through
                // unchanged.
                log.saveLog(1);
                break;
            case R.id.mine_btn_connection:
                // This opens car mode on MayLinkActivity and then closes this screen, so Back does
                // not return here.
                startCarMode(MayLinkActivity.class);
                finish();
                break;
            case R.id.diagnose_btn_openmap:
                EditText et_mcode = (EditText) findViewById(R.id.diagnose_et_mcode);
                String mcode = et_mcode.getText().toString();
                // An empty field shows an alert and returns before any conversion.
                if (mcode.length() == 0) {
                    UI_Utility.showAlert(this, "请输入mcode");
                    return;
                }
                // Dashes are removed before the string is decoded, for example "12-34-56" becomes
                // "123456". The dash-free form is also what goes into the MCODE extra.
                mcode = mcode.replaceAll("-", "");
                char[] CharMCode = mcode.toCharArray();
                LonLat lonlat = new LonLat();
                // convertMcodeToGeo fills lonlat in place. A false result means the code could not
                // be decoded, so an alert is shown and no screen opens.
                boolean conResult = Util.convertMcodeToGeo(CharMCode, lonlat);
                if (!conResult) {
                    UI_Utility.showAlert(this, "mcode值无效");
                    return;
                }
                intent = new Intent(this, DiagnoseOpenMapActivity.class);
                intent.putExtra("MCODE", mcode);
                intent.putExtra("LAT", lonlat.lat);
                intent.putExtra("LON", lonlat.lon);
                startActivity(intent);
                break;
        }
    }

    /**
     * 日志诊断界面checkBox监听
     */
    class MyCheckBoxListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == checkMMState) {
            } else if (buttonView == checkAutoSearch) {
                if (isChecked) {
                    log.setAutoSrchSP(1);
                    editor.putInt("AutoSrchSP", 1);
                } else {
                    log.setAutoSrchSP(0);
                    editor.putInt("AutoSrchSP", 0);
                }
            } else if (buttonView == checkMMLog) {
                if (isChecked) {
                    log.startSaveMMLog();
                    editor.putInt("SaveMMLog", 1);
                } else {
                    log.stopSaveMMLog();
                    editor.putInt("SaveMMLog", 0);
                }
            }

            // The GSM box is matched by its view id in a separate if, not in the else-if chain
            // above. Only the preference is updated, and Log is not called.
            if (buttonView.getId() == R.id.diagnose_check_gsmlog) {
                if (isChecked) {
                    editor.putInt("SaveGSMLog", 1);
                } else {
                    editor.putInt("SaveGSMLog", 0);
                }
            }
            // One commit runs for every check change, whichever box fired.
            editor.commit();
        }
    }
}
