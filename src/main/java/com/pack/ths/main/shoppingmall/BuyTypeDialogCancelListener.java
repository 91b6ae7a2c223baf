/*
 * Click handler that cancels the dialog it was built with; cancel() runs the dialog's cancel
 * listener, if one is set, and the activity stays open.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class BuyTypeDialogCancelListener implements View.OnClickListener {
	final Activity_ZeroShopping_BuyType activity;
	final AlertDialog dialog;

	BuyTypeDialogCancelListener(
			Activity_ZeroShopping_BuyType activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
