/*
 * Sends the one-key destination broadcast and checks where the receiver takes it. If the engine is
 * running, the engine must soon record a notifyRecvMsg call. If not, the receiver must start
 * PriraTia with the destination as GBK-encoded bytes, and that activity must then pass it to the
 * engine. A broadcast without the destination extra must start nothing.
 */
package com.priratia.naviapp.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.priratia.naviapp.Idle;

import enginestub.EngineCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriraTiaBCReceiverTest {

	private static final String DEST = "北京市海淀区中关村";

	private Intent oneKeyDestination() {
		return new Intent(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_ACTION)
				.putExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA, DEST);
	}

	/**
	 * Any recorded call whose name ends in ".notifyRecvMsg" counts as the engine getting the
	 * message.
	 */
	private static boolean engineGotMessage() {
		return EngineCalls.calls().stream().anyMatch(name -> name.endsWith(".notifyRecvMsg"));
	}

	@Test
	public void destinationReachesRunningEngine() throws Exception {
		Robolectric.buildActivity(PriraTia.class).setup();
		assertTrue(PriraTia.mbNativeRunning);
		// Clearing here leaves out calls made while the main screen started, so only the
		// broadcast's effect is seen.
		EngineCalls.clear();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(oneKeyDestination());
		assertTrue(Idle.until(PriraTiaBCReceiverTest::engineGotMessage, 2000));
	}

	@Test
	public void destinationStartsMainScreenWithBytes() throws Exception {
		// The static running flag is forced off, so the receiver takes its not-running path.
		PriraTia.mbNativeRunning = false;
		EngineCalls.clear();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(oneKeyDestination());
		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 2000);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PriraTia.class.getName(), started.getComponent().getClassName());
		// The string extra is sent as text but must arrive at the main screen as its GBK bytes.
		assertArrayEquals(DEST.getBytes("GBK"), started.getByteArrayExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA));
		Robolectric.buildActivity(PriraTia.class, started).setup();
		assertTrue(Idle.until(PriraTiaBCReceiverTest::engineGotMessage, 2000));
	}

	@Test
	public void broadcastWithoutDestinationIsIgnored() throws Exception {
		PriraTia.mbNativeRunning = false;
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_ACTION));
		// A condition that is never true just gives the receiver 200 ms to do anything it would.
		Idle.until(() -> false, 200);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
