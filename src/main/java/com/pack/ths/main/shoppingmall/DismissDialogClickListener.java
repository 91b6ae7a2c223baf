/*
 * Click listener that dismisses its dialog first and then asks HSBMixedPaymentBuyTypeActivity to
 * show its payment prompt.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HSBMixedPaymentBuyTypeActivity activity; 

    final AlertDialog dialog;
    
    DismissDialogClickListener(HSBMixedPaymentBuyTypeActivity activity, AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showPaymentPrompt();
	}

}
