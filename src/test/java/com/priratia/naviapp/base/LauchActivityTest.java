/*
 * Drives the launch activity against a local update server. setUp starts the server, creates the
 * MapsInitializer instance and stores statement option 0, so by default the statement appears.
 * launch builds the activity and waits up to 5 seconds for whichever comes first: the statement, a
 * started activity or a dialog. The tests cover accepting, accepting for ever, an optional update
 * offer, a version file with fewer fields, and a forced update.
 */
package com.priratia.naviapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.ui.MyAlertDialog1;
import com.priratia.naviapp.ui.MyConfirmDialog1;

import enginestub.EngineCalls;

import com.priratia.stubs.update.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauchActivityTest {

	private final UpdateServer update = new UpdateServer();

	@Before
	public void setUp() throws Exception {
		update.start();
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
		// Under option 0 the statement shows. After accept-for-ever, or with option 1 as in the
		// update test, launch goes straight on to the main screen.
		new EDBUserdata().setStatementOption(0);
	}

	@After
	public void tearDown() {
		update.stop();
	}

	private LauchActivity launch() throws InterruptedException {
		LauchActivity activity = Robolectric.buildActivity(LauchActivity.class).setup().get();
		// Each condition is one way the launch screen can settle.
		Idle.until(() -> statementShown(activity) || shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowDialog.getLatestDialog() != null, 5000);
		return activity;
	}

	private static boolean statementShown(LauchActivity activity) {
		return activity.findViewById(R.id.relative_startmsg).getVisibility() == View.VISIBLE;
	}

	@Test
	public void acceptStartsMainScreenWithEngine() throws Exception {
		LauchActivity activity = launch();
		assertTrue(statementShown(activity));
		activity.findViewById(R.id.lauch_btn_accept).performClick();
		// The accept button starts PriraTia, and the test then builds it from that same intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriraTia.class.getName(), next.getComponent().getClassName());
		// Clearing here leaves only the calls made while the main screen starts.
		EngineCalls.clear();
		Robolectric.buildActivity(PriraTia.class, next).setup();
		assertTrue(PriraTia.mbNativeRunning);
		assertTrue(EngineCalls.calls().contains("IF_RouteGuide.N_PIF_NotifySystemStartFinished"));
	}

	@Test
	public void acceptForEverSkipsStatementNextTime() throws Exception {
		// The stored choice outlives the first activity, so the second launch shows no statement
		// and starts PriraTia at once.
		launch().findViewById(R.id.lauch_btn_acceptforever).performClick();
		LauchActivity again = launch();
		assertFalse(statementShown(again));
		assertEquals(PriraTia.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateOfferStaysUpUntilCancelledThenMainScreenOpens() throws Exception {
		new EDBUserdata().setStatementOption(1);
		// With 0 as the last argument the offer is a MyConfirmDialog1 that can be cancelled. With
		// 2, in the forced-update test, it is a MyAlertDialog1.
		update.setVersionFile(UpdateServer.versionFile("2.0", 2, "新功能", 0));
		LauchActivity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyConfirmDialog1);
		// A condition that is never true just lets the looper run for 500 ms. During that time the
		// dialog must stay up and nothing may start.
		Idle.until(() -> false, 500);
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.findViewById(R.id.cancelButton).performClick();
		// Only after cancelling does the launch go on, within 5 seconds.
		assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
		assertEquals(PriraTia.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void versionFileMissingAFieldLetsStartGoOn() throws Exception {
		// A version file written out by hand with just four fields. The launch must still reach
		// the statement.
		update.setVersionFile("{\"verName\":\"2.0\",\"verCode\":2,\"apkName\":\"PriraTia.apk\",\"info\":\"新功能\"}");
		assertTrue(statementShown(launch()));
	}

	@Test
	public void forcedUpdateKeepsUserFromGoingOn() throws Exception {
		update.setVersionFile(UpdateServer.versionFile("2.0", 2, "必须升级", 2));
		LauchActivity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyAlertDialog1 && dialog.isShowing());
		// Back must not close the forced-update dialog. The statement stays hidden and no activity
		// starts.
		dialog.onBackPressed();
		Idle.until(() -> false, 300);
		assertTrue(dialog.isShowing());
		assertFalse(statementShown(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
