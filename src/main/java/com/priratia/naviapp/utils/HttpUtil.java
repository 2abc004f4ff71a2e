package com.priratia.naviapp.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The one asynchronous HTTP client the user-centre and shop screens share, so that a cookie store
 * set at login serves every later request.
 */
public class HttpUtil {
	/**
	 * Shared static client: its cookie store, headers and timeouts apply to every request made
	 * through this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * The context lets AsyncHttpClient cancel a screen's pending requests by that context.
	 */
	public static void get(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.get(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.post(context, url, params, responseHandler);
	}
}
