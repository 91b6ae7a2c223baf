/*
 * Click listener that dismisses the given dialog, skipping the cancel callback that
 * DialogCancelListener's cancel call would also trigger.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final Dialog dialog;

    DialogDismissListener(New_ReChargeCardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
