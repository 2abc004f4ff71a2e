/*
 * Stand-in for the licence server (auth.example:8181, /auth/X and /mx_auth/X alike). It always
 * refuses: it knows no purchase and no bound device. Answers {"respCode": n} with the codes the
 * app's callers handle, checking the parameters and the SMS code (sent by the UserCentre) first:
 *   get_activation_code(product_id, user_id, device_no, resource_id, phone_no, valid_num)
 *                                       -102 missing / -200 wrong code / else -104 not purchased
 *   bind_device(product_id, user_id, device_no, phone_no, valid_num)
 *                                       -102 / -200 / else -100 binding failed
 *   unbind_device(same)                 -102 / -200 / else -101 not bound
 *   is_device_binding(user_id, product_id, device_no)
 *                                       -102 missing / else -104 this device is not bound
 *   download_act_file(product_id, user_id, device_no)
 *                                       -102 / else -104 (JSON instead of the activation file)
 *   download_data_resource (the paid car-mode data): HTTP 403 with {"respCode":-104}
 * Routed through LoopbackHttp (see AccountHosts). Not part of the app.
 */
package com.priratia.stubs.account;

import com.priratia.stubs.net.LoopbackHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Licence implements HttpHandler {

	private final UserCentre userCentre;
	private final List<LoopbackHttp.Route> routes = new ArrayList<>();

	public Licence(UserCentre userCentre) {
		this.userCentre = userCentre;
	}

	public void start() throws IOException {
		routes.add(LoopbackHttp.route(AccountHosts.PORT, "auth.example", "/auth/", this));
		routes.add(LoopbackHttp.route(AccountHosts.PORT, "auth.example", "/mx_auth/", this));
	}

	public void stop() {
		for (LoopbackHttp.Route route : routes) {
			route.close();
		}
		routes.clear();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = LoopbackHttp.params(ex);
		int code;
		switch (AccountHosts.call(ex.getRequestURI().getRawPath())) {
		case "get_activation_code":
			code = coded(p, -104, "product_id", "user_id", "device_no", "resource_id", "phone_no", "valid_num");
			break;
		case "bind_device":
			code = coded(p, -100, "product_id", "user_id", "device_no", "phone_no", "valid_num");
			break;
		case "unbind_device":
			code = coded(p, -101, "product_id", "user_id", "device_no", "phone_no", "valid_num");
			break;
		case "is_device_binding":
			code = AccountHosts.missing(p, "user_id", "product_id", "device_no") ? -102 : -104;
			break;
		case "download_act_file":
			code = AccountHosts.missing(p, "product_id", "user_id", "device_no") ? -102 : -104;
			break;
		case "download_data_resource":
			LoopbackHttp.reply(ex, 403, "application/json; charset=utf-8", AccountHosts.respCode(-104).toString());
			return;
		default:
			LoopbackHttp.reply(ex, 404, "text/plain; charset=utf-8", "");
			return;
		}
		LoopbackHttp.json(ex, AccountHosts.respCode(code).toString());
	}

	/** -102 when a name is missing, -200 when valid_num is not the code sent to phone_no, else refusal. */
	private int coded(Map<String, String> p, int refusal, String... names) {
		if (AccountHosts.missing(p, names)) {
			return -102;
		}
		return userCentre.isCode(p.get("phone_no"), p.get("valid_num")) ? refusal : -200;
	}
}
