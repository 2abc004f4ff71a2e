package com.neusoft.hclink.aoa;

import java.io.UnsupportedEncodingException;

/**
 * Byte helpers for the link's binary messages. Ints and shorts are big-endian, as Forbidden's
 * intToByteArray writes them; a string is a fixed-width field padded with zero bytes.
 */
public class Utilities {

	/**
	 * Writes value at offset, most significant byte first, and returns the offset just past it.
	 */
	public static int intToByteArray(int value, byte[] data, int offset) {
		// The casts keep the low byte of each shift: 512 becomes 00 00 02 00.
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
		return offset + 4;
	}

	public static int byteArrayToInt(byte[] data, int offset) {
		// The & 0xFF masks stop sign extension: FF FF FF FE reads back as -2.
		return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16
				| (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
	}

	public static short byteArrayToShort(byte[] data, int offset) {
		// The result is signed: FF FE gives -2, 01 00 gives 256.
		return (short) ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
	}

	/**
	 * Fills maxLen bytes at offset with the UTF-8 bytes of value (cut to maxLen) and zeros after
	 * them; a null value leaves the field zero. Returns the offset just past the field.
	 */
	public static int stringToByteArray(String value, byte[] data, int offset, int maxLen)
			throws UnsupportedEncodingException {
		// No zero terminator is left when the bytes fill all maxLen.
		byte[] bytes = value == null ? new byte[0] : value.getBytes("UTF-8");
		for (int i = 0; i < maxLen; i++) {
			data[offset + i] = i < bytes.length ? bytes[i] : 0;
		}
		return offset + maxLen;
	}

	/**
	 * Reads up to len bytes from start, ending at the first zero byte and at the end of data.
	 */
	public static String byteArrayToString(byte[] data, int start, int len) {
		int end = start;
		// A negative len reads nothing, and the limit never passes the end of data.
		int limit = Math.min(data.length, start + Math.max(0, len));
		while (end < limit && data[end] != 0) {
			end++;
		}
		// Empty when the first byte is zero, len is 0 or start is at or past the end.
		if (end <= start) {
			return "";
		}
		try {
			return new String(data, start, end - start, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset.
			return new String(data, start, end - start);
		}
	}

	/**
	 * byteArrayToString with the length before the offset.
	 */
	public static String byteArray2String(byte[] data, int len, int offset) {
		return byteArrayToString(data, offset, len);
	}
}
