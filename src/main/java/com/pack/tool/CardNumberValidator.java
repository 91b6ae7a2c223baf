/*
 * Checks a 15- or 18-character identity number step by step: length, digits, birth date, area
 * code, then the 18-character checksum. It returns "OK" or the message of the first step that
 * fails.
 */
package com.pack.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验: 通过时返回 "OK", 否则返回错误说明
 */
public class CardNumberValidator {
	private static final List<String> AREAS = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
			"33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static String validate(String id) {
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("[0-9]+")) {
			return "身份证号码除最后一位外都应为数字";
		}
		// 出生日期
		String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates, such as a 30th of February, instead of rolling
		// them over.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
				return "身份证号码中的出生日期不在有效范围内";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期无效";
		}
		// Only the first two digits are compared against AREAS.
		if (!AREAS.contains(id.substring(0, 2))) {
			return "身份证号码的地区编码错误";
		}
		// 18位号码的校验码
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Weighted sum of the first 17 digits. A sum of 167 gives 167 % 11 = 2, so the
				// last character must be CHECK_CODES.charAt(2), which is 'X'; a lowercase 'x' also
				// passes via toUpperCase.
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
				return "身份证号码无效";
			}
		}
		return "OK";
	}
}
