/*
 * Stand-in for the vlink server (auth, app update check, upgrade-package check and the package
 * download), on loopback at an ephemeral port; the app's VlinkServerClient is pointed at url()
 * with its own setVlinkUrl. POST /vlink/auth, /vlink/check, /vlink/upgradecheck take the form
 * fields params (the request JSON, DES-encrypted with the client's key, Base64), type, sign (MD5
 * of params + bid) and bid, and answer plain JSON {"status": ...}; "-1" refuses (bad sign or
 * params, or a vehicle it does not know). It keeps every request it decrypted.
 *   auth: "200" when the licence is one of the vehicles it was given (addVehicle);
 *   check: for an appId it has a release of, "200" and result {appId, version, url}; else "404";
 *   upgradecheck: "200" when appId, version and md match its release and the file's MD5.
 * GET /files/NAME serves the release's file. Started in-process by tests. Not part of the app.
 */
package com.priratia.stubs.hclink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class VlinkServer {

	/** The key the app's VlinkServerConnectUtils encrypts with. */
	public static final String DES_KEY = "<DESKEY>";

	private HttpServer server;
	private final Set<String> vehicles = new HashSet<>();
	private final List<String> requests = new ArrayList<>();
	private String appId, version, fileName;
	private byte[] file;

	public synchronized void addVehicle(String licence) {
		vehicles.add(licence);
	}

	/** The release it offers: check answers with it, the file is served at /files/fileName. */
	public synchronized void setRelease(String appId, String version, String fileName, byte[] file) {
		this.appId = appId;
		this.version = version;
		this.fileName = fileName;
		this.file = file;
	}

	/** Each request it took: path, a space, then the decrypted JSON. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/vlink/", this::post);
		server.createContext("/files/", this::download);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL for VlinkServerClient.setVlinkUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/vlink";
	}

	private void post(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = ex.getRequestURI().getPath();
		String params = form.get("params");
		String bid = form.get("bid");
		JSONObject answer = new JSONObject();
		try {
			answer.put("status", "-1");
			if (params != null && bid != null && md5((params + bid).getBytes(StandardCharsets.UTF_8)).equals(form.get("sign"))) {
				JSONObject req = new JSONObject(decrypt(params));
				synchronized (this) {
					requests.add(path + " " + req);
					answer(path, req, answer);
				}
			}
		} catch (Exception e) {
			// not a request it can read: refused
		}
		send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void answer(String path, JSONObject req, JSONObject answer) throws JSONException {
		boolean release = file != null && appId.equals(req.optString("appId"));
		if (path.endsWith("/auth") && vehicles.contains(req.optString("license"))) {
			answer.put("status", "200");
		} else if (path.endsWith("/check")) {
			answer.put("status", release ? "200" : "404");
			if (release) {
				answer.put("result", new JSONObject().put("appId", appId).put("version", version)
						.put("url", url().replace("/vlink", "/files/") + fileName));
			}
		} else if (path.endsWith("/upgradecheck") && release && version.equals(req.optString("version"))
				&& md5(file).equals(req.optString("md"))) {
			answer.put("status", "200");
		}
	}

	private synchronized void download(HttpExchange ex) throws IOException {
		boolean found = file != null && ex.getRequestURI().getPath().equals("/files/" + fileName);
		send(ex, found ? 200 : 404, found ? file : new byte[0]);
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String decrypt(String params) throws Exception {
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
		return new String(des.doFinal(Base64.getDecoder().decode(params)), StandardCharsets.UTF_8);
	}

	private static String md5(byte[] data) {
		return HeadUnit.md5(data);
	}
}
