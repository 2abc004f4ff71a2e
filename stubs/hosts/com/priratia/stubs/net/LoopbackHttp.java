/*
 * Plumbing for the stand-in servers in stubs/hosts (not a stand-in itself, not part of the app): one
 * HTTP server per loopback port, shared by every stand-in that answers on that port. Each stand-in
 * routes a host name (as stubs/hosts/hosts maps it to 127.0.0.1) and a path prefix to its handler, so
 * the stand-ins behind port 8181 (user centre, licence, shop, the HUD's auth server) can run at once.
 * The server starts with the port's first route and stops when its last route is closed.
 */
package com.priratia.stubs.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoopbackHttp {

	private static final Map<Integer, LoopbackHttp> SERVERS = new HashMap<Integer, LoopbackHttp>();

	private final int port;
	private final HttpServer server;
	private final List<Route> routes = new CopyOnWriteArrayList<Route>();

	private LoopbackHttp(int port) throws IOException {
		this.port = port;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
		server.start();
	}

	/**
	 * Routes requests for host (case ignored; the Host header's port is ignored) whose path starts with
	 * pathPrefix to handler, on a loopback server at port. Where several prefixes of one host match, the
	 * longest wins. Close the returned route to remove it.
	 */
	public static Route route(int port, String host, String pathPrefix, HttpHandler handler) throws IOException {
		synchronized (SERVERS) {
			LoopbackHttp http = SERVERS.get(port);
			if (http == null) {
				http = new LoopbackHttp(port);
				SERVERS.put(port, http);
			}
			for (Route r : http.routes) {
				if (r.host.equals(host.toLowerCase(Locale.ROOT)) && r.pathPrefix.equals(pathPrefix)) {
					throw new IllegalStateException("already routed: " + host + ":" + port + pathPrefix);
				}
			}
			Route route = new Route(http, host, pathPrefix, handler);
			http.routes.add(route);
			return route;
		}
	}

	public static final class Route implements AutoCloseable {
		private final LoopbackHttp http;
		private final String host;
		private final String pathPrefix;
		private final HttpHandler handler;

		private Route(LoopbackHttp http, String host, String pathPrefix, HttpHandler handler) {
			this.http = http;
			this.host = host.toLowerCase(Locale.ROOT);
			this.pathPrefix = pathPrefix;
			this.handler = handler;
		}

		@Override
		public void close() {
			synchronized (SERVERS) {
				if (http.routes.remove(this) && http.routes.isEmpty()) {
					http.server.stop(0);
					SERVERS.remove(http.port);
				}
			}
		}
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.toLowerCase(Locale.ROOT);
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(']') < colon) {
			host = host.substring(0, colon);
		}
		String path = exchange.getRequestURI().getRawPath();
		Route best = null;
		for (Route r : routes) {
			if (r.host.equals(host) && path.startsWith(r.pathPrefix)
					&& (best == null || r.pathPrefix.length() > best.pathPrefix.length())) {
				best = r;
			}
		}
		try {
			if (best == null) {
				reply(exchange, 404, "text/plain; charset=utf-8", "no stand-in for " + host + path);
			} else {
				best.handler.handle(exchange);
			}
		} finally {
			exchange.close();
		}
	}

	/**
	 * The request's parameters: the query string's, then (for a form post) the body's, URL-decoded as
	 * UTF-8; a later value of the same name replaces an earlier one.
	 */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
			parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parse(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void json(HttpExchange exchange, String json) throws IOException {
		reply(exchange, 200, "application/json; charset=utf-8", json);
	}

	public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
