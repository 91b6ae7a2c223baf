/*
 * Dismisses the dialog it was given when the attached view is clicked, and leaves the activity and
 * its list data untouched.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class EXPDetailsDismissListener implements View.OnClickListener {
    final New_MainEXPDetails_Activity activity;
    final AlertDialog dialog;
    
    EXPDetailsDismissListener(New_MainEXPDetails_Activity explain_Activity, AlertDialog alertDialog) {
        activity = explain_Activity;
        dialog = alertDialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
