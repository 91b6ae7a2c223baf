/*
 * Click listener on HSBMixedPaymentBuyTypeActivity that cancels its dialog and starts
 * New_ReChargeCardActivity through the activity's intent field. It then finishes the current
 * activity so it is removed from the back stack.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;

class RechargeCardClickListener implements View.OnClickListener {
    final HSBMixedPaymentBuyTypeActivity activity; 
    
    final AlertDialog dialog;
    
    RechargeCardClickListener(HSBMixedPaymentBuyTypeActivity activity, AlertDialog dialog) {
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
