/*
 * Logout action for the session-ended dialog. It saves cleared login data under prefsName with the
 * login flag "false", resets the shared AppSettings flags, opens the login screen, and finishes
 * both this activity and MainActivity.instance.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class TransDetailsLogoutListener implements View.OnClickListener {
    final New_MainTransDetails_Activity activity;
    final AlertDialog dialog;
    
    TransDetailsLogoutListener(New_MainTransDetails_Activity transDetails_Activity, AlertDialog alertDialog) {
        activity = transDetails_Activity;
        dialog = alertDialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        FileUtils.saveLogin(activity, activity.prefsName, "", "", "false");
        // These flags live on the shared AppSettings instance, so the reset is visible to other
        // screens that read them.
        activity.userInfo.firstFlag = true;
        activity.userInfo.secondFlag = false;
        activity.userInfo.thirdFlag = false;
        activity.userInfo.dateFlag = "19990101";
        // The login screen is started before the two finish calls. MainActivity.instance must be
        // non-null at this point.
        activity.intent = new Intent(activity.context, Login_Activity.class);
        activity.startActivity(activity.intent);
        activity.finish();
        MainActivity.instance.finish();
    }
    
}
