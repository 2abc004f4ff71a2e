/*
 * Stand-ins for the account servers the app reaches on port 8181, started and stopped together:
 * the user centre (usercenter.example), the licence server (auth.example /auth/, /mx_auth/) and
 * the shop (shop-auth.example and auth.example /shop/, /mx_shop/). The port is shared with other
 * stand-ins through com.priratia.stubs.net.LoopbackHttp; stubs/hosts/hosts maps the names to
 * loopback. Started in-process by tests and the start runner. Not part of the app.
 */
package com.priratia.stubs.account;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHosts {

	public static final int PORT = 8181;

	public final UserCentre userCentre = new UserCentre();
	public final Licence licence = new Licence(userCentre);
	public final Shop shop = new Shop();

	public void start() throws IOException {
		userCentre.start();
		licence.start();
		shop.start();
	}

	public void stop() {
		shop.stop();
		licence.stop();
		userCentre.stop();
	}

	/** An answer of {"respCode": code}. */
	static JSONObject respCode(int code) {
		try {
			return new JSONObject().put("respCode", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last segment of the request's path: the call's name. */
	static String call(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	static boolean missing(Map<String, String> p, String... names) {
		for (String name : names) {
			String value = p.get(name);
			if (value == null || value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
