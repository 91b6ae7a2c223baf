/*
 * Runs an Alipay PayTask for one order string and posts the raw result to the recharge activity's
 * detailHandler. The message carries what 1 with the result string in obj, the shape that case 1
 * of RechargePayHandler reads.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class RechargeAlipayRunnable
    implements Runnable
{

    final NewRechargeDetailsActivity activity;
    final String orderInfo;

    RechargeAlipayRunnable(NewRechargeDetailsActivity activity, String orderInfo)
    {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void run()
    {
        PayTask alipay = new PayTask(activity);
        // pay blocks until the payment flow ends, so this runnable has to run off the main thread;
        // the handler carries the result back.
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.detailHandler.sendMessage(msg);
    }
}
