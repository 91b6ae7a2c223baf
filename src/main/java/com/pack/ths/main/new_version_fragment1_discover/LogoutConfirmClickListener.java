/*
 * Logs the user out from the props screen. It dismisses the dialog, finishes the main screen
 * through its static instance, and saves a login entry with defaultValue, empty fields and
 * "false". It then resets the propManager flags and date to their initial values, starts the login
 * screen and finishes this activity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class LogoutConfirmClickListener implements View.OnClickListener {

	final New_MyProps_Activity activity;
	final AlertDialog dialog;

	LogoutConfirmClickListener(final New_MyProps_Activity activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MainActivity.instance.finish();
		FileUtils.saveLogin(activity, activity.defaultValue, "", "", "false");
		activity.propManager.firstFlag = true;
		activity.propManager.secondFlag = false;
		activity.propManager.thirdFlag = false;
		activity.propManager.dateFlag = "19990101";
		activity.intent = new Intent(activity.context, Login_Activity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}

}
