/*
 * Click listener that closes the AlertDialog it was built with when the bound view is tapped; it
 * stores the activity but acts only on the dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final AlertDialog alertDialog;

    AlertDismissListener(New_ReChargeCardActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
