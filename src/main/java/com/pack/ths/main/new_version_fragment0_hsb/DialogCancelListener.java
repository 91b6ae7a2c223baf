/*
 * Click listener that cancels the given dialog, so any cancel listener on it runs, unlike
 * DialogDismissListener, which calls dismiss.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final Dialog dialog;

    DialogCancelListener(New_ReChargeCardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
