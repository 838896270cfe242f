/*
 * Computes MD5 digests as 32-character lowercase hex. Each digest byte becomes two characters,
 * high nibble first. Any exception returns null.
 */
package com.fendetia.facesdk.common;

import java.security.MessageDigest;

public class MD5 {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String hexdigest(String input) {
		try {
			// getBytes uses the platform default charset, so non-ASCII input hashes by that
			// encoding.
			return hexdigest(input.getBytes());
		} catch (Exception e) {
			return null;
		}
	}

	public static String hexdigest(byte[] bt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bt);
			byte[] buf = md.digest(); // 16 bytes length
			int k = 0;
			char[] str = new char[32]; // 32 chars length
			for (int i = 0; i < 16; i++) {
				byte byte0 = buf[i];
				str[(k++)] = HEX_DIGITS[(byte0 >>> 4 & 0xF)];
				str[(k++)] = HEX_DIGITS[(byte0 & 0xF)];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
