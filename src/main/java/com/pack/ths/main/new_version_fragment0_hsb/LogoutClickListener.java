/*
 * Handles the logout dialog's confirm click. It dismisses the dialog, finishes MainActivity
 * through its static instance, and saves empty login values with the flag "false". It then resets
 * the data manager's flags and replaces this activity with Login_Activity.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class LogoutClickListener implements View.OnClickListener {
    final AnswerQuestionList_Activity activity;
    final AlertDialog dialog;

    LogoutClickListener(AnswerQuestionList_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // MainActivity.instance must be set before this click, or this call throws.
        MainActivity.instance.finish();
        FileUtils.saveLogin(activity, activity.serverAddress, "", "", "false");
        // The flags go back to firstFlag true and the other two false, and dateFlag takes a fixed
        // value, so the next login starts from that state.
        activity.dataManager.firstFlag = true;
        activity.dataManager.secondFlag = false;
        activity.dataManager.thirdFlag = false;
        activity.dataManager.dateFlag = "19990101";
        activity.intent = new Intent(activity.context, Login_Activity.class);
        activity.startActivity(activity.intent);
        // Finishing after startActivity takes this screen off the back stack, so Back from the
        // login screen cannot return to it.
        activity.finish();
    }
}
