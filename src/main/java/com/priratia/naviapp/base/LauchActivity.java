package com.priratia.naviapp.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.CarModeActivity;
import com.priratia.naviapp.R;
import com.priratia.naviapp.utils.UI_Utility;

import org.json.JSONObject;

/**
 * The launcher. While the engine starts and the update server is asked for a newer version, it
 * shows the start picture; then the statement, unless the user accepted it for ever (the engine's
 * statement option, 1). A forced update keeps the user here; an offered one is answered first.
 * Then the main screen, or the car mode when the head-unit link opened the app.
 */
public class LauchActivity extends BaseActivity implements MapNatvieCallback.OnStartUpListener,
		View.OnClickListener, DialogInterface.OnDismissListener {

	/** Set by USBAccessoryActivity when the head unit's link opened the app. */
	public static final String EXTRA_USB_OPEN_CARMODE = "usbOpenCarmode";

	private View launcher_ll;

	private View relative_startmsg;

	private boolean engineStarted = false;

	private boolean updateChecked = false;

	/** checkUpate showed a forced update (which keeps the user here) or an offer. */
	private boolean updateShown = false;

	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lauch);
		launcher_ll = findViewById(R.id.launcher_ll);
		relative_startmsg = findViewById(R.id.relative_startmsg);
		findViewById(R.id.lauch_btn_accept).setOnClickListener(this);
		findViewById(R.id.lauch_btn_acceptforever).setOnClickListener(this);
		// The update check starts before the engine, so both run at once; goOn waits for both.
		checkUpdate();
		// startEngine has already shown a toast on failure. When the engine ran before, it calls
		// onStartUp before returning.
		if (!PriraTia.startEngine(this, this)) {
			finish();
		}
	}

	/** Asks the update server off the main thread; no answer lets the start go on silently. */
	private void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				// This runs on the worker thread. The result is posted to the main thread, so the
				// flags are only touched there.
				final JSONObject json = UI_Utility.checkGetJSON();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onUpdateChecked(json);
					}
				});
			}
		}.start();
	}

	private void onUpdateChecked(JSONObject json) {
		// The screen may have been closed while the request ran.
		if (isFinishing()) {
			return;
		}
		// Set whether or not an answer came, so a failed request does not hold the start.
		updateChecked = true;
		if (json != null) {
			// an offer's dismissal (onDismiss) lets the start go on; a version file it can't read shows nothing
			updateShown = UI_Utility.checkUpate(this, json);
		}
		goOn();
	}

	@Override
	public void onStartUp(long lParam0, long lParam1) {
		engineStarted = true;
		goOn();
	}

	private void goOn() {
		// Called from three callbacks in any order, goOn goes on only once the last one is in.
		// isFinishing stops a second start after start() or the car-mode branch has finished the
		// screen.
		if (!engineStarted || !updateChecked || updateShown || isFinishing()) {
			return;
		}
		if (getIntent().getBooleanExtra(EXTRA_USB_OPEN_CARMODE, false)) {
			// A launch from the head unit skips the statement, and the launcher finishes whatever
			// the licence check gives.
			startCarMode(CarModeActivity.class);
			finish();
		} else if (new EDBUserdata().getStatementOption() == 1) {
			start(PriraTia.class);
		} else {
			launcher_ll.setVisibility(View.GONE);
			relative_startmsg.setVisibility(View.VISIBLE);
		}
	}

	/** The update offer was answered (下载 or 取消). */
	@Override
	public void onDismiss(DialogInterface dialog) {
		updateShown = false;
		goOn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lauch_btn_acceptforever:
			// The option is stored before leaving, so the next launch skips the statement.
			new EDBUserdata().setStatementOption(1);
			start(PriraTia.class);
			break;
		case R.id.lauch_btn_accept:
			start(PriraTia.class);
			break;
		default:
			break;
		}
	}

	private void start(Class<?> screen) {
		startActivity(new Intent(this, screen));
		finish();
	}
}
