/*
 * Click listener that dismisses its dialog and then finishes Activity_GetTheRight_BuyType, leaving
 * the purchase screen.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class DismissFinishListener2 implements  View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    final AlertDialog dialog;
    
    DismissFinishListener2(Activity_GetTheRight_BuyType activity,AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
