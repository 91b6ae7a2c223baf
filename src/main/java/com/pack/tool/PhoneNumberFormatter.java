/*
 * Removes every character except ASCII digits; for example, "(010) 123-45" becomes "01012345".
 */
package com.pack.tool;

/**
 * 只保留输入中的数字
 */
public class PhoneNumberFormatter {

	public static String format(String text) {
		return text.replaceAll("[^0-9]", "");
	}
}
