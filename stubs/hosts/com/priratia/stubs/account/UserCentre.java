/*
 * Stand-in for the user centre (usercenter.example:8181, /user_center/user/X and
 * /mx_user_center/user/X alike): users, logins and phone verification codes kept in memory.
 * A code it "sends" by SMS is kept (lastCode) and printed, as the phone would show it.
 * Answers {"respCode": n, ...} with the codes the app's account screens handle:
 *   SendPhoneValidNum(phone, type)                         1 sent / -1 not a phone number
 *   GetPhoneVerificationCode(user_id, phone, product_id)   1 sent to the user's phone / -104 user has
 *                                                          no phone / -1 not the user's phone
 *   CheckValidNum, CheckValidNumUpt(valid_num)             1 a code it sent / -1
 *   GetUserPhoneInfo(phone)                                100 a user has it / 104
 *   UserRegister(user_name, reg_type, user_pwd, mobile_num, valid_num, ...)
 *                                                          1 + userId / -12 no reg_type / -9 incomplete /
 *                                                          -15 bad characters / -6 name used /
 *                                                          -4 phone used / -1 wrong code
 *   UserLogin(user_name, user_pwd, ...)                    1 + userId, username, groupId / -9 / -10 no
 *                                                          such user / -2 wrong password
 *   GetUserMailPhoneInfo(user_id)                          100 + phone, mail / -999 not logged in
 *   UserLogout(user_id)                                    1 / -1 not logged in
 *   UpdatePsw(user_id, old_psw, new_psw)                   1 / 2 wrong old password / -1
 *   FindPassword(phone, password, valid_num)               1 / -13 unknown phone / -1 wrong code
 *   UpdatePhone(valid_num, user_id, psw, new_phone)        1 / -9 / -1 not logged in / -2 wrong
 *                                                          password / -4 phone used / -14 wrong code
 * Passwords arrive as the app's digest (Util_APP.md5s). Routed through LoopbackHttp (see AccountHosts).
 * Not part of the app.
 */
package com.priratia.stubs.account;

