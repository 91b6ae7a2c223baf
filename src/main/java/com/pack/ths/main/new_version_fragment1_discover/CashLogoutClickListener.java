/*
 * Logs the user out from the cash screen. It dismisses the dialog, finishes the main screen
 * through its static instance, and saves a login entry with empty fields and "false". It then
 * resets the appConfig flags and date to their initial values, opens the login screen and finishes
 * this activity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class CashLogoutClickListener implements View.OnClickListener {

	final Newdiscover_CashDetailsActivity activity;
	final AlertDialog dialog;

	CashLogoutClickListener(final Newdiscover_CashDetailsActivity activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MainActivity.instance.finish();
		FileUtils.saveLogin(activity, activity.baseUrl, "",
				"", "false");
		activity.appConfig.firstFlag = true;
		activity.appConfig.secondFlag = false;
		activity.appConfig.thirdFlag = false;
		activity.appConfig.dateFlag = "19990101";
		activity.intent = new Intent(activity.context, Login_Activity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

}
