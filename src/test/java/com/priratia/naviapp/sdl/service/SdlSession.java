package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.priratia.naviapp.base.PriraTia;
import com.priratia.stubs.sdl.HeadUnitSdlService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A session as the program starts it: the main screen up, the head unit plugged in over USB. */
class SdlSession {

	final HeadUnitSdlService unit;
	final ServiceController<SDLConnectService> service;

	SdlSession(int width, int height) {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(PriraTia.class).setup();
		unit = new HeadUnitSdlService(width, height).install().attachUsb();
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SDLConnectService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(SDLConnectService.class, started).create().startCommand(0, 1);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
