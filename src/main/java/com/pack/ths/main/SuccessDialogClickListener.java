/*
 * Closes the success dialog before finishing Cash_Activity, so the dialog's window is not left
 * attached to a finished activity.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.view.View;

class SuccessDialogClickListener implements View.OnClickListener {

	final Cash_Activity activity;
	final AlertDialog dialog;

	SuccessDialogClickListener(Cash_Activity cashActivity, AlertDialog alertDialog) {
		this.activity = cashActivity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
