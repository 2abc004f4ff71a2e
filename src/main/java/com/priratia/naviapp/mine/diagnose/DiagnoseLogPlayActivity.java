/*
 * Lists the .txt files in the app's external "/PriraTia-sdk/log" directory and replays a chosen
 * one through Log at an interval saved under the "Interval" preference. Playback state sits in the
 * static LogPLayState (0 stopped, 1 playing, 2 paused), so reopening this screen shows the state
 * left by an earlier instance. setLogPlayState turns that state into which buttons are enabled.
 * Starting playback closes this screen and opens PriraTia. Stopping calls Log from a background
 * thread, waits five seconds and then posts a message so the main thread can dismiss the progress
 * dialog.
 */
package com.priratia.naviapp.mine.diagnose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratia.api.services.log.Log;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志播放
 */
public class DiagnoseLogPlayActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Log log;
    private LinearLayout btnStart;
    private LinearLayout btnStop;
    private LinearLayout btnGoon;
    private LinearLayout btnDelete;
    private Button btnDec;
    private Button btnAdd;
    private Button btnStartChild;
    private Button btnStopChild;
    private Button btnDeleteChild;
    private Button btnGoonChild;
    private TextView tvSpeed;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String FilePath;
    List<String> listLog;
    ListView listView;
    private int selectPosition;
    MyAdapter myAdapter;
    /**
     * The initial 40 is always replaced in initWidget, either by the saved value or by 60.
     */
    private int playing_interval = 40;//日志回放时的间隔时间
    /**
     * setLogPlayState treats 0 as stopped and 2 as paused. The field is static, so it outlives the
     * finish() calls in onClick.
     */
    public static int LogPLayState = 0;//1为开始，2为停止
    private ProgressDialog myProgressDialog;//进度条对话框

    /**
     * This Handler is created during construction on the main thread, so it handles messages
     * there. Message 1 comes from the thread in deletePlayLog.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                myProgressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first, so the delayed message 1 cannot reach a dialog after
        // this screen is gone.
        myHandler.removeCallbacksAndMessages(null);
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logplay);
        context = this;
        FilePath = Util.getExternalDirectory(context) + "/PriraTia-sdk/log";
        initWidget();
        getLogList();
    }

    private void initWidget() {
        log = new Log();

        ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
        btnBack.setOnClickListener(this);

        btnStart = (LinearLayout) findViewById(R.id.logplay_btn_start);
        btnStart.setOnClickListener(this);

        btnStop = (LinearLayout) findViewById(R.id.logplay_btn_stop);
        btnStop.setOnClickListener(this);

        btnGoon = (LinearLayout) findViewById(R.id.logplay_btn_goon);
        btnGoon.setOnClickListener(this);

        btnDelete = (LinearLayout) findViewById(R.id.logplay_btn_delete);
        btnDelete.setOnClickListener(this);

        btnDec = (Button) findViewById(R.id.logplay_btn_dechigh);
        btnDec.setOnClickListener(this);

        btnAdd = (Button) findViewById(R.id.logplay_btn_addhigh);
        btnAdd.setOnClickListener(this);

        btnStartChild = (Button) findViewById(R.id.logplay_btn_start_btn);
        btnStopChild = (Button) findViewById(R.id.logplay_btn_stop_btn);
        btnDeleteChild = (Button) findViewById(R.id.logplay_btn_delete_btn);
        btnGoonChild = (Button) findViewById(R.id.logplay_btn_goon_btn);
        tvSpeed = (TextView) findViewById(R.id.logplay_text_speedhigh);

        sp = getSharedPreferences("SP", MODE_PRIVATE);
        editor = sp.edit();

        // -1 means no interval has been saved yet. In that case 60 is used, and setInterval saves
        // it and passes it to Log. A saved value only updates the label here and reaches Log
        // through the startPlayingLogFile call.
        playing_interval = sp.getInt("Interval", -1);
        if (playing_interval != -1) {
            tvSpeed.setText("" + playing_interval);
        } else {
            playing_interval = 60;
            setInterval();
        }

        // 60 is the lowest value decSpeed allows, so the minus button starts disabled at that
        // value.
        if (playing_interval == 60) {
            btnDec.setEnabled(false);
        }

        // Buttons are first set from the static state. getLogList can then disable all of them
        // again if no log files are found.
        setLogPlayState();
        // listView must be assigned here because onCreate calls getLogList next, and getLogList
        // sets its adapter.
        listView = (ListView) findViewById(R.id.logplay_listview);
    }

    /**
     * 显示对话框
     */
    public void showProgressDialog() {
        myProgressDialog = ProgressDialog.show(this, null, "停止播放需5秒准备时间，请稍后……");
    }

    /**
     * 获取文件夹下的日志列表
     */
    public void getLogList() {
        listLog = new ArrayList<>();
        File file = new File(FilePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    // The check compares the last three characters of the full path, so "a.txt"
                    // matches. A name ending in "txt" without a dot would match too.
                    if (f.isFile()
                            && (f.getPath().substring(f.getPath().length() - 3)).equals("txt")) {
                        listLog.add(f.getName());
                    }
                }
            }
        }

        // With no logs, all eight buttons are disabled whatever the playback state. This keeps
        // Start from reading listLog.get(selectPosition) on an empty list.
        if (listLog.size() == 0) {
            btnStart.setEnabled(false);
            btnDelete.setEnabled(false);
            btnStop.setEnabled(false);
            btnGoon.setEnabled(false);
            btnStartChild.setEnabled(false);
            btnDeleteChild.setEnabled(false);
            btnStopChild.setEnabled(false);
            btnGoonChild.setEnabled(false);
        }
        //listLog 里面放的是日志文件名（不是路径）
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new position is stored and the list is redrawn, so getView moves the
                // highlight. selectPosition starts at 0, so the first file is selected by default.
                selectPosition = position;
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 释放日志回放
     */
    private void deletePlayLog() {
        new Thread() {
            @Override
            public void run() {
                // stopPlayingLogFile runs off the main thread, and the sleep matches the five
                // seconds promised in the dialog text. If the thread is interrupted, message 1 is
                // never sent and the dialog stays open.
                super.run();
                try {
                    /**停止播放后等待5秒再关闭对话框*/
                    log.stopPlayingLogFile();
                    sleep(5000);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 控制按钮
     */
    private void setLogPlayState() {
        // A state outside 0 to 2 leaves every button as it was.
        switch (LogPLayState) {
            //已关闭
            case 0:
                btnStart.setEnabled(true);
                btnDelete.setEnabled(false);
                btnStop.setEnabled(false);
                btnGoon.setEnabled(false);

                btnStartChild.setEnabled(true);
                btnDeleteChild.setEnabled(false);
                btnStopChild.setEnabled(false);
                btnGoonChild.setEnabled(false);
                break;
            //播放中
            case 1:
                btnStart.setEnabled(false);
                btnDelete.setEnabled(true);
                btnStop.setEnabled(true);
                btnGoon.setEnabled(false);

                btnStartChild.setEnabled(false);
                btnDeleteChild.setEnabled(true);
                btnStopChild.setEnabled(true);
                btnGoonChild.setEnabled(false);
                break;
            //已暂停
            case 2:
                btnStart.setEnabled(false);
                btnDelete.setEnabled(true);
                btnStop.setEnabled(false);
                btnGoon.setEnabled(true);

                btnStartChild.setEnabled(false);
                btnDeleteChild.setEnabled(true);
                btnStopChild.setEnabled(false);
                btnGoonChild.setEnabled(true);
                break;
        }
    }

    private void setInterval() {
        tvSpeed.setText("" + playing_interval);
        log.setPlayingInterval(playing_interval);//设置日志回放时的间隔时间
        editor.putInt("Interval", playing_interval);
        editor.commit();
    }

    private int decSpeed(String str) {
        // The value is parsed from the label. Above 60 it drops by 10, for example 80 becomes 70
        // and then 60. At 60 it stays 60 and the minus button is disabled, so reaching the floor
        // takes one extra press.
        int speed = Integer.parseInt(str);
        if (speed > 60) {
            speed = speed - 10;
        } else {
            btnDec.setEnabled(false);
        }
        return speed;
    }

    private int addSpeed(String str) {
        // There is no upper limit. Any increase, for example 60 to 70, enables the minus button
        // again.
        int speed = Integer.parseInt(str);
        speed = speed + 10;
        btnDec.setEnabled(true);
        return speed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_poi_back:
                finish();
                break;
            case R.id.logplay_btn_dechigh:
                // The current value is read from tvSpeed rather than playing_interval. setInterval
                // keeps the two equal.
                playing_interval = decSpeed(tvSpeed.getText().toString());
                setInterval();
                break;
            case R.id.logplay_btn_addhigh:
                playing_interval = addSpeed(tvSpeed.getText().toString());
                setInterval();
                break;
            case R.id.logplay_btn_start:
                // The state is set to playing before the screen closes, so a reopened screen shows
                // Stop and Pause enabled. The third argument is passed through unchanged.
                LogPLayState = 1;
                setLogPlayState();
                log.startPlayingLogFile(FilePath + "/" + listLog.get(selectPosition) , playing_interval, 1);
                Intent intent = new Intent(this, PriraTia.class);
                finish();
                startActivity(intent);
                break;
            case R.id.logplay_btn_delete:
                // The dialog is shown before the thread starts, so the dialog exists by the time
                // the handler dismisses it.
                showProgressDialog();
                LogPLayState = 0;
                setLogPlayState();
                deletePlayLog();
                break;
            case R.id.logplay_btn_stop:
                // The stop button pauses playback and sets state 2. The goon button resumes from
                // that state.
                LogPLayState = 2;
                setLogPlayState();
                log.pausePlayingLogFile();
                break;
            case R.id.logplay_btn_goon:
                LogPLayState = 1;
                setLogPlayState();
                log.continuePlayingLogFile();
                break;
        }
    }

    /**
     * The adapter reads listLog directly and highlights the row at selectPosition.
     */
    class MyAdapter extends BaseAdapter {
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            return listLog.size();
        }

        @Override
        public Object getItem(int position) {
            return listLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows store their ViewHolder as the view's tag. Recycled rows fetch it back
            // instead of searching for the child views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DiagnoseLogPlayActivity.this).inflate(
                        R.layout.resource_logplay_listitem, null);
                viewHolder.textLog = (TextView) convertView
                        .findViewById(R.id.resource_logplay_listitem_text);
                viewHolder.btnItem = (RelativeLayout) convertView
                        .findViewById(R.id.resource_logplay_listitem_back);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == selectPosition) {
                viewHolder.btnItem.setBackgroundResource(R.drawable.mine_edit_back_f);
            } else {
                viewHolder.btnItem.setBackgroundResource(R.drawable.mine_edit_back_n);
            }

            viewHolder.textLog.setText(listLog.get(position));
            return convertView;
        }
    }

    /**
     * Holds the row's background container and its text view for reuse by getView.
     */
    class ViewHolder {
        RelativeLayout btnItem;
        TextView textLog;
    }
}
