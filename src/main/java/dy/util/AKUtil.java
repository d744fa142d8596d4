/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, with two characters per byte.
 */
package dy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AKUtil {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(String s) {
		// The text is turned into bytes with the platform default charset before hashing.
		return new String(toHexChars(getMd5Digest().digest(s.getBytes())));
	}

	private static MessageDigest getMd5Digest() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			return digest;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"Could not access MD5 algorithm, fatal error");
		}
	}

	private static char[] toHexChars(byte[] bytes) {
		// A 16-byte MD5 digest gives 32 characters.
		char[] encoded = new char[bytes.length << 1];
		for (int i = 0, n = 0, len = bytes.length; i < len; i++) {
			// The high nibble is written first, so byte 0xA5 becomes 'a' then '5'.
			encoded[n++] = HEX_DIGITS[(bytes[i] & 0xF0) >>> 4];
			encoded[n++] = HEX_DIGITS[bytes[i] & 0x0F];
		}
		return encoded;
	}
}
