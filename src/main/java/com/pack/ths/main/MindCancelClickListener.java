/*
 * On tap, closes the dialog passed in and then finishes the feedback screen as well.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class MindCancelClickListener implements OnClickListener {

    final Mind_Activity activity;

    final AlertDialog dialog;

    MindCancelClickListener( Mind_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish, so it is not left showing over a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
