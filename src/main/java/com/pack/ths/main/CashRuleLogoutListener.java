/*
 * Logs the user out. It dismisses the dialog, saves empty login data with the flag false through
 * FileUtils, and resets the userManager flags and date flag. It then opens Login_Activity and
 * finishes both this activity and MainActivity.instance.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class  CashRuleLogoutListener implements View.OnClickListener {
    final CashRule_Activity activity;
    final AlertDialog dialog;
    CashRuleLogoutListener(CashRule_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        FileUtils.saveLogin(activity, activity.defaultTag, "", "", "false");
        activity.userManager.firstFlag = true;
        activity.userManager.secondFlag = false;
        activity.userManager.thirdFlag = false;
        activity.userManager.dateFlag = "19990101";

        activity.intent = new Intent(activity.context, Login_Activity.class);
        activity.startActivity(activity.intent);
        activity.finish();
        // MainActivity is finished through its static instance as well, so it is not left under
        // the login screen.
        MainActivity.instance.finish();

    }
}
