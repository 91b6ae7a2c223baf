/*
 * Closes the call-confirmation dialog of the about-us screen when tapped, and leaves the
 * AboutUs_Activity itself open.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class AboutUsDismissClickListener implements OnClickListener {

    final AboutUs_Activity activity;

    final AlertDialog dialog;

    AboutUsDismissClickListener( AboutUs_Activity activity, AlertDialog dialog ) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View v) {

        // Only the dialog goes away here; the activity is not finished.
        dialog.dismiss();

    }
}
