/*
 * Drives USBAccessoryActivity through a full link session and through a handshake that never
 * finishes. The first test takes the intent the Link captured, follows it through LauchActivity
 * and CarModeActivity, and moves bytes both ways: HeadUnit.sendData into the engine, and Native's
 * emitSendMsgToClient out as dataType 3 messages. It ends with a detach that finishes the
 * activity, sends the launch broadcast and kills the process on destroy. The second test builds
 * the activity by hand with version requests turned off and checks the roughly five-second
 * timeout.
 */
package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.priratia.api.core.Native;
import com.priratia.naviapp.CarModeActivity;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.base.LauchActivity;
import com.priratia.naviapp.mine.carmodecheck.CarModeValidate;
import com.priratia.naviapp.mine.userlogin.Login;
import com.priratia.stubs.hclink.HeadUnit;

import enginestub.EngineCalls;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class USBAccessoryActivityTest {

	@Test
	public void linkSessionLandsOnActivationAndCarriesDataBothWays() throws Exception {
		// try-with-resources closes the HeadUnit even when an assertion fails part way.
		try (Link link = new Link()) {
			HeadUnit headUnit = link.headUnit;
			assertEquals(LauchActivity.class.getName(), link.next.getComponent().getClassName());
			assertTrue(link.next.getBooleanExtra("usbOpenCarmode", false));
			assertNotNull(headUnit.await(m -> m.dataType == 0 && m.cmd == 2, 3000));

			// Car mode has no licence here: the activation screen, with the login over it.
			LauchActivity lauch = Robolectric.buildActivity(LauchActivity.class, link.next).setup().get();
			assertTrue(Idle.until(() -> shadowOf(lauch).peekNextStartedActivity() != null, 5000));
			assertTrue(EngineCalls.calls().contains("IF_EDB.N_UDP_crypto_check_carmode"));
			// getNextStartedActivity takes started intents oldest first, so Login must have been
			// started before CarModeValidate.
			assertEquals(Login.class.getName(), shadowOf(lauch).getNextStartedActivity().getComponent().getClassName());
			assertEquals(CarModeValidate.class.getName(), shadowOf(lauch).getNextStartedActivity().getComponent().getClassName());
			assertTrue(lauch.isFinishing());

			Robolectric.buildActivity(CarModeActivity.class).setup();
			assertTrue(EngineCalls.calls().contains("Native.startupMxUI"));

			headUnit.sendData(new byte[] {7, 8, 9});
			assertTrue(Idle.until(() -> EngineCalls.calls().contains("Native.dealWithRcvMsg"), 3000));

			// The engine hands its data for the head unit to Native's emit callback.
			byte[] fromEngine = {1, 2, 3, 4, 5};
			// emitSendMsgToClient is private, so reflection calls it the way the engine would; the
			// HeadUnit must then get the same five bytes as a dataType 3 body.
			Method emit = Native.class.getDeclaredMethod("emitSendMsgToClient", byte[].class, int.class);
			emit.setAccessible(true);
			emit.invoke(null, fromEngine, fromEngine.length);
			assertArrayEquals(fromEngine, headUnit.await(m -> m.dataType == 3, 2000).body);

			headUnit.detach();
			assertTrue(Idle.until(() -> link.controller.get().isFinishing(), 2000));
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
					.anyMatch(i -> "com.priratia.navi.lanuch".equals(i.getAction())));
			// Process death is expected only once the controller is destroyed after the detach;
			// ShadowProcess records the kill instead of ending the test JVM.
			link.controller.destroy();
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
	}

	@Test
	public void headUnitThatNeverAsksTheVersionTimesOutAfterFiveSeconds() throws Exception {
		try (HeadUnit headUnit = new HeadUnit()) {
			headUnit.setAsksVersion(false);
			// Only the binding is prepared, because Link's constructor would wait for a handshake
			// that this HeadUnit never completes.
			Link.bindable();
			long start = System.currentTimeMillis();
			USBAccessoryActivity activity = Robolectric.buildActivity(USBAccessoryActivity.class).setup().get();
			// The remaining time is 4.5 s from start minus the time setup took, so the activity
			// must still be open about 4.5 s after start; it then has up to 20 s to finish.
			assertFalse(Idle.until(activity::isFinishing, 4500 - (System.currentTimeMillis() - start)));
			assertTrue(Idle.until(activity::isFinishing, 20000));
			assertNull(shadowOf(activity).getNextStartedActivity());
			// More than 20 messages with cmd 1 and value 1 show the phone sent that message
			// repeatedly during the wait, not just once.
			assertTrue(headUnit.received().stream().filter(m -> m.cmd == 1 && m.value == 1).count() > 20);
		}
	}
}
