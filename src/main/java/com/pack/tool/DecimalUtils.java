/*
 * Rounds and divides doubles through BigDecimal with half-up rounding to a chosen number of
 * decimals.
 */
package com.pack.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算, 四舍五入到指定位数
 */
public class DecimalUtils {

	// 四舍五入保留 scale 位小数
	public static double round(double value, int scale) {
		// Going through Double.toString keeps the shortest decimal form, so 2.675 rounds to 2.68;
		// new BigDecimal(2.675) would see 2.67499… and give 2.67. NaN throws
		// NumberFormatException.
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	// 相除, 结果四舍五入保留 scale 位小数
	public static double divide(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// A v2 of 0 throws ArithmeticException; divide(10, 3, 2) gives 3.33.
		return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
	}
}
