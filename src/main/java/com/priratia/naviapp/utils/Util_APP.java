package com.priratia.naviapp.utils;

import android.content.Context;
import android.util.Base64;

import com.neusoft.hclink.vlink.MD5Util;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.api.util.Util;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * App-level helpers; logging, storage and assets go through com.priratia.api.util.Util.
 */
public class Util_APP {

	public static void Log(String msg) {
		Util.Log(msg);
	}

	public static void Log(String tag, String msg) {
		Util.Log(tag, msg);
	}

	/**
	 * 32-character lowercase hex MD5 of the UTF-8 bytes.
	 */
	public static String md5s(String plainText) {
		return MD5Util.toMD5(plainText);
	}

	/**
	 * The shop server's "param" payload: Base64 of the UTF-8 JSON text.
	 */
	public static String encode(String json) {
		// NO_WRAP keeps the payload on one line, with no line breaks inside the parameter.
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Reverses encode; null when the body is null or its Base64 is malformed.
	 */
	public static String decode(String body) {
		if (body == null) {
			return null;
		}
		try {
			// trim drops surrounding whitespace, and DEFAULT also accepts line breaks inside the
			// Base64.
			return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Two uppercase hex digits per byte, no separators.
	 */
	public static String printHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking stops sign extension: byte -1 gives "ff", not "ffffffff". For example,
			// {0x0A, -1} prints "0AFF".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/** Unsigned value of a byte. */
	public static int toInt(byte b) {
		// For example, (byte) 0xFF gives 255 rather than -1.
		return b & 0xFF;
	}

	/**
	 * Orders cities by city code. A province's own code is lower than its cities' codes, so an
	 * "all" entry carrying the province code stays first.
	 */
	public static void sortCity(List<CityItem> list) {
		Collections.sort(list, new Comparator<CityItem>() {
			@Override
			public int compare(CityItem a, CityItem b) {
				// Long.compare avoids the overflow that subtraction could cause. Collections.sort
				// is stable, so equal codes keep their order.
				return Long.compare(a.getCityCode(), b.getCityCode());
			}
		});
	}

	public static long getAvailableExternalMemorySize() {
		return Util.getAvailableExternalMemorySize();
	}

	/**
	 * The asset read as JSON; an empty object when it is missing or not JSON.
	 */
	public static JSONObject getAssetsStringVersion(Context context, String fileName) {
		try {
			return Util.inputStream2JSONObject(context, fileName);
		} catch (Exception e) {
			Util.Log("getAssetsStringVersion", fileName + " " + e);
			// Callers always get a non-null object. A missing key then reads as absent rather than
			// failing.
			return new JSONObject();
		}
	}
}
