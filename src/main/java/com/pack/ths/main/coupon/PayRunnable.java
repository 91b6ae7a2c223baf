/*
 * Runs PayTask.pay off the main thread, since it blocks until the payment finishes. It then posts
 * the raw result string to payHandler with what set to 1.
 */
package com.pack.ths.main.coupon;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final YYY_GoodsDetails_ButTypesActivity activity;
    final String orderInfo;

    PayRunnable(YYY_GoodsDetails_ButTypesActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void run() {
        String result = new PayTask(this.activity).pay(this.orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.activity.payHandler.sendMessage(msg);
    }
}
