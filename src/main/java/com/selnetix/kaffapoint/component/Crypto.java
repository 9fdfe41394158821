package com.selnetix.kaffapoint.component;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the personal fields sent to the server and decrypts those it returns: AES-128/CBC with
 * PKCS5 padding under the app's fixed key and IV, the cipher text carried as Base64 text. The
 * server uses the same key. null or "" stands for no value and stays "" both ways. A text that
 * does not decrypt gives "".
 */
public class Crypto {

	static final byte[] KEY = "kaffapoint.key16".getBytes(Charset.forName("UTF-8"));
	static final byte[] IV = "kaffapoint.iv.16".getBytes(Charset.forName("UTF-8"));
	static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	public static String encrypt(String plain) {
		if (plain == null || plain.length() == 0) {
			return "";
		}
		try {
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(Charset.forName("UTF-8")));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String decrypt(String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return "";
		}
		try {
			byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
			return new String(decrypted, Charset.forName("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher;
	}
}
