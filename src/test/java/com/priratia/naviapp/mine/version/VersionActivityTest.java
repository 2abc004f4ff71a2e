/*
 * Runs the version screen against an update server serving a set version file. It checks two fixed
 * texts and that the update button brings up a MyConfirmDialog1 showing the file's description. It
 * also checks that a long press on the title opens DiagnoseActivity. The server starts before and
 * stops after each test.
 */
package com.priratia.naviapp.mine.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.R;
import com.priratia.naviapp.mine.diagnose.DiagnoseActivity;
import com.priratia.naviapp.ui.MyConfirmDialog1;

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
public class VersionActivityTest {

	private final UpdateServer update = new UpdateServer();

	@Before
	public void setUp() throws Exception {
		update.start();
		MapsInitializer.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		update.stop();
	}

	@Test
	public void textsUpdateCheckAndDiagnosticsBehindLongPress() throws Exception {
		// The third argument of versionFile is the text the update prompt is later expected to
		// show.
		update.setVersionFile(UpdateServer.versionFile("2.0", 2, "新功能", 0));
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals("GS(2015)389号", ((TextView) version.findViewById(R.id.version_text_writer)).getText().toString());
		assertEquals("官网：www.vendor.example",
				((TextView) version.findViewById(R.id.version_text_web)).getText().toString());

		version.findViewById(R.id.updateVersionButton).performClick();
		// The prompt may come later, so it is polled for up to a bound of 5000.
		assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MyConfirmDialog1, 5000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("新功能", ((TextView) prompt.findViewById(R.id.message)).getText().toString());

		// A long press on the title row starts the diagnostics screen.
		version.findViewById(R.id.version_relative_title).performLongClick();
		assertEquals(DiagnoseActivity.class.getName(),
				shadowOf(version).getNextStartedActivity().getComponent().getClassName());
	}
}
