/*
 * Checks the exchange between the phone and a stub head unit over a Link created before each test
 * and closed after it. Link.ask sends a command and value and returns the phone's answer. The
 * HeadUnit records every message the phone sends and can wait for one that matches. The tests
 * cover commands from the head unit with their effects on the application and its services, touch,
 * licence and package data passed on to the app, and the status messages the phone sends on its
 * own for the top app, the screen lock and Bluetooth.
 */
package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.neusoft.hclink.aoa.HCLinkApplication;
import com.neusoft.hclink.screencontrol.HorizontalScreenService;
import com.priratia.naviapp.Idle;
import com.priratia.naviapp.base.LauchActivity;
import com.priratia.stubs.hclink.HeadUnit;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class HeadUnitCommandsTest {

	private Link link;
	private HeadUnit headUnit;
	private HCLinkApplication app;

	/**
	 * A new Link for each test, so messages a head unit received in one test never reach another.
	 */
	@Before
	public void setUp() throws Exception {
		link = new Link();
		headUnit = link.headUnit;
		app = (HCLinkApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		link.close();
	}

	@Test
	public void commandsAreCarriedOutAndAnswered() throws Exception {
		assertEquals(35, link.ask(3, 0).ret);

		assertEquals(1, link.ask(5, 1).ret);
		assertEquals(1, app.getlandMode());
		// The service is started by an intent that names no component, so it is matched by
		// resolving the intent through the package manager.
		assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getAction() != null
				&& HorizontalScreenService.class.getName().equals(app.getPackageManager().resolveService(i, 0).serviceInfo.name)));
		// Value 2 leaves land mode and stops the landscape service that value 1 started.
		assertEquals(2, link.ask(5, 2).ret);
		assertEquals(0, app.getlandMode());
		assertNotNull(shadowOf(app).getNextStoppedService());

		headUnit.sendDriveMode(2, 0, 0, 80);
		assertTrue(Idle.until(() -> link.service.myscmanager.sleepTime == 20, 2000));

		assertEquals(1, link.ask(9, 1).ret);
		assertEquals(2, link.ask(9, 2).ret);
		assertEquals(1, link.ask(10, 1).ret);

		// Command 15 answers 2 while no source-switch callback is set, and 1 once one is set and
		// has been called.
		assertEquals(2, link.ask(15, 1).ret);
		AtomicBoolean stopped = new AtomicBoolean();
		link.service.setSourceSwicthCallback(() -> stopped.set(true));
		assertEquals(1, link.ask(15, 1).ret);
		assertTrue(stopped.get());

		headUnit.sendCommand(12, 1);
		assertTrue(Idle.until(() -> app.getPlayStatus() == 1, 2000));

		headUnit.sendStartApp(app.getPackageName());
		assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null, 2000));
		assertEquals(LauchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The capture server is not there: the phone tells the head unit (app status 2).
		int from = headUnit.received().size();
		headUnit.sendCommand(6, 1);
		// The await starts from the current size of the received list, so only messages sent after
		// command 6 can match.
		assertNotNull(headUnit.await(from, m -> m.cmd == 1 && m.value == 2, 3000));
	}

	@Test
	public void touchesLicenceAndPackageNamesFromHeadUnit() throws Exception {
		headUnit.sendTouch(9, 0, 120, 45);
		assertTrue(Idle.until(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.neusoft.hclink.event".equals(i.getAction())), 2000));
		Intent touch = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.neusoft.hclink.event".equals(i.getAction())).findFirst().get();
		// The touch broadcast carries the last three of the four values sent.
		assertArrayEquals(new short[] {0, 120, 45}, touch.getShortArrayExtra("com.neusoft.hclink.event.touch"));

		headUnit.sendLicence("CarMaker", "Sedan", "Neusoft", "HCLink", "1", "PID7", "LIC-42", "2.0");
		assertTrue(Idle.until(() -> "LIC-42".equals(app.getLicenseInfo().optString("license")), 2000));
		SharedPreferences vehicle = app.getSharedPreferences("VehicleInfo", Context.MODE_PRIVATE);
		// The vehicle data is stored as a JSON string, so the licence is checked as a substring.
		assertTrue(vehicle.getString("vehicleString", "").contains("\"license\":\"LIC-42\""));
		assertEquals("2.0", vehicle.getString("vehicleVersion", null));

		headUnit.sendPackageName("com.example.music");
		assertTrue(Idle.until(() -> app.getappPkgNameList().contains("com.example.music"), 2000));
	}

	@Test
	public void phoneTellsHeadUnitAppStatusLockScreenAndBluetooth() throws Exception {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// One pass has the app itself on top and the other has a different package. An
		// accelerometer event follows each pass so the phone checks the top task again.
		for (String top : List.of(app.getPackageName(), "com.example.music")) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(top, top + ".Main");
			shadowOf(am).setTasks(List.of(task));
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
		}
		// One status message with value 3 and one with value 4 are expected from the two passes.
		assertNotNull(headUnit.await(m -> m.cmd == 1 && m.value == 3, 2000));
		assertNotNull(headUnit.await(m -> m.cmd == 1 && m.value == 4, 2000));

		// In land mode the screen going off drops the landscape service, unlocking brings it back.
		assertEquals(1, link.ask(5, 1).ret);
		// The list is cleared, so the started service found after unlocking can only come from the
		// restart.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(Idle.until(() -> shadowOf(app).getNextStoppedService() != null, 2000));
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		assertTrue(Idle.until(() -> headUnit.received().stream().anyMatch(m -> m.cmd == 4 && m.value == 3), 2000));
		assertNotNull(shadowOf(app).getNextStartedService());

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setAddress("00:11:22:33:44:55");
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(adapter).setEnabled(true);
		// The await below starts here, so an earlier message with command 2 is not matched.
		int from = headUnit.received().size();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		// The main looper is idled so the broadcast receiver runs before the wait for the message.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		HeadUnit.Received address = headUnit.await(from, m -> m.cmd == 2, 2000);
		assertEquals(1, address.value);
		assertEquals("00:11:22:33:44:55", address.address());
	}
}
