/*
 * Stand-in for the shop (shop-auth.example:8181 and auth.example:8181, /shop/X and /mx_shop/X alike).
 * Each call is a POST of user_id and param = Util_APP.encode(JSON); each answer is
 * Util_APP.encode(JSON) of {"respCode": n, ...}. It answers from what it was sent and keeps the
 * orders in memory (none is ever paid: the payment stand-in does not pay):
 *   commodity/get_commodity_by_dataver.html {categoryCode, dataVer}
 *       100 + the category's package {cid, name, categoryCode, basePrice, sellPrice, validity, unit,
 *       dataVer, dataSize}: categoryCode as the category's number (the app reads an int), dataVer echoed
 *       / 101 unknown category / 200 bad param
 *   order/order_generate.html {deviceNo, productLine, commodities:[{cid, name, price, quantity}], ...}
 *       100 + the new unpaid order (ORDER_NO, commodities [{id, name, desc, basePrice, sellPrice,
 *       quantity, status}], paymentType, sellerId, sellerEmail, privateKey (the RSA key the app signs
 *       the Alipay order with), totalFee, body, notifyUrl) / 200 bad param
 *   order/order_get_list.html {productLine}
 *       100 + orders [{id, status, updateTime, totalFee, body}] of that user / 202 bad param
 *   order/order_get_details.html {orderId}
 *       100 + the order as order_generate answers it / 101 not this user's order / 200 bad param
 * Routed through LoopbackHttp (see AccountHosts). Not part of the app.
 */
package com.priratia.stubs.account;

