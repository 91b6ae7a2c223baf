/*
 * Click listener that dismisses the dialog it holds; unlike cancel, dismiss does not fire the
 * dialog's cancel listener.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

	final SpendPrepaidPhoneBuyTypeActivity activity;

	final AlertDialog dialog;

	CloseDialogListener(SpendPrepaidPhoneBuyTypeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
