/*
 * When the fail dialog is clicked, this clears the saved login and resets the user manager's
 * flags. It then opens Login_Activity and finishes both this screen and MainActivity.instance, so
 * neither stays on the back stack.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class FailDialogClickListener implements View.OnClickListener {

	final Cash_Activity activity;
	final AlertDialog dialog;

	FailDialogClickListener(Cash_Activity cashActivity, AlertDialog alertDialog) {
		this.activity = cashActivity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		FileUtils.saveLogin(activity, activity.defaultTag, "", "", "false");
		activity.userManager.firstFlag = true;
		activity.userManager.secondFlag = false;
		activity.userManager.thirdFlag = false;
		activity.userManager.dateFlag = "";

		activity.intent = new Intent(activity.context, Login_Activity.class);
		activity.startActivity(activity.intent);
		activity.finish();
		// Needs MainActivity.instance to be non-null at this point.
		MainActivity.instance.finish();

	}

}
