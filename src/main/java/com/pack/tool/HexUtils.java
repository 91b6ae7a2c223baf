/*
 * Converts between hex strings and byte arrays, using uppercase digits. A null or empty input
 * returns null in both directions.
 */
package com.pack.tool;

import java.util.Locale;

public class HexUtils {
	/**
	 * 将字符串中的两个字符转换成一个字节
	 * 
	 * @param s
	 *            将两个ASCII字符合成一个字节，如："EF"->0xEF;"7E"->0x7E
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		// Spaces are stripped and letters uppercased first, so "ef 7e" decodes like "EF7E"; an odd
		// final digit is dropped.
		s = s.replace(" ", "");
		s = s.toUpperCase(Locale.ENGLISH);
		int length = s.length() / 2;
		byte[] ret = new byte[length];
		char[] chars = s.toCharArray();
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			ret[i] = (byte) (hexCharValue(chars[pos]) << 4 | hexCharValue(chars[pos + 1]));
		}
		return ret;
	}

	/**
	 * 将字节数组转换成16进制字符串
	 * 
	 * @param data 字节数组
	 * @return 大写十六进制字符串，数组为空时返回 null
	 */
	public static String bytesToHex(byte[] data) {
		String ret = null;
		StringBuilder sb = new StringBuilder("");
		if (data != null && data.length > 0) {
			for (int i = 0; i < data.length; i++) {
				// Masking gives an unsigned value, e.g. byte -1 becomes "ff", then padding and
				// uppercasing make it "FF".
				String hex = Integer.toHexString(data[i] & 0xFF);
				if (hex.length() < 2) {
					sb.append(0);
				}
				sb.append(hex);
			}
			ret = sb.toString().toUpperCase();
		}

		return ret;
	}

	private static byte hexCharValue(char ch) {
		// A character outside 0-9 and A-F yields -1.
		int chInt = "0123456789ABCDEF".indexOf(ch);
		return (byte) chInt;
	}
}
