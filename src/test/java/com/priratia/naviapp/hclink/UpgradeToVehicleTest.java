/*
 * Covers the upgrade path end to end: a VlinkServer holding one release, VlinkServerClient.check
 * comparing the vehicle's version with the server's, AppUpdate.updateApp downloading and recording
 * the package, and ScmanagerServer.sendAppPackageToVehicle passing it over the link. Each step
 * reports on callbacks from other threads, so results are gathered in CopyOnWriteArrayList or
 * array slots and polled with Idle.until. Vehicle info comes either from a licence the HeadUnit
 * sends, stored in the VehicleInfo preferences, or from setVehicleInfo directly. Every VlinkServer
 * is stopped in a finally block.
 */
package com.priratia.naviapp.hclink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.hclink.vlink.AppUpdate;
import com.neusoft.hclink.vlink.VlinkServerClient;
import com.priratia.naviapp.Idle;
import com.priratia.stubs.hclink.VlinkServer;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeToVehicleTest {

	@Test
	public void checkedDownloadedAndVerifiedPackageGoesToTheVehicle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		byte[] pkg = new byte[150 * 1024];
		// A fixed seed of 7 makes the 150 KiB package the same on every run, so the head unit's
		// copy can be compared byte for byte.
		new Random(7).nextBytes(pkg);
		VlinkServer server = new VlinkServer();
		server.setRelease("hu-navi", "2.1", "hu-navi-2.1.bin", pkg);
		server.start();
		try (Link link = new Link()) {
			link.headUnit.sendLicence("CarMaker", "Sedan", "Neusoft", "HCLink", "1", "PID7", "LIC-42", "2.0");
			// The check further down runs only after the licence has been stored under
			// vehicleString in the VehicleInfo preferences.
			assertTrue(Idle.until(() -> !app.getSharedPreferences("VehicleInfo", 0).getString("vehicleString", "").isEmpty(), 2000));

			VlinkServerClient client = new VlinkServerClient(app);
			client.setVlinkUrl(server.url());
			AppUpdate update = new AppUpdate(app);
			update.setAppId("hu-navi");
			update.setVerifyUrl(server.url() + "/upgradecheck");
			// The anonymous callback writes into array slots that the polling lambda reads; slot 0
			// holds status and both versions, slot 1 the result JSON whose url field feeds
			// updateApp.
			String[] checked = new String[2];
			client.check(new VlinkServerClient.CheckCallback() {
				public void onCheckProgress(int progress) {
				}

				public void onCheck(String version, String newVersion, String saved, int status, String result) {
					checked[0] = status + " " + version + " " + newVersion;
					checked[1] = result;
				}
			}, update);
			assertTrue(Idle.until(() -> checked[0] != null, 5000));
			// 2.0 is the vehicleVersion sent in the licence and 2.1 the server's release, so
			// SUCCESS here means an update was found.
			assertEquals(VlinkServerClient.SUCCESS + " 2.0 2.1", checked[0]);
			String url = new JSONObject(checked[1]).getString("url");

			List<Integer> updated = new CopyOnWriteArrayList<>();
			update.updateApp("hu-navi", "2.1", url, new AppUpdate.UpdateListener() {
				public void onProgressUpdate(int progress) {
				}

				public void onUpdate(int status) {
					updated.add(status);
				}
			});
			assertTrue(Idle.until(() -> !updated.isEmpty(), 5000));
			// Exactly one status, SUCCESS, is expected; a second callback or a failure before
			// success would both fail here.
			assertEquals(List.of(AppUpdate.SUCCESS), updated);
			assertNotNull(AppUpdate.getUpgradePackageInfo(app));

			List<Integer> results = new CopyOnWriteArrayList<>();
			link.service.sendAppPackageToVehicle(new ScmanagerServer.SendAppPackageCallback() {
				public void onSendAppPackageProgress(int progress) {
				}

				public void onSendAppPackageResult(int result) {
					results.add(result);
				}
			});
			assertTrue(Idle.until(() -> !results.isEmpty(), 10000));
			assertEquals(List.of(ScmanagerServer.SEND_APP_SUCCESS), results);
			// Besides SUCCESS, the head unit must have sent cmd 13 with value 2, and the bytes it
			// assembled must equal pkg.
			assertNotNull(link.headUnit.await(m -> m.cmd == 13 && m.value == 2, 2000));
			assertArrayEquals(pkg, link.headUnit.upgradePackage());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverVersionWithMoreDigitsIsAnUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		VlinkServer server = new VlinkServer();
		// 2.10 against a vehicle at 2.9: read as a decimal or compared as text, 2.10 would come
		// out older, but the test expects an update, as when each dot-separated part is compared
		// as a number, 10 against 9.
		server.setRelease("hu-navi", "2.10", "hu-navi-2.10.bin", new byte[16]);
		server.start();
		try {
			VlinkServerClient client = new VlinkServerClient(app);
			client.setVlinkUrl(server.url());
			// No Link here; the vehicle info is set on the client directly instead of arriving
			// through a licence.
			client.setVehicleInfo(new JSONObject().put("vehicleFactoryName", "CarMaker").put("vehicleType", "Sedan")
					.put("headUnitFactoryName", "Neusoft").put("headUnitModel", "HCLink").put("headunitType", "1")
					.put("productID", "PID7").put("license", "LIC-42").put("vehicleVersion", "2.9"));
			AppUpdate update = new AppUpdate(app);
			update.setAppId("hu-navi");
			String[] checked = new String[1];
			client.check(new VlinkServerClient.CheckCallback() {
				public void onCheckProgress(int progress) {
				}

				public void onCheck(String version, String newVersion, String saved, int status, String result) {
					checked[0] = status + " " + version + " " + newVersion;
				}
			}, update);
			assertTrue(Idle.until(() -> checked[0] != null, 5000));
			assertEquals(VlinkServerClient.SUCCESS + " 2.9 2.10", checked[0]);
		} finally {
			server.stop();
		}
	}

	@Test
	public void savedPackageWhoseFileIsGoneFails() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (Link link = new Link()) {
			// The saved info names hu-navi-2.1.bin in the files directory, but no such file is
			// ever written, so sending must report SEND_APP_FAIL exactly once.
			try (FileOutputStream out = app.openFileOutput("upgrade_package_info", Context.MODE_PRIVATE)) {
				out.write(new JSONObject().put(AppUpdate.JSON_APPID, "hu-navi").put(AppUpdate.JSON_VERSION, "2.1")
						.put(AppUpdate.JSON_NAME, "hu-navi-2.1.bin").put(AppUpdate.JSON_PATH, app.getFilesDir().getAbsolutePath())
						.put(AppUpdate.JSON_MD, "0").toString().getBytes(StandardCharsets.UTF_8));
			}
			List<Integer> results = new CopyOnWriteArrayList<>();
			link.service.sendAppPackageToVehicle(new ScmanagerServer.SendAppPackageCallback() {
				public void onSendAppPackageProgress(int progress) {
				}

				public void onSendAppPackageResult(int result) {
					results.add(result);
				}
			});
			assertTrue(Idle.until(() -> !results.isEmpty(), 5000));
			assertEquals(List.of(ScmanagerServer.SEND_APP_FAIL), results);
		}
	}
}
