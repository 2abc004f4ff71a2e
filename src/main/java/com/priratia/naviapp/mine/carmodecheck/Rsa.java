package com.priratia.naviapp.mine.carmodecheck;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the Alipay order string (sign_type "RSA": SHA1 with RSA) with the merchant key the shop sends.
 */
public class Rsa {

	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * The Base64 signature of the UTF-8 content, made with privateKey (Base64 of a PKCS#8 RSA key);
	 * null when the key is empty or not a usable RSA key.
	 */
	public static String sign(String content, String privateKey) {
		try {
			// DEFAULT accepts line breaks in the key. A key that is not Base64, or not PKCS#8 RSA,
			// throws somewhere in this block and the method returns null.
			byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			// The content is signed as UTF-8. Another charset gives a different signature for any
			// non-ASCII text.
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP gives one line with no breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
