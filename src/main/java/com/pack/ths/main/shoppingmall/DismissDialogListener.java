/*
 * Click handler that dismisses the AlertDialog it was given; unlike cancel, dismiss does not fire
 * the dialog's cancel listener.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final Activity_OrderList_Details_NonPayment activity;
	final AlertDialog dialog;

	DismissDialogListener(Activity_OrderList_Details_NonPayment activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
