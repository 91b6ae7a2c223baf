/*
 * Builds the unsigned Alipay order string: each value is wrapped in double quotes exactly as given
 * and joined with '&', followed by fixed service, payment_type, charset and it_b_pay fields.
 */
package com.pack.tool.pay;

/**
 * 支付宝订单信息
 */
public class PayRequestBuilder {

	// 订单信息: 订单号, 商品名称, 商品描述, 金额(元), 服务器异步通知地址
	public static String buildOrderInfo(String orderNo, String subject, String body, String price, String notifyUrl) {
		return "out_trade_no=\"" + orderNo + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"" + "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	// 签名之后附加的签名方式
	public static String buildSuffix() {
		return "sign_type=\"RSA\"";
	}
}
