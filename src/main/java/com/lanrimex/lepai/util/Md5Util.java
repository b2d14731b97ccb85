/*
 * Computes the MD5 digest of a string as lowercase hex.
 */
package com.lanrimex.lepai.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要算法工具.
 */
public final class Md5Util {

	/**
	 * 给定的Source字符串转换成目的MD5码并返回.
	 * 
	 * @param src
	 *            原始字符串.
	 * @return 摘要后的字符串.
	 */
	public static String md5(String src) {
		String md5Str = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed as that
			// charset encodes it.
			md5.update(src.getBytes());
			byte[] bytes = md5.digest();
			StringBuffer buffer = new StringBuffer("");
			int byteValue;
			for (int offset = 0; offset < bytes.length; offset++) {
				byteValue = bytes[offset];
				// Bytes are signed, so -1 becomes 255 and prints "ff"; values under 16 get a
				// leading zero (10 gives "0a"), and each digest yields 32 characters.
				if (byteValue < 0) {
					byteValue += 256;
				}
				if (byteValue < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toHexString(byteValue));
			}
			md5Str = buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the trace is printed and md5Str keeps its initial value.
			e.printStackTrace();
		}
		return md5Str;
	}

}
