/*
 * Switches the answer PayTask gives. UNPAID holds PayTask.answer as read when this class loads, so
 * paid(false) restores it.
 */
package com.alipay.sdk.app;

/** 测试用: 测试自己的调用让支付宝替身答已支付, 用完再改回未支付 */
public class PayAnswer {
	public static final String PAID = "resultStatus={9000};memo={};result={}";
	public static final String UNPAID = PayTask.answer;

	public static void set(String answer) {
		PayTask.answer = answer;
	}

	public static void paid(boolean paid) {
		set(paid ? PAID : UNPAID);
	}
}