import com.priratia.naviapp.utils.Util_APP;
import com.priratia.stubs.net.LoopbackHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop implements HttpHandler {

	/** The name under which the shop answers an order's number. */
	public static final String ORDER_NO = "orderId";
	/** Order status "not paid", as the app's order list reads it. */
	public static final int NO_PAY = 1;

	private static class Order {
		String id;
		int userId;
		int productLine;
		int status = NO_PAY;
		String updateTime;
		double totalFee;
		String body;
		JSONArray commodities;
	}

	private final Map<String, JSONObject> catalogue = new HashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final KeyPair keys;
	private final List<LoopbackHttp.Route> routes = new ArrayList<>();
	private int nextOrder = 1;

	public Shop() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		addCommodity("A004001001", 1, "车机导航激活套餐", 30.0, 12, 2, 52428800);
	}

	public void start() throws IOException {
		for (String host : new String[] { "shop-auth.example", "auth.example" }) {
			routes.add(LoopbackHttp.route(AccountHosts.PORT, host, "/shop/", this));
			routes.add(LoopbackHttp.route(AccountHosts.PORT, host, "/mx_shop/", this));
		}
	}

	public void stop() {
		for (LoopbackHttp.Route route : routes) {
			route.close();
		}
		routes.clear();
	}

	/** Offers a package for a category: cid, name, price, validity (in units), unit, data size in bytes. */
	public synchronized void addCommodity(String categoryCode, int cid, String name, double price, int validity,
			int unit, int dataSize) {
		try {
			catalogue.put(categoryCode, new JSONObject().put("cid", cid).put("name", name).put("basePrice", price)
					.put("categoryCode", catalogue.size() + 1)
					.put("sellPrice", price).put("validity", validity).put("unit", unit).put("dataSize", dataSize));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Places an unpaid order of the category's package for the user, as order_generate would; its number. */
	public synchronized String order(int userId, String categoryCode) throws JSONException {
		JSONObject c = catalogue.get(categoryCode);
		JSONObject item = new JSONObject().put("cid", c.getInt("cid")).put("name", c.getString("name"))
				.put("price", c.getDouble("sellPrice")).put("quantity", 1);
		return generate(userId, new JSONObject().put("productLine", 40200).put("commodities", new JSONArray().put(item)))
				.getString(ORDER_NO);
	}

	/** The public half of the key it hands out as privateKey, to check the app's signatures. */
	public PublicKey publicKey() {
		return keys.getPublic();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = LoopbackHttp.params(ex);
		int userId = AccountHosts.toInt(p.get("user_id"));
		JSONObject param = null;
		try {
			String json = p.get("param") == null ? null : Util_APP.decode(p.get("param"));
			param = json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			// not a param it can read: answered as a bad parameter below
		}
		JSONObject answer;
		try {
			synchronized (this) {
				answer = answer(AccountHosts.call(ex.getRequestURI().getRawPath()), userId, param);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (answer == null) {
			LoopbackHttp.reply(ex, 404, "text/plain; charset=utf-8", "");
		} else {
			LoopbackHttp.reply(ex, 200, "text/plain; charset=utf-8", Util_APP.encode(answer.toString()));
		}
	}

	private JSONObject answer(String call, int userId, JSONObject param) throws JSONException {
		switch (call) {
		case "get_commodity_by_dataver.html": {
			if (param == null || !param.has("categoryCode") || !param.has("dataVer")) {
				return AccountHosts.respCode(200);
			}
			JSONObject commodity = catalogue.get(param.getString("categoryCode"));
			if (commodity == null) {
				return AccountHosts.respCode(101);
			}
			JSONObject answer = new JSONObject(commodity.toString());
			return answer.put("respCode", 100).put("dataVer", param.get("dataVer"));
		}
		case "order_generate.html":
			return generate(userId, param);
		case "order_get_list.html": {
			if (param == null || userId <= 0 || !param.has("productLine")) {
				return AccountHosts.respCode(202);
			}
			JSONArray list = new JSONArray();
			for (Order order : orders) {
				if (order.userId == userId && order.productLine == param.optInt("productLine")) {
					list.put(new JSONObject().put("id", order.id).put("status", order.status)
							.put("updateTime", order.updateTime).put("totalFee", order.totalFee).put("body", order.body));
				}
			}
			return AccountHosts.respCode(100).put("orders", list);
		}
		case "order_get_details.html": {
			if (param == null || userId <= 0 || !param.has("orderId")) {
				return AccountHosts.respCode(200);
			}
			for (Order order : orders) {
				if (order.userId == userId && order.id.equals(param.optString("orderId"))) {
					return details(order);
				}
			}
			return AccountHosts.respCode(101);
		}
		default:
			return null;
		}
	}

	private JSONObject generate(int userId, JSONObject param) throws JSONException {
		JSONArray sent = param == null ? null : param.optJSONArray("commodities");
		if (userId <= 0 || sent == null || sent.length() == 0 || !param.has("productLine")) {
			return AccountHosts.respCode(200);
		}
		Order order = new Order();
		order.commodities = new JSONArray();
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < sent.length(); i++) {
			JSONObject c = sent.getJSONObject(i);
			if (!c.has("cid") || !c.has("name") || !c.has("price")) {
				return AccountHosts.respCode(200);
			}
			int quantity = c.optInt("quantity", 1);
			double price = c.getDouble("price");
			order.commodities.put(new JSONObject().put("id", c.getInt("cid")).put("name", c.getString("name"))
					.put("desc", c.getString("name")).put("basePrice", price).put("sellPrice", price)
					.put("quantity", quantity).put("status", NO_PAY));
			order.totalFee += price * quantity;
			body.append(body.length() == 0 ? "" : ",").append(c.getString("name"));
		}
		order.id = String.valueOf(100000 + nextOrder++);
		order.userId = userId;
		order.productLine = param.getInt("productLine");
		order.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		order.body = body.toString();
		orders.add(order);
		return details(order);
	}

	private JSONObject details(Order order) throws JSONException {
		return AccountHosts.respCode(100).put(ORDER_NO, order.id).put("commodities", order.commodities)
				.put("paymentType", 1).put("sellerId", "2088000000000000").put("sellerEmail", "seller@shop.example")
				.put("privateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()))
				.put("totalFee", order.totalFee).put("body", order.body)
				.put("notifyUrl", "http://shop-auth.example:8181/shop/order/notify.html");
	}
}
