package com.priratia.naviapp.mine.carmodecheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.mine.userlogin.Login;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The way to the hub from the start: the map's 'My' entry, then the hub's login. */
public class ThroughHub {

	/** The screen the activity starts next (waiting for server answers), created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
		// Waits up to 8 s for any started screen, then fails with its class name if it is not the
		// one expected. The intent is consumed.
		assertTrue(Idle.until(() -> shadowOf(from).peekNextStartedActivity() != null, 8000));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the hub from the map and logs the user in through it; the hub, shown again. */
	public static MineActivity loggedIn(String user, String password) throws InterruptedException {
		PriraTia map = Robolectric.buildActivity(PriraTia.class).setup().get();
		map.findViewById(R.id.ll_btm_my).performClick();
		MineActivity hub = next(map, MineActivity.class);
		hub.findViewById(R.id.mine_btn_login).performClick();
		Login login = next(hub, Login.class);
		((TextView) login.findViewById(R.id.editText_username)).setText(user);
		((TextView) login.findViewById(R.id.editText_password)).setText(password);
		login.findViewById(R.id.buttonlogin).performClick();
		// Success finishes the login screen. The hub returned is the one built before login, not
		// rebuilt.
		assertTrue(Idle.until(login::isFinishing, 8000));
		return hub;
	}

	/** The message of the alert on show, or "". */
	public static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog still showing counts. A dismissed latest dialog, or none at all, gives "".
		TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.message);
		return message == null ? "" : message.getText().toString();
	}
}
