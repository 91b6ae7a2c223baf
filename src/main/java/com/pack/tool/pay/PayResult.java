/*
 * Splits an Alipay result string on ';' and keeps the braced value of resultStatus, result and
 * memo; any of them not found stays an empty string.
 */
package com.pack.tool.pay;

/**
 * 支付宝返回结果, 形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result, because it also starts with "result" and
			// would otherwise be stored in result.
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	// 取 key={value} 中的 value
	private static String value(String part, String key) {
		// For "resultStatus={9000}" the prefix is 14 characters and the last '}' is at index 18,
		// giving "9000".
		String prefix = key + "={";
		return part.substring(prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
