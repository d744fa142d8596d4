/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex, two characters per
 * byte, high nibble first.
 */
package dy.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class MD5 {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private MD5() {
	}

	public static String getMD5(String source) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			char[] chars = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The byte is sign-extended to int, so masking after the shift keeps only the high
				// nibble: byte 0xA7 gives 'a' then '7'.
				chars[i * 2] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
				chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			// Both exceptions are wrapped as unchecked because every Java platform must provide
			// MD5 and UTF-8.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
