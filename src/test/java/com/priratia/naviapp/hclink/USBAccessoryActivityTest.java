package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import com.neusoft.hclink.aoa.ScmanagerServer;
import com.priratia.api.core.Native;
import com.priratia.naviapp.CarModeActivity;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.base.LauchActivity;
import com.priratia.stubs.hclink.HeadUnit;

import enginestub.EngineCalls;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class USBAccessoryActivityTest {

	private HeadUnit headUnit;

	@After
	public void tearDown() throws Exception {
		if (headUnit != null) {
			headUnit.close();
		}
	}

	/** Opens the accessory activity as the system does on attach, and lets it bind ScmanagerServer. */
	static ActivityController<USBAccessoryActivity> attach() {
		Application app = RuntimeEnvironment.getApplication();
		ScmanagerServer service = Robolectric.setupService(ScmanagerServer.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScmanagerServer.class),
				service.onBind(null));
		return Robolectric.buildActivity(USBAccessoryActivity.class).setup();
	}

	/** Attaches and waits for the handshake's end: the start of LauchActivity. */
	static Intent link(ActivityController<USBAccessoryActivity> controller) throws InterruptedException {
		USBAccessoryActivity activity = controller.get();
		assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 6000));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void linkSessionRunsCarModeAndCarriesDataBothWays() throws Exception {
		headUnit = new HeadUnit();
		ActivityController<USBAccessoryActivity> controller = attach();
		Intent next = link(controller);
		assertEquals(LauchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("usbOpenCarmode", false));
		assertEquals(35, headUnit.await(m -> m.dataType == 0 && m.cmd == 3, 1000).ret);
		assertNotNull(headUnit.await(m -> m.dataType == 0 && m.cmd == 2, 1000));

		LauchActivity lauch = Robolectric.buildActivity(LauchActivity.class, next).setup().get();
		assertTrue(Idle.until(() -> shadowOf(lauch).peekNextStartedActivity() != null, 5000));
		Intent carMode = shadowOf(lauch).getNextStartedActivity();
		assertEquals(CarModeActivity.class.getName(), carMode.getComponent().getClassName());
		Robolectric.buildActivity(CarModeActivity.class, carMode).setup();
		assertTrue(EngineCalls.calls().contains("Native.startupMxUI"));

		headUnit.sendData(new byte[] {7, 8, 9});
		assertTrue(Idle.until(() -> EngineCalls.calls().contains("Native.dealWithRcvMsg"), 3000));

		byte[] fromEngine = {1, 2, 3, 4, 5};
		Method emit = Native.class.getDeclaredMethod("emitSendMsgToClient", byte[].class, int.class);
		emit.setAccessible(true);
		emit.invoke(null, fromEngine, fromEngine.length);
		assertArrayEquals(fromEngine, headUnit.await(m -> m.dataType == 3, 2000).body);

		headUnit.detach();
		assertTrue(Idle.until(() -> controller.get().isFinishing(), 2000));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.priratia.navi.lanuch".equals(i.getAction())));
		controller.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
