/*
 * Click listener that closes the alert dialog it was built with by cancelling it, so any cancel
 * listener on that dialog also runs.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.view.View;

class CancelAlertDialogListener implements View.OnClickListener {
    final YYY_GoodsDetails_ButTypesActivity activity;
    final AlertDialog dialog;

    CancelAlertDialogListener(YYY_GoodsDetails_ButTypesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
