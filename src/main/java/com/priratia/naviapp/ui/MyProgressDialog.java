/*
 * A progress dialog that cannot be dismissed by the user when built with only a context, because
 * cancel is turned off and the back key is consumed.
 */
package com.priratia.naviapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class MyProgressDialog extends ProgressDialog {
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes back-key events with no repeat count; auto-repeats and all other keys pass
			// on.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else
				return false;
		}
	};

	public MyProgressDialog(Context context) {
		super(context);
		setOnKeyListener(keylistener);
		setCancelable(false);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
