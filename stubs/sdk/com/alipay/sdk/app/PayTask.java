// 替身: 支付宝 SDK 的 PayTask。计费服务不重做: 总是答未支付 (4000 订单支付失败)。
// answer 只对本包可见, 只有测试自己的调用能把它改成已支付。
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static String answer = "resultStatus={4000};memo={未支付};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo is ignored in this stub.
	 */
	public String pay(String orderInfo) {
		return answer;
	}
}
