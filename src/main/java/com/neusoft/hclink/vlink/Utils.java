package com.neusoft.hclink.vlink;

/**
 * Request signing for the vlink server.
 */
public class Utils {

	/**
	 * The MD5 (hex) of the data followed by the caller's bid, so the server can tell that the
	 * params came unchanged from that caller.
	 */
	public static String sign(String data, String bid) {
		// Data first, then bid, with nothing between them.
		return MD5Util.toMD5(data + bid);
	}
}
