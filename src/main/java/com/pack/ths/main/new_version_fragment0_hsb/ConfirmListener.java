/*
 * Handles a confirm tap by asking nfcRequest to cancel the current order, identified by order_id
 * and medTransferAmount.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

/*****************************
 * 支付确定
 */

class ConfirmListener implements View.OnClickListener {
    final NFC_MainActivity activity;

    // 支付确定
    ConfirmListener(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener is swapped before the request goes out, so every later tap runs
        // RetryConfirmListener instead of sending another cancel.
        activity.btnConfirm.setOnClickListener(new RetryConfirmListener(ConfirmListener.this));

        activity.nfcRequest.cancelOrderRequest(activity.handler, activity.ranDatas.getUserValue(activity, "UserCode"),
                String.valueOf(activity.order_id), String.valueOf(activity.medTransferAmount), activity.ranDatas.getUserValue(activity, "IMEI"), activity.ranDatas.getUserValue(activity, "MacKey"));


    }
}
