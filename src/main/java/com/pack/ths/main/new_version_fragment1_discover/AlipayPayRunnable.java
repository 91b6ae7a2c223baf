/*
 * Calls the payment SDK's pay with payInfo and hands the result string back through the activity's
 * handler as a what=1 message, the code that OrderPayHandler's case 1 parses.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Message;

// 支付宝开始支付
class AlipayPayRunnable implements Runnable {
	final NewDiscover_BuyCard_OrderPayActivity activity;
	final String payInfo;
	
	AlipayPayRunnable(NewDiscover_BuyCard_OrderPayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo; 
	}

	@Override
	public void run() {
		// 构造支付对象
		com.alipay.sdk.app.PayTask aliPay = new com.alipay.sdk.app.PayTask(activity);
		// 调用支付接口
		String result = aliPay.pay(payInfo);

		// 支付宝异步

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
