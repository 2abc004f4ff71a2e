package com.neusoft.hclink.vlink;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text; the cipher text travels as Base64. The key is the
 * first 8 bytes of the key string.
 */
public class DES {

	public static String encrypt(String plain, String key) throws Exception {
		// Both methods throw on any failure; nothing is caught here.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
	}

	public static String decrypt(String code, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
		// Bad Base64, a wrong key or bad padding throws.
		return new String(cipher.doFinal(Base64.getDecoder().decode(code)), "UTF-8");
	}

	private static SecretKey secretKey(String key) throws Exception {
		// DESKeySpec uses the first 8 key bytes and throws if there are fewer.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}
}
