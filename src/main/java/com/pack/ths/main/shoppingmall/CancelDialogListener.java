/*
 * Click handler that closes the dialog passed to its constructor through cancel, so any cancel
 * listener set on that dialog also runs.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final Activity_OrderList_Details_NonPayment activity;
	final Dialog dialog;

	CancelDialogListener(Activity_OrderList_Details_NonPayment activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
