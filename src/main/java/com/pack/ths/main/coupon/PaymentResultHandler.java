/*
 * Reads the raw payment result posted with what = 1, splitting it with PayResult into a status and
 * result text. Status "9000" shows success and finishes the goods detail screen through its static
 * instance. Status "8000" shows a pending toast, and any other status shows a failure toast.
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pack.tool.pay.PayResult;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class PaymentResultHandler extends Handler {
    final YYY_GoodsDetails_ButTypesActivity activity;

    PaymentResultHandler(YYY_GoodsDetails_ButTypesActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String str;
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                str = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    this.activity.hideLoading();
                    MessageDialogs.show(this.activity, "支付成功!", this.activity.screenHeight, this.activity.screenWidth);
                    // instance is a static field, so it must point to a live goods detail screen
                    // when a payment succeeds.
                    YYY_GoodsDetailActivity.instance.finish();
                    return;
                }
                // Every non-success result is logged before the loading indicator closes.
                Log.e("result", str);
                this.activity.hideLoading();
                if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast(this.activity, "支付结果确认中");
                    return;
                } else {
                    ToastUtil.showToast(this.activity, "支付失败");
                    return;
                }
            default:
        }
    }
}
