package com.priratia.api.util;

/**
 * Level-named logging calls; they write through Util's log (debug lines only while
 * CommonVar.isDebug is set).
 */
public class Logger {

	/**
	 * There is no level filter here; each call passes the text unchanged to Util.
	 */
	public static void LOGD(String text) {
		Util.Log(text);
	}

	public static void LOGI(String text) {
		Util.Logi(text);
	}

	public static void LOGE(String text) {
		Util.Loge(text);
	}
}
