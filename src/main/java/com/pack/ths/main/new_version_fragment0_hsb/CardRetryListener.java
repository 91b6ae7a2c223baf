/*
 * NfcMessageHandler attaches this to the confirm button once the amount field is shown. A click
 * restarts card reading and asks nfcRequest to check for unfinished orders, passing the stored
 * user code, phone model, OS version and mac key.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

/**
 * Re-read card content when button clicked.
 */
class CardRetryListener implements View.OnClickListener {
    final NfcMessageHandler nmh;

    CardRetryListener(NfcMessageHandler nfcMessageHandler) {
        nmh = nfcMessageHandler;
    }

    @Override
    public void onClick(View v) {
        // 重读卡信息
        nmh.activity.startCardReading();

        nmh.activity.nfcRequest.checkUnfinishedOrders(nmh.activity.handler, nmh.activity.ranDatas.getUserValue(nmh.activity, "UserCode"),
                nmh.activity.ranDatas.getUserValue(nmh.activity, "PhoneModel"), nmh.activity.ranDatas.getUserValue(nmh.activity, "OsVersion"),
                nmh.activity.ranDatas.getUserValue(nmh.activity, "MacKey"));
    }
}
