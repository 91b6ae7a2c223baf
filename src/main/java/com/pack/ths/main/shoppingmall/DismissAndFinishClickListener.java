/*
 * Click listener that closes the dialog it holds and the payDialog of
 * HSBMixedPaymentBuyTypeActivity, then finishes the activity; payDialog must be non-null when
 * clicked.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {
    final HSBMixedPaymentBuyTypeActivity activity; 

    final AlertDialog dialog;
    
    DismissAndFinishClickListener(HSBMixedPaymentBuyTypeActivity activity, AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
    	activity.payDialog.dismiss();
		activity.finish();
	}
}
