/*
 * Confirm action for the withdrawal-success dialog. It dismisses the dialog first, then finishes
 * the cash activity, reached through the handler that built the dialog.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.view.View;

class DismissFinishListener implements View.OnClickListener {

	final CashDetailsHandler handler;

	final AlertDialog dialogs;

	DismissFinishListener(CashDetailsHandler handler, AlertDialog dialogs) {
		this.handler = handler;
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(View v) {
		dialogs.dismiss();
		handler.activity.finish();
	}

}
