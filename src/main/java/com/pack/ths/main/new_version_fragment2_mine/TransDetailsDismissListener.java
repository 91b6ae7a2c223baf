/*
 * Dismisses the dialog it was given when its button is clicked, leaving the activity's list data
 * and fields as they are.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class TransDetailsDismissListener implements View.OnClickListener {
    final New_MainTransDetails_Activity activity;
    final AlertDialog dialog;

    TransDetailsDismissListener(New_MainTransDetails_Activity transDetails_Activity, AlertDialog alertDialog) {
        activity = transDetails_Activity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
