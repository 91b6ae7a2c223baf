/*
 * ConfirmListener installs this on the confirm button. A click restarts card reading and asks
 * nfcRequest to check for unfinished orders, reaching the activity through the ConfirmListener it
 * holds.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class RetryConfirmListener implements View.OnClickListener {
    final ConfirmListener cl;

    RetryConfirmListener(ConfirmListener confirmListener) {
        cl = confirmListener;
    }

    @Override
    public void onClick(View v) {
        cl.activity.startCardReading();
        cl.activity.nfcRequest.checkUnfinishedOrders(cl.activity.handler, cl.activity.ranDatas.getUserValue(cl.activity, "UserCode"),
                cl.activity.ranDatas.getUserValue(cl.activity, "PhoneModel"), cl.activity.ranDatas.getUserValue(cl.activity, "OsVersion"),
                cl.activity.ranDatas.getUserValue(cl.activity, "MacKey"));
    }
}
