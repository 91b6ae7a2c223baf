/*
 * Closes the update prompt and opens the update dialog of the UpdateManager that the handler
 * created.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class StartUpdateClickListener implements OnClickListener {

    final StartLogo_Activity activity;

    final AlertDialog dialog;

    StartUpdateClickListener( StartLogo_Activity activity, AlertDialog dialog ) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void onClick( View v ) {

        dialog.dismiss();

        // updateManager is assigned in StartLogoHandler's version-check branch before this prompt
        // is shown, so it is set by the time of the click.
        activity.updateManager.showUpdateDialog(); //下载更新
    }
}
