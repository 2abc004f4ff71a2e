package com.priratia.sdl.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class AndroidUtils {

	private AndroidUtils() {
		// hidden constructor
	}

	/**
	 * Encodes the bitmap as a file in the given format, at full quality. A null bitmap (a drawable
	 * that could not be decoded) gives null.
	 */
	public static byte[] bitmapToRawBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 100 is the highest quality. Lossless formats such as PNG ignore it.
		bitmap.compress(format, 100, out);
		return out.toByteArray();
	}
}
