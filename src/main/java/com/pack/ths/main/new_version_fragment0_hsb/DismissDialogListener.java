/*
 * Dismisses the activity's dialog without cancelling it, so no cancel listener runs and no other
 * state changes.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

// 单纯的回取消状态.
class DismissDialogListener implements View.OnClickListener {
    final NFC_MainActivity activity;

    DismissDialogListener(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
