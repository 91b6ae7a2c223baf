/*
 * Click listener that cancels the dialog it was built with; cancel also fires any cancel listener
 * set on that dialog.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

	final SpendPrepaidPhoneBuyTypeActivity activity;

	final Dialog dialog;

	CancelDialogListener(SpendPrepaidPhoneBuyTypeActivity activity,
			 Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
