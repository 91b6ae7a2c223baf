/*
 * Click listener that cancels the plain Dialog passed to its constructor, closing it through the
 * cancel path rather than dismiss.
 */
package com.pack.ths.main.coupon;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final YYY_GoodsDetails_ButTypesActivity activity;
    final Dialog dialog;

    CancelDialogListener(YYY_GoodsDetails_ButTypesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
