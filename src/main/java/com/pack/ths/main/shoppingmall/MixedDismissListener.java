/*
 * Click handler that only dismisses its dialog and keeps the mixed-payment activity open; no
 * cancel listener fires, because dismiss() is used rather than cancel().
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class MixedDismissListener implements View.OnClickListener {
	final HSBMixedPaymentBuyTypeActivity activity;
	final AlertDialog dialog;

	MixedDismissListener(HSBMixedPaymentBuyTypeActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
