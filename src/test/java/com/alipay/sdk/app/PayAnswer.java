package com.alipay.sdk.app;

/** 测试用: 让支付宝替身答已付款或未付款 (PayTask.answer 只对本包可见) */
public class PayAnswer {

	public static void paid(boolean paid) {
		PayTask.answer = paid ? "resultStatus={9000};memo={};result={}" : "resultStatus={4000};memo={未支付};result={}";
	}
}
