/*
 * Stand-in for the app's update server (apps.update-server.example:8180, which stubs/hosts/hosts maps
 * to loopback): it serves the version file it is given at /download/com.priratia.naviapp/upgrade.info,
 * and answers 404 while it has none. Started in-process by tests and the start runner. Not part of the app.
 */
package com.priratia.stubs.update;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

	public static final int PORT = 8180;
	public static final String PATH = "/download/com.priratia.naviapp/upgrade.info";

	private HttpServer server;
	private volatile String versionFile;

	/**
	 * The version file's JSON: {verName, verCode, apkName, info, force}, as UI_Utility.checkUpate reads it.
	 */
	public static String versionFile(String verName, int verCode, String info, int force) {
		return "{\"verName\":\"" + verName + "\",\"verCode\":" + verCode + ",\"apkName\":\"PriraTia.apk\",\"info\":\""
				+ info + "\",\"force\":" + force + "}";
	}

	public void setVersionFile(String json) {
		versionFile = json;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext(PATH, exchange -> {
			String body = versionFile;
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
