/*
 * Lists the ".txt" logs from the log directory in a ListView, and the highlighted row picks the
 * file that Start hands to Log. The start, stop, continue and delete buttons move a shared state
 * between 0 (idle), 1 (playing) and 2 (paused), and setLogPlayState then enables only the buttons
 * valid in that state. The interval is changed in steps of 10 and is never lowered below 60 by the
 * minus button; each change goes to Log and is saved. Delete calls Log's stop on a worker thread
 * and shows a dialog that a Handler closes five seconds later.
 */
package com.priratia.naviapp.mine.diagnose;

import android.app.ProgressDialog;
import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that plays back a ".txt" log from the external "PriraTia-sdk/log" directory through Log, at
 * an interval kept in SharedPreferences under "Interval".
 */
public class DiagnoseLogPlayActivity1 extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout btnStart, btnStop, btnGoon, btnDelete;
	private Button btnDec, btnAdd;
	private Button btnStartChild, btnStopChild, btnGoonChild, btnDeleteChild;
	private TextView tvSpeed;
	private Context context;
	List<String> listLog;
	MyAdapter myAdapter;
	ListView listView;
	private String FilePath;
	/**
	 * Defaults to 0, so the first row is highlighted and is the one Start plays if no row has been
	 * tapped.
	 */
	private int selectPosition;

	/**
	 * Replaced in initWidget by the saved value or 60 before anything reads it.
	 */
	private int playing_interval = 40;

	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	/**
	 * Static, so the state outlives this activity, and reopening the screen restores the matching
	 * buttons through setLogPlayState in initWidget.
	 */
	public static int LogPLayState = 0;// 0,1,2
	private Log log;

	private ProgressDialog myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logplay);
		context = this;

		this.FilePath = Util.getExternalDirectory(this.context) + "/PriraTia-sdk/log";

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

		// -1 means the key is missing; on first run 60 is stored through setInterval, which also
		// passes it to Log.
		playing_interval = sp.getInt("Interval", -1);
		if (playing_interval != -1) {
			tvSpeed.setText(playing_interval + "");
		} else {
			playing_interval = 60;
			setInterval();
		}
		// At 60 the minus button is disabled because decSpeed would not lower the value anyway.
		if (playing_interval == 60) {
			btnDec.setEnabled(false);
		}

		// Needs every button field assigned above; getLogList may later disable all of them again
		// when no log exists.
		setLogPlayState();
		listView = (ListView) findViewById(R.id.logplay_listview);
	}

	/**
	 * Called before deletePlayLog; the dialog stays up until myHandler receives message 1.
	 */
	public void showProgressDialog() {
		myProgressDialog = ProgressDialog.show(this, null, "停止播放需5秒准备时间，请稍后……");
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread and may dismiss the dialog that the worker thread cannot touch.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				myProgressDialog.dismiss();
			}
		}
	};

	public void getLogList() {
		listLog = new ArrayList<String>();
		File file = new File(FilePath);
		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile()) {
					// Compares only the last three characters of the path, so "run.txt" is listed
					// and "run.log" is not.
					if (f.getPath().substring(f.getPath().length() - 3)
							.equals("txt")) {
						listLog.add(f.getName());
					}
				}
			}
		}
		// With an empty list every playback button is disabled, overriding whatever
		// setLogPlayState chose, since Start would otherwise index an empty list.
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
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the index is stored; notifyDataSetChanged makes getView repaint every
				// visible row so the highlight moves.
				selectPosition = position;
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Shows one file name per row from listLog and marks the row at selectPosition, reusing row
	 * views through ViewHolder tags.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DiagnoseLogPlayActivity1.this)
						.inflate(R.layout.resource_logplay_listitem, null);
				viewHolder.textLog = (TextView) convertView
						.findViewById(R.id.resource_logplay_listitem_text);
				viewHolder.btnItem = (RelativeLayout) convertView
						.findViewById(R.id.resource_logplay_listitem_back);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows must get both backgrounds set, or a reused row would keep the
			// highlight of the row it last showed.
			if (position == selectPosition) {
				viewHolder.btnItem.setBackgroundResource(R.drawable.mine_edit_back_f);
			} else {
				viewHolder.btnItem.setBackgroundResource(R.drawable.mine_edit_back_n);
			}

			viewHolder.textLog.setText(listLog.get(position));

			return convertView;
		}
	}

	class ViewHolder {
		TextView textLog;
		RelativeLayout btnItem;
	}

	/**
	 * The five-second wait runs off the UI thread so the screen keeps drawing while the dialog is
	 * shown; message 1 then closes it.
	 */
	private void deletePlayLog() {
		new Thread() {
			public void run() {
				super.run();
				try {
					log.stopPlayingLogFile();
					sleep(5000);
					myHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void setLogPlayState() {
		switch (LogPLayState) {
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

	/**
	 * Keeps the label, Log and the "Interval" preference in step; commit writes at once so the
	 * next onCreate reads the new value.
	 */
	private void setInterval() {
		tvSpeed.setText(playing_interval + "");
		log.setPlayingInterval(playing_interval);
		editor.putInt("Interval", playing_interval);
		editor.commit();
	}

	/**
	 * Parses the label text; 70 becomes 60, while 60 stays 60 and disables the minus button.
	 */
	private int decSpeed(String str) {
		int speed = Integer.parseInt(str);
		if (speed > 60) {
			speed = speed - 10;
		} else {
			btnDec.setEnabled(false);
		}
		return speed;
	}

	/**
	 * Always adds 10, e.g. 60 becomes 70, and re-enables the minus button since the value is now
	 * above 60.
	 */
	private int addSpeed(String str) {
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
			// Reads the displayed text rather than the field; setInterval keeps both equal.
			playing_interval = decSpeed(tvSpeed.getText().toString());
			setInterval();
			break;
		case R.id.logplay_btn_addhigh:
			playing_interval = addSpeed(tvSpeed.getText().toString());
			setInterval();
			break;
		case R.id.logplay_btn_start:
			LogPLayState = 1;
			setLogPlayState();
			// The full path joins the log directory and the selected file name, and the current
			// interval is passed along with the call.
			log.startPlayingLogFile(FilePath + "/" + listLog.get(selectPosition),
					playing_interval, 1);
			break;
		case R.id.logplay_btn_delete:
			// The state returns to 0 at once, while Log's stop finishes in the background behind
			// the dialog.
			showProgressDialog();
			LogPLayState = 0;
			setLogPlayState();
			deletePlayLog();
			break;
		case R.id.logplay_btn_stop:
			// This button pauses playback, keeping the position so Continue can resume it.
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
}
