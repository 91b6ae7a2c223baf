/*
 * Click listener that cancels its dialog and opens New_ReChargeCardActivity using the intent field
 * of Activity_GetTheRight_BuyType. It then finishes the purchase screen so back navigation doesn't
 * return to it.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;

class RechargeClickListener implements View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    final AlertDialog dialog;
    
    RechargeClickListener(Activity_GetTheRight_BuyType activity,AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.intent = new Intent(activity, New_ReChargeCardActivity.class);
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
