/*
 * Dismisses the given dialog and then finishes the rule activity when its button is clicked, so no
 * dialog is left showing on a finished activity.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;

class  CashRuleDismissListener implements View.OnClickListener {
    final CashRule_Activity activity;
    final AlertDialog dialog;
    CashRuleDismissListener(CashRule_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();

    }
}
