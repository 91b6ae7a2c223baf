/*
 * Confirm button of the logout dialog. It closes the dialog and saves an empty login flagged
 * "false". It then puts the prop manager's three flags and its date back to their starting values,
 * opens the login screen, and finishes both this activity and the main activity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class LogoutConfirmListener implements android.view.View.OnClickListener {
	final New_MyPropDetail_Activity activity;
	final AlertDialog dialog;
	
	LogoutConfirmListener(New_MyPropDetail_Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		FileUtils.saveLogin(activity, activity.defaultValue, "", "", "false");
		activity.propManager.firstFlag = true;
		activity.propManager.secondFlag = false;
		activity.propManager.thirdFlag = false;
		activity.propManager.dateFlag = "19990101";
		activity.intent = new Intent(activity.context, Login_Activity.class);
		activity.startActivity(activity.intent);
		activity.finish();
		// The main activity is finished too, so neither screen remains behind the login screen.
		MainActivity.instance.finish();
	}
}
