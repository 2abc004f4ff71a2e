package com.priratia.naviapp.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Synchronous fetch of the update server's version file; call it off the main thread.
 */
public class HttpUtilCheckUpdate {

	/**
	 * The JSON object the URL answers with, or null when the request or the parse fails.
	 */
	public static JSONObject queryStringForGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Five seconds each for connect and read, so a dead server returns null within about
			// ten seconds.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Any status other than 200 gives null and no body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole body is held in memory and decoded as UTF-8. A JSONException falls to the
			// catch and gives null.
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			Util_APP.Log("HttpUtilCheckUpdate", url + " " + e);
			return null;
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
