/*
 * Runs the vehicle authorization client against a local HTTP server that knows a set of licences.
 * Each test starts the server and grants the phone-state and fine-location permissions. The auth
 * helper configures the client, enables only GPS, and feeds three fixes through the shadow
 * location manager. It then polls the main looper until the callback has reported a status. A
 * known licence must give exactly SUCCESS, sent in a request carrying the licence, app id and
 * phone longitude, and an unknown licence exactly FAIL_SERVER_REFUSED.
 */
package com.neusoft.hclink.vlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.priratia.naviapp.Idle;
import com.priratia.stubs.hclink.VlinkServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VlinkServerClientTest {

	/**
	 * The server is started before each test and stopped after it.
	 */
	private final VlinkServer server = new VlinkServer();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server.start();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs auth for a vehicle with this licence; the phone gets three GPS fixes. */
	private List<Integer> auth(String licence) throws Exception {
		VlinkServerClient client = new VlinkServerClient(app);
		client.setVlinkUrl(server.url());
		client.setVehicleInfo(new JSONObject().put("vehicleFactoryName", "CarMaker").put("vehicleType", "Sedan")
				.put("headUnitFactoryName", "Neusoft").put("headUnitModel", "HCLink").put("headunitType", "1")
				.put("productID", "PID7").put("license", licence));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With only GPS on, the client can only use the GPS provider that the simulated fixes come
		// from.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// A thread-safe list, so the polling lambdas can read it whichever thread the callback
		// adds from.
		List<Integer> statuses = new CopyOnWriteArrayList<>();
		client.auth(new VlinkServerClient.AuthCallback() {
			public void onAuthProgress(int progress) {
			}

			public void onAuth(int status) {
				statuses.add(status);
			}

			public void onAuthNeedLocationSettings(String which) {
			}
		});
		// Runs what auth posted, so the client is listening before the first fix arrives.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			// Each fix comes 2 seconds of looper time after the last. It carries the current wall
			// and elapsed times, so it reads as a fresh fix.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// The longitudes are 121.47, 121.47001 and 121.47002. Each starts with the "121.47"
			// the request is checked for.
			fix.setLongitude(121.47 + i * 1e-5);
			fix.setLatitude(31.23);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
		}
		// Up to 8 seconds for the first status.
		Idle.until(() -> !statuses.isEmpty(), 8000);
		// A short settle for a second status, which must not come.
		Idle.until(() -> statuses.size() > 1, 300);
		// Any second status makes the list longer and fails the equality check in the test.
		return statuses;
	}

	@Test
	public void authOfKnownVehicleSucceedsAndUnknownIsRefused() throws Exception {
		server.addVehicle("LIC-42");
		assertEquals(List.of(VlinkServerClient.SUCCESS), auth("LIC-42"));
		// The server records each request's path and JSON body as one string.
		String sent = server.requests().get(0);
		assertTrue(sent, sent.startsWith("/vlink/auth ") && sent.contains("\"license\":\"LIC-42\"")
				&& sent.contains("\"appId\":\"PriraTiaNavi\"") && sent.contains("\"longitude\":\"121.47"));
		// The same server without this licence must refuse it.
		assertEquals(List.of(VlinkServerClient.FAIL_SERVER_REFUSED), auth("LIC-00"));
	}
}
