/*
 * Hashes text with MD5 and renders the digest as hex.
 */
package com.allebex.tuxiaobei.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/** The MD5 digest of the string's UTF-8 bytes, as lower-case hex. */
	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x pads
				// each byte to two digits, giving 32 characters for the 16-byte digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
