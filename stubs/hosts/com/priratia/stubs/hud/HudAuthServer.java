/*
 * Stand-in for the HUD maker's device auth server that HUDConnectThread posts to:
 * http://auth-server.example:8181/auth/deviceAuthentication and /auth/deviceAuthActive (stubs/hosts/hosts
 * maps the host to loopback; port 8181 is shared with other stand-ins through LoopbackHttp). Not part of
 * the app. It keeps in memory which HUD device ids are authorised and answers {"respCode":n}, the one
 * field the app reads:
 *   deviceAuthentication: 100 for a known id; -104 for an unknown id (it must be activated);
 *   deviceAuthActive: 100 for an unknown id, which is known from then on; -101 for an id already
 *     activated (an id is activated once);
 *   both: -102 when phone_id, device_no, product_id or commodity_auth_code is missing; -101 for an id
 *     the server refuses (refuse()).
 */
package com.priratia.stubs.hud;

import com.priratia.stubs.net.LoopbackHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HudAuthServer {

	public static final String HOST = "auth-server.example";
	public static final int PORT = 8181;
	public static final String AUTHENTICATE = "/auth/deviceAuthentication";
	public static final String ACTIVATE = "/auth/deviceAuthActive";

	public static final int OK = 100;
	public static final int REFUSED = -101;
	public static final int BAD_PARAMS = -102;
	public static final int NOT_ACTIVATED = -104;

	private static final String[] REQUIRED = { "phone_id", "device_no", "product_id", "commodity_auth_code" };

	/** One request as the server received it: its path and its form fields. */
	public static final class Call {
		public final String path;
		public final Map<String, String> params;
		public final int respCode;

		Call(String path, Map<String, String> params, int respCode) {
			this.path = path;
			this.params = params;
			this.respCode = respCode;
		}

		@Override
		public String toString() {
			return path + " " + params + " -> " + respCode;
		}
	}

	private final Set<String> known = new HashSet<String>();
	private final Set<String> refused = new HashSet<String>();
	private final List<Call> calls = new ArrayList<Call>();
	private LoopbackHttp.Route route;

	public void start() throws IOException {
		route = LoopbackHttp.route(PORT, HOST, "/auth/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (!AUTHENTICATE.equals(path) && !ACTIVATE.equals(path)) {
					LoopbackHttp.reply(exchange, 404, "text/plain; charset=utf-8", "");
					return;
				}
				Map<String, String> params = LoopbackHttp.params(exchange);
				int respCode = answer(path, params);
				synchronized (HudAuthServer.this) {
					calls.add(new Call(path, params, respCode));
				}
				LoopbackHttp.json(exchange, "{\"respCode\":" + respCode + "}");
			}
		});
	}

	public void stop() {
		if (route != null) {
			route.close();
			route = null;
		}
	}

	private synchronized int answer(String path, Map<String, String> params) {
		for (String name : REQUIRED) {
			String value = params.get(name);
			if (value == null || value.isEmpty()) {
				return BAD_PARAMS;
			}
		}
		String device = params.get("device_no");
		if (refused.contains(device)) {
			return REFUSED;
		}
		if (AUTHENTICATE.equals(path)) {
			return known.contains(device) ? OK : NOT_ACTIVATED;
		}
		return known.add(device) ? OK : REFUSED;
	}

	/** The server has this device id on record as authorised already. */
	public synchronized void authorise(String deviceId) {
		known.add(deviceId);
	}

	/** The server refuses this device id. */
	public synchronized void refuse(String deviceId) {
		refused.add(deviceId);
	}

	public synchronized boolean isAuthorised(String deviceId) {
		return known.contains(deviceId);
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}
}
