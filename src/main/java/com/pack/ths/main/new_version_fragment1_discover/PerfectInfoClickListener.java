/*
 * Click handler that sends the user to PerfectInfomationActivity to complete their profile, then
 * dismisses the AlertDialog it was given.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.foundation.PerfectInfomationActivity;

class PerfectInfoClickListener implements View.OnClickListener {
    private final NewDiscover_TieCardActivity activity;
    private final AlertDialog dialog;

    PerfectInfoClickListener(NewDiscover_TieCardActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity serves both as the Intent's context and as the launcher.
        Intent intent = new Intent(activity, PerfectInfomationActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
