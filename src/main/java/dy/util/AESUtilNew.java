/*
 * Encrypts the UTF-8 bytes of a string with AES under the fixed KEY and returns the ciphertext as
 * single-line Base64.
 */
package dy.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（AES/ECB/PKCS5Padding，128位密钥），结果为Base64文本；用于Java接口的user_id、company_id、job_id
 */
public class AESUtilNew {

	/** 与服务端约定的16字节密钥 */
	private static final String KEY = "YOUR_AES_KEY_16B";

	private AESUtilNew() {
	}

	public static String encrypt(String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		// NO_WRAP keeps the output on one line with no trailing newline, so it can go into a
		// request field as is.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
