/*
 * Reports whether a string holds any UTF-16 surrogate, meaning a character outside the Basic
 * Multilingual Plane.
 */
package com.pack.tool;

/**
 * 输入内容检查
 */
public class InputChecker {

	// 含有表情符号等无法保存的字符(基本多文种平面以外的字符)时为无效
	public static boolean isInvalid(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.isSurrogate(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
