/*
 * Click listener that cancels the dialog it was built with; the stored activity is not used by the
 * click.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    final AlertDialog dialog;
    
    CancelClickListener(Activity_GetTheRight_BuyType activity,AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
