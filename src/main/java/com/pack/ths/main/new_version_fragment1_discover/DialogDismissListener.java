/*
 * Click listener on the cash screen that dismisses its dialog without finishing the activity or
 * firing the dialog's cancel listener.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final Newdiscover_CashDetailsActivity activity;
	final Dialog dialog;

	DialogDismissListener(final Newdiscover_CashDetailsActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
