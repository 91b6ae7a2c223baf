/*
 * Cancels the activity's dialog, which also fires any cancel listener, then restarts card reading
 * and shows the place-card prompt.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

// 关闭对话框并重新开始读卡
class CancelResetListener implements View.OnClickListener {
    final NFC_MainActivity activity;

    CancelResetListener(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();

        activity.startCardReading();

        activity.showMessage("请将卡片贴于手机背面!\n圈存成功之前请勿移开卡片");

    }
}
