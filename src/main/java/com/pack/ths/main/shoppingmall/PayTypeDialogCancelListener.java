/*
 * Closes the pay-type chooser's dialog on click with dismiss(), so no cancel listener runs and the
 * chooser activity stays open.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

class PayTypeDialogCancelListener implements View.OnClickListener {
	final Activity_PayType_Choose activity;
	final Dialog dialog;

	PayTypeDialogCancelListener(Activity_PayType_Choose activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
