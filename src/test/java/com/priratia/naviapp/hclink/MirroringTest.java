/*
 * Tests screen mirroring over the link. The HeadUnit asks the phone for frames and counts the
 * dataType 1 messages that come back, while the ScreenServer counts the frames it serves and the
 * pauses it receives, so each pause or resume can be checked from both ends. setUp installs a
 * crash-collecting uncaught-exception handler first, then creates the ScreenServer and only then
 * the Link. The first test walks through screen requests 1, 2, 4, 8 and 1 again. The second forces
 * a full-size image and then drops the link, following the phone to its warning screen.
 */
package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.priratia.api.maps.MapsInitializer;
import com.priratia.naviapp.Idle;
import com.priratia.stubs.hclink.HeadUnit;
import com.priratia.stubs.hclink.ScreenServer;

import enginestub.EngineCalls;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirroringTest {

	private HeadUnit headUnit;
	private ScreenServer screen;
	private Link link;
	/** What kills a thread would end the app's process on a phone. */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Installed before the Link is built, so a throwable that escapes any thread started
		// during linking is recorded here instead of lost; the first test expects the list to stay
		// empty.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		screen = new ScreenServer();
		link = new Link();
		headUnit = link.headUnit;
	}

	@After
	public void tearDown() throws Exception {
		link.close();
		screen.close();
	}

	private int frames() {
		// Recounted from the whole received list on every call, so it always reflects every frame
		// seen so far.
		return (int) headUnit.received().stream().filter(m -> m.dataType == 1).count();
	}

	/** Waits until the head unit has more frames than before; false if none came in the time. */
	private boolean framesGrow(long millis) throws InterruptedException {
		int before = frames();
		// The predicate compares with the count taken before waiting, so an old frame cannot
		// satisfy it; await gives null on timeout, which turns into false.
		return headUnit.await(m -> m.dataType == 1 && frames() > before, millis) != null;
	}

	/** Once the phone has sent its n-th pause, the screen server is asked for no more frames. */
	private void pausedAt(int n) throws InterruptedException {
		assertTrue(Idle.until(() -> screen.pauses() == n, 2000));
		// With exactly n pauses recorded, the served count must not move during half a second; a
		// single stray frame after the pause fails the test.
		int served = screen.frames();
		Thread.sleep(500);
		assertEquals(served, screen.frames());
	}

	@Test
	public void capturedFramesReachHeadUnitWhichPausesContinuesAndStops() throws Exception {
		headUnit.sendCommand(12, 1);
		headUnit.sendScreen(1, 80, 48);
		HeadUnit.Received frame = headUnit.await(m -> m.dataType == 1, 5000);
		assertNotNull(frame);
		// An 80 by 48 screen at two bytes per pixel: 48 * 80 * 2 = 7680 bytes.
		assertEquals(48 * 80 * 2, frame.body.length);

		headUnit.sendScreen(2, 0, 0);
		// Screen request 2 must bring the phone's first pause; request 4 must make frames flow
		// again, and request 8 must bring the second pause.
		pausedAt(1);

		headUnit.sendScreen(4, 0, 0);
		assertTrue(framesGrow(3000));

		headUnit.sendScreen(8, 0, 0);
		pausedAt(2);

		headUnit.sendScreen(1, 80, 48);
		assertTrue(framesGrow(3000));
		// The extra half second gives late failures on worker threads time to reach the handler
		// before crashes is checked.
		Thread.sleep(500);
		assertEquals(List.of(), crashes);
	}

	@Test
	public void forbiddenImageThenLostLinkShowsWarning() throws Exception {
		headUnit.sendCommand(12, 1);
		headUnit.sendScreen(1, 80, 48);
		assertNotNull(headUnit.await(m -> m.dataType == 1, 5000));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.neusoft.hclink.appfilter").putExtra("com.neusoft.hclink.appfilter", 1));
		// After the broadcast, a frame of 480 * 800 * 2 = 768000 bytes must arrive, far from the
		// 7680-byte frames the unit asked for.
		assertTrue(Idle.until(() -> headUnit.received().stream()
				.anyMatch(m -> m.dataType == 1 && m.body.length == 480 * 800 * 2), 3000));

		// Closing the HeadUnit ends the link; the accessory activity must then start the detached
		// action, which the package manager resolves to WarningActivity.
		headUnit.close();
		USBAccessoryActivity activity = link.controller.get();
		assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000));
		Intent warning = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.neusoft.hclink.USB_ACCESSORY_DETACHED", warning.getAction());
		ResolveInfo to = activity.getPackageManager().resolveActivity(warning, 0);
		assertEquals(WarningActivity.class.getName(), to.activityInfo.name);

		MapsInitializer.getInstance(activity);
		Robolectric.buildActivity(WarningActivity.class, warning).setup();
		// Idling the main looper for 500 ms runs the work WarningActivity posted before its engine
		// call, toast and the accessory activity's finishing are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(EngineCalls.calls().contains("Native.notifyMlinkConnectFailed"));
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(activity.isFinishing());
	}
}
