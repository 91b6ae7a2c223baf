/*
 * Cancels the activity's dialog and then finishes the activity, so the click leaves this screen.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class CancelExitListener implements View.OnClickListener {
    final NFC_MainActivity activity;

    // 关闭对话框并退出当前界面
    CancelExitListener(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.dialog.cancel();

        activity.finish();
    }
}
