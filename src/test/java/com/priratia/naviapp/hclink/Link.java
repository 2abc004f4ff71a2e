package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.neusoft.hclink.aoa.ScmanagerServer;
import com.priratia.naviapp.Idle;
import com.priratia.stubs.hclink.HeadUnit;

import java.io.Closeable;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * The phone linked to the head-unit stand-in as the system does it: the head unit attached, the
 * accessory activity opened, ScmanagerServer bound (Robolectric binds only a service it is given)
 * and the handshake done.
 */
class Link implements Closeable {

	/**
	 * The field order matters: the service is bound before the activity is built, because building
	 * it calls bindService.
	 */
	final HeadUnit headUnit = new HeadUnit();
	final ScmanagerServer service = bindable();
	final ActivityController<USBAccessoryActivity> controller = Robolectric.buildActivity(USBAccessoryActivity.class).setup();
	/** What the handshake opened. */
	final Intent next;

	/** The service that USBAccessoryActivity's bindService gets. */
	static ScmanagerServer bindable() {
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before setupService, so the service finds one when it starts.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ScmanagerServer service = Robolectric.setupService(ScmanagerServer.class);
		// Every bindService for this component now gets this instance's binder, so the tests and
		// the activity share one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScmanagerServer.class),
				service.onBind(null));
		return service;
	}

	Link() throws InterruptedException, IOException {
		USBAccessoryActivity activity = controller.get();
		// The handshake is over when the activity starts its next screen. It runs over the head
		// unit's connection, so up to 6 s of real time is allowed.
		assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 6000));
		next = shadowOf(activity).getNextStartedActivity();
	}

	/** Sends a head-unit command and waits for the phone's reply to it. */
	HeadUnit.Received ask(int cmd, int value) throws IOException, InterruptedException {
		int from = headUnit.received().size();
		headUnit.sendCommand(cmd, value);
		// dataType 0 and the same cmd pick the reply. Starting at from skips older messages with
		// that command.
		return headUnit.await(from, m -> m.dataType == 0 && m.cmd == cmd, 2000);
	}

	@Override
	public void close() throws IOException {
		headUnit.close();
	}
}