import com.priratia.naviapp.utils.Util_APP;
import com.priratia.stubs.net.LoopbackHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCentre implements HttpHandler {

	private static final String NAME_CHARS = "^[a-zA-Z0-9_\u4E00-\u9FA5]+$";

	private static class User {
		int id;
		String name;
		String pwd;
		String phone;
	}

	private final Map<Integer, User> users = new HashMap<>();
	private final Set<Integer> loggedIn = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private final List<LoopbackHttp.Route> routes = new ArrayList<>();
	private int nextId = 1;

	public void start() throws IOException {
		routes.add(LoopbackHttp.route(AccountHosts.PORT, "usercenter.example", "/user_center/", this));
		routes.add(LoopbackHttp.route(AccountHosts.PORT, "usercenter.example", "/mx_user_center/", this));
	}

	public void stop() {
		for (LoopbackHttp.Route route : routes) {
			route.close();
		}
		routes.clear();
	}

	/** Adds a user as if registered; the password is the plain one. Returns its user id. */
	public synchronized int addUser(String name, String password, String phone) {
		return add(name, Util_APP.md5s(password), phone).id;
	}

	/** The last verification code sent to the phone and not yet used, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Whether the code is the one sent to the phone (the licence server checks codes with this). */
	synchronized boolean isCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = LoopbackHttp.params(ex);
		JSONObject answer;
		try {
			synchronized (this) {
				answer = answer(AccountHosts.call(ex.getRequestURI().getRawPath()), p);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (answer == null) {
			LoopbackHttp.reply(ex, 404, "text/plain; charset=utf-8", "");
		} else {
			LoopbackHttp.json(ex, answer.toString());
		}
	}

	private JSONObject answer(String call, Map<String, String> p) throws JSONException {
		switch (call) {
		case "SendPhoneValidNum":
			return AccountHosts.respCode(send(p.get("phone")) ? 1 : -1);
		case "GetPhoneVerificationCode": {
			User user = users.get(AccountHosts.toInt(p.get("user_id")));
			if (user == null || empty(user.phone)) {
				return AccountHosts.respCode(-104);
			}
			return AccountHosts.respCode(user.phone.equals(p.get("phone")) && send(user.phone) ? 1 : -1);
		}
		case "CheckValidNum":
		case "CheckValidNumUpt":
			return AccountHosts.respCode(p.get("valid_num") != null && codes.containsValue(p.get("valid_num")) ? 1 : -1);
		case "GetUserPhoneInfo":
			return AccountHosts.respCode(byPhone(p.get("phone")) != null ? 100 : 104);
		case "UserRegister":
			return register(p);
		case "UserLogin":
			return login(p);
		case "GetUserMailPhoneInfo": {
			User user = users.get(AccountHosts.toInt(p.get("user_id")));
			if (user == null || !loggedIn.contains(user.id)) {
				return AccountHosts.respCode(-999);
			}
			return AccountHosts.respCode(100).put("phone", user.phone).put("mail", "");
		}
		case "UserLogout":
			return AccountHosts.respCode(loggedIn.remove(AccountHosts.toInt(p.get("user_id"))) ? 1 : -1);
		case "UpdatePsw": {
			User user = users.get(AccountHosts.toInt(p.get("user_id")));
			if (user == null || !loggedIn.contains(user.id) || empty(p.get("new_psw"))) {
				return AccountHosts.respCode(-1);
			}
			if (!user.pwd.equals(p.get("old_psw"))) {
				return AccountHosts.respCode(2);
			}
			user.pwd = p.get("new_psw");
			return AccountHosts.respCode(1);
		}
		case "FindPassword": {
			User user = byPhone(p.get("phone"));
			if (user == null) {
				return AccountHosts.respCode(-13);
			}
			if (!isCode(user.phone, p.get("valid_num")) || empty(p.get("password"))) {
				return AccountHosts.respCode(-1);
			}
			codes.remove(user.phone);
			user.pwd = p.get("password");
			return AccountHosts.respCode(1);
		}
		case "UpdatePhone":
			return updatePhone(p);
		default:
			return null;
		}
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String name = p.get("user_name");
		String phone = p.get("mobile_num");
		if (AccountHosts.missing(p, "reg_type")) {
			return AccountHosts.respCode(-12);
		}
		if (AccountHosts.missing(p, "user_name", "user_pwd", "mobile_num", "valid_num")) {
			return AccountHosts.respCode(-9);
		}
		if (!name.matches(NAME_CHARS)) {
			return AccountHosts.respCode(-15);
		}
		if (byName(name) != null) {
			return AccountHosts.respCode(-6);
		}
		if (byPhone(phone) != null) {
			return AccountHosts.respCode(-4);
		}
		if (!isCode(phone, p.get("valid_num"))) {
			return AccountHosts.respCode(-1);
		}
		codes.remove(phone);
		return AccountHosts.respCode(1).put("userId", add(name, p.get("user_pwd"), phone).id);
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		if (AccountHosts.missing(p, "user_name", "user_pwd")) {
			return AccountHosts.respCode(-9);
		}
		User user = byName(p.get("user_name"));
		if (user == null) {
			return AccountHosts.respCode(-10);
		}
		if (!user.pwd.equals(p.get("user_pwd"))) {
			return AccountHosts.respCode(-2);
		}
		loggedIn.add(user.id);
		return AccountHosts.respCode(1).put("userId", user.id).put("username", user.name).put("groupId", 1);
	}

	private JSONObject updatePhone(Map<String, String> p) throws JSONException {
		String phone = p.get("new_phone");
		if (AccountHosts.missing(p, "valid_num", "user_id", "psw", "new_phone")) {
			return AccountHosts.respCode(-9);
		}
		User user = users.get(AccountHosts.toInt(p.get("user_id")));
		if (user == null || !loggedIn.contains(user.id)) {
			return AccountHosts.respCode(-1);
		}
		if (!user.pwd.equals(p.get("psw"))) {
			return AccountHosts.respCode(-2);
		}
		User owner = byPhone(phone);
		if (owner != null && owner != user) {
			return AccountHosts.respCode(-4);
		}
		if (!isCode(phone, p.get("valid_num"))) {
			return AccountHosts.respCode(-14);
		}
		codes.remove(phone);
		user.phone = phone;
		return AccountHosts.respCode(1);
	}

	private boolean send(String phone) {
		if (phone == null || !phone.matches("^1\\d{10}$")) {
			return false;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[usercenter] SMS to " + phone + ": verification code " + code);
		return true;
	}

	private User add(String name, String pwd, String phone) {
		User user = new User();
		user.id = nextId++;
		user.name = name;
		user.pwd = pwd;
		user.phone = phone;
		users.put(user.id, user);
		return user;
	}

	private User byName(String name) {
		for (User user : users.values()) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	private User byPhone(String phone) {
		for (User user : users.values()) {
			if (user.phone != null && user.phone.equals(phone)) {
				return user;
			}
		}
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
