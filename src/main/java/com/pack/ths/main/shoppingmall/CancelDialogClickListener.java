/*
 * Click listener that cancels the dialog it was built with; the stored
 * HSBMixedPaymentBuyTypeActivity is not used by the click.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
   final HSBMixedPaymentBuyTypeActivity activity; 
   
   final AlertDialog dialog;
    
   CancelDialogClickListener(HSBMixedPaymentBuyTypeActivity activity, AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
   }
	   
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
