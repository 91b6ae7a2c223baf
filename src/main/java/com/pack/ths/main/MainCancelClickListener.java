/*
 * Cancels the dialog it was built with when tapped, and leaves MainActivity running.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class MainCancelClickListener implements OnClickListener {

    final MainActivity activity;

    final AlertDialog dialog;

    MainCancelClickListener( MainActivity activity, AlertDialog dialog ) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View v) {
        // Using cancel() rather than dismiss() also fires any cancel listener registered on the
        // dialog.
        dialog.cancel();
    }
}
