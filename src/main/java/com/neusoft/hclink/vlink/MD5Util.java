package com.neusoft.hclink.vlink;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Util {

	/**
	 * Digest of the rest of the stream, which it closes; null when the stream cannot be read.
	 */
	public static String md5sum(FileInputStream fis) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			// Stops at end of stream, when read returns -1.
			while ((n = fis.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on every path, including failure.
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Digest of the UTF-8 bytes of str; null for a null str.
	 */
	public static String toMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Hashes the UTF-8 bytes, so the digest does not depend on the platform charset.
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps the leading zero (0x0a gives "0a"), so 16 bytes always give 32 digits.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
