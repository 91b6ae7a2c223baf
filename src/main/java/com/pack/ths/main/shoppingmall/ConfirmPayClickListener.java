/*
 * Click listener that dismisses its dialog and then opens the pay dialog of
 * Activity_GetTheRight_BuyType. The totalAmount is formatted to two decimals, falling back to the
 * plain double text if formatting throws.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

import java.text.DecimalFormat;

class ConfirmPayClickListener implements View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    final AlertDialog dialog;
    
    ConfirmPayClickListener(Activity_GetTheRight_BuyType activity,AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		DecimalFormat df = new DecimalFormat("#####0.00");
		try {
			activity.showPayDialog("" + df.format(activity.totalAmount));
		} catch (Exception e) {
			e.printStackTrace();
			activity.showPayDialog("" + activity.totalAmount);
		}
	}
}
