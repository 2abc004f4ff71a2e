package com.priratia.naviapp.sdl.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.havalsdl.proxy.RPCRequest;
import com.priratia.api.model.LonLat;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.stubs.sdl.HeadUnitSdlService;

import enginestub.EngineCalls;

import java.time.Duration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * An SDL session as the program starts one: the main screen is up (the engine runs), the head unit
 * is plugged in over USB, the USB receiver starts SDLConnectService, which binds the head unit.
 */
class SdlSession {

	final HeadUnitSdlService unit;
	final ServiceController<SDLConnectService> service;
	/** What the session started on the phone (SDLActivity's intent), or null. */
	final Intent mirror;

	SdlSession() {
		// The head unit's raw screen, which the app snaps to 1232x688.
		this(1280, 720);
	}

	SdlSession(int width, int height) {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(PriraTia.class).setup();
		unit = new HeadUnitSdlService(width, height).install().attachUsb();
		// The broadcast reaches the USB receiver only once the main looper runs. That receiver
		// starts SDLConnectService.
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SDLConnectService.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent that was actually started, so its extras are kept.
		// startCommand takes flags 0 and start ID 1.
		service = Robolectric.buildService(SDLConnectService.class, started).create().startCommand(0, 1);
		idle();
		// Read only after idle(), since the activity starts in reply to the head unit. This is
		// null if nothing was started.
		mirror = shadowOf(app).getNextStartedActivity();
	}

	/** Lets the replies and the TBT timer (one update a second at most) run. */
	static void idle() {
		// 1100 ms is one TBT tick of at most 1 s, plus margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	void command(int id) {
		unit.sendCommand(id);
		idle();
	}

	void choose(String menuName) {
		unit.choose(menuName);
		idle();
	}

	void type(String text) {
		unit.type(text);
		idle();
	}

	void press(String softButtonText) {
		unit.pressSoftButton(softButtonText);
		idle();
	}

	<T extends RPCRequest> T last(Class<T> type) {
		return unit.lastRequest(type);
	}

	/** The requests of this type the head unit got from index from on. */
	<T extends RPCRequest> List<T> since(int from, Class<T> type) {
		List<T> all = unit.getRequests(type);
		// Math.min clamps a start past the end, so it gives an empty list rather than an
		// exception.
		return all.subList(Math.min(from, all.size()), all.size());
	}

	/** A place east of the car, as the app stores points. */
	static PoiDetail place(String name, int east) {
		LonLat at = new LonLat();
		// Each step east adds 400000 to the stored longitude: east 2 gives 1073514752. An east
		// above 2686 overflows int.
		at.setLon(1072714752 + 400000 * east);
		at.setLat(367801344);
		PoiDetail poi = new PoiDetail();
		poi.setcName(name);
		poi.setStLocation(at);
		poi.setStGuideLocation(at);
		return poi;
	}

	/** The name of the destination the last route was planned to (what reached the engine). */
	static String routedTo() throws JSONException {
		List<String> points = EngineCalls.arguments("IF_EDB.N_PIF_DE_AddDestPoint");
		// The last destination sent wins. Returns null if no route reached the engine, and throws
		// JSONException if acName is absent.
		return points.isEmpty() ? null : new JSONObject(points.get(points.size() - 1)).getString("acName");
	}
}
