/*
 * Runs the Alipay payment off the main thread, since PayTask.pay blocks until it returns a result
 * string. It then posts that string to the activity's payHandler as message 1.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** 新建一个线程进行支付宝的支付 */
class AlipayPayTask implements Runnable
{
	final New_ReCharge_PayOrder_Activity	activity;
	final String									payInfo;

	AlipayPayTask(
			New_ReCharge_PayOrder_Activity activity, String payInfo)
	{
		this.activity = activity;
		this.payInfo = payInfo;
	}

	public void run()
	{
		String result = new PayTask(activity).pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}
