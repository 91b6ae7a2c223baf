/*
 * Main-thread handler for the Alipay result string posted as message 1 by AlipayPayTask. It parses
 * the string with PayResult and branches on the result status.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pack.tool.pay.PayResult;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

/** 支付宝支付 */
class PayResultHandler extends Handler
{
	final New_ReCharge_PayOrder_Activity	activity;

	PayResultHandler(
			New_ReCharge_PayOrder_Activity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:
				activity.dismissProgress();
				// message.obj must be the raw String from PayTask.pay; the cast fails on any other
				// type.
				PayResult payResult = new PayResult((String) message.obj);
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				/*** 判断支付结果* */
				if (TextUtils.equals(resultStatus, "9000"))
				{
					// Status "9000" is the only success branch. It fetches the order session,
					// shows a payment-succeeded dialog, and finishes the recharge-card screen
					// through its static instance.
					activity.fetchOrderSession();
					MessageDialogs.show(activity, "支付成功",
							activity.screenWidth, activity.screenHeight);
					New_ReChargeCardActivity.instance.finish();
				}
				else
				{
					Log.e("result", memo);
					// Status "8000" shows a payment-being-confirmed toast; any other status,
					// including null, shows payment failed. The memo is logged in both cases.
					if (TextUtils.equals(resultStatus, "8000"))
					{
						ToastUtil.showToast(activity, "支付结果确认中");
					}
					else
					{
						ToastUtil.showToast(activity, "支付失败");
					}
				}
				break;
			default:
				break;
		}
	}

}
