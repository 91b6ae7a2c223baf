/*
 * Exits the whole app on tap: it finishes every tracked activity, then this one, then ends the
 * process.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.pack.tool.AppApplication;

class MainExitClickListener implements OnClickListener {

    final MainActivity activity;

    MainExitClickListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AppApplication.getInstance().finishAllActivities();

        activity.finish();

        // System.exit(0) stops the process, so no code after this point runs.
        System.exit(0);
    }
}
