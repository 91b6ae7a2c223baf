/*
 * Dismisses its dialog and then finishes the buy-type activity, so the dialog is closed before the
 * activity's window goes away.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.view.View;

class FinishDialogListener implements View.OnClickListener {

	final SpendPrepaidPhoneBuyTypeActivity activity;

	final AlertDialog dialog;

	FinishDialogListener(SpendPrepaidPhoneBuyTypeActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
