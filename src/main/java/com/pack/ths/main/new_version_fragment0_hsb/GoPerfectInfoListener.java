/*
 * Dialog button listener that opens PerfectInfomationActivity so the user can complete their
 * profile, then dismisses the alert; the activity start is requested before the dialog is
 * dismissed.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.foundation.PerfectInfomationActivity;

//前往完善信息处
class GoPerfectInfoListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final AlertDialog alertDialog;

    GoPerfectInfoListener(New_ReChargeCardActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    public void onClick(View v) {
        Intent intentA = new Intent(this.activity, PerfectInfomationActivity.class);
        this.activity.startActivity(intentA);
        this.alertDialog.dismiss();
    }
}
