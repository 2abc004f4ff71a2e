/*
 * Every step of the walk writes through print into one shared report, which is saved in the
 * finally block even when a step throws. The walk starts from the launch intent. For each screen
 * it builds the activity that intent names and waits until it either starts another activity or
 * shows the statement panel. show then prints the screen, closes any open dialog and saves a
 * picture. The next intent is taken from the activity, and a visible statement is accepted before
 * that.
 */
package com.priratia.naviapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import enginestub.EngineCalls;

import com.priratia.stubs.account.AccountHosts;
import com.priratia.stubs.hud.HudAuthServer;
import com.priratia.stubs.update.UpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start runner (mvn -B test -Dtest=Start): with the stand-in servers up it launches the
 * manifest's launcher activity and follows each activity the app starts, printing each screen's
 * activity, its visible texts (and an open dialog's) and the engine calls it made, and saving a
 * picture of it under target/screens/. It accepts the statement so that the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** What the run prints, also kept in target/screens/start.txt. */
	private static final StringBuilder report = new StringBuilder();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		UpdateServer update = new UpdateServer();
		// The version file carries the installed app's own version name and code.
		update.setVersionFile(UpdateServer.versionFile(info.versionName, info.versionCode, "", 0));
		update.start();
		AccountHosts account = new AccountHosts();
		account.start();
		HudAuthServer hudAuth = new HudAuthServer();
		hudAuth.start();
		// A relative path, so it lands under target when Maven runs from the project root.
		File screens = new File("target/screens");
		screens.mkdirs();
		try {
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Stops when nothing was started, when the intent names no component, or after ten
			// screens, so two activities starting each other cannot loop forever.
			for (int n = 1; next != null && next.getComponent() != null && n <= 10; n++) {
				// Recording the count lets show list only the engine calls this screen made.
				int callsBefore = EngineCalls.calls().size();
				// The activity is built with the intent it was started with, so its extras reach
				// it.
				Activity activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				// Up to 3 seconds for the screen to settle: either it starts another activity or
				// it shows the statement.
				Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null
						|| visible(activity, R.id.relative_startmsg), 3000);
				show(n, activity, callsBefore, screens);
				if (visible(activity, R.id.relative_startmsg)) {
					print("-> accept the statement");
					activity.findViewById(R.id.lauch_btn_accept).performClick();
				}
				// get consumes the started intent, unlike the peek in the wait.
				next = shadowOf(activity).getNextStartedActivity();
			}
			// A leftover intent here has no component, such as a request aimed at another app, and
			// is only reported.
			if (next != null) {
				print("-> the app asks for: " + next);
			}
		} finally {
			update.stop();
			account.stop();
			hudAuth.stop();
			// Written in the finally block, so a failed run still leaves its report.
			Files.write(new File(screens, "start.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void print(String line) {
		System.out.println(line);
		report.append(line).append('\n');
	}

	private static boolean visible(Activity activity, int id) {
		View view = activity.findViewById(id);
		// isShown is false if the view or any ancestor is hidden or detached.
		return view != null && view.isShown();
	}

	private static void show(int n, Activity activity, int callsBefore, File screens) throws Exception {
		View decor = activity.getWindow().getDecorView();
		print("== screen " + n + ": " + activity.getClass().getName());
		print("   texts: " + texts(decor, new ArrayList<String>()));
		// The latest dialog may belong to an earlier screen, so only one still showing is reported
		// and closed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print("   dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
			print("-> close the dialog");
			dialog.dismiss();
		}
		List<String> calls = EngineCalls.calls();
		// The set drops repeated calls and keeps them in first-call order.
		Set<String> names = new LinkedHashSet<String>(calls.subList(callsBefore, calls.size()));
		print("   engine calls: " + names);
		// A view that was never laid out has zero size, and a bitmap cannot be created with a zero
		// width or height.
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			print("   picture: " + png.getPath());
		}
	}

	private static List<String> texts(View view, List<String> found) {
		// A hidden view is skipped together with its whole subtree. Texts are collected
		// depth-first in child order.
		if (!view.isShown()) {
			return found;
		}
		// Empty TextViews add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), found);
			}
		}
		return found;
	}
}
