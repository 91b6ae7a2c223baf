/*
 * Click listener that closes its own dialog and the activity's payDialog, then finishes
 * Activity_GetTheRight_BuyType; payDialog must already be set when clicked.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class DismissAllClickListener implements View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    final AlertDialog dialog;
    
    DismissAllClickListener(Activity_GetTheRight_BuyType activity,AlertDialog dialog) {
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
