/*
 * Click handler that cancels its dialog on the mixed-payment screen; cancel() triggers the
 * dialog's cancel listener, if any, and the activity stays open.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

class MixedDialogCancelListener implements View.OnClickListener {
	final HSBMixedPaymentBuyTypeActivity activity;
	final Dialog dialog;

	MixedDialogCancelListener(HSBMixedPaymentBuyTypeActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();

	}
}
