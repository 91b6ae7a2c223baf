/*
 * Moves the user from the buy-type screen to the recharge-card screen. It cancels the dialog,
 * starts the recharge activity through the activity's intent field, and finishes the buy-type
 * activity so back navigation does not return to it.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;

class RechargeNavigateListener implements View.OnClickListener {
	final Activity_ZeroShopping_BuyType activity;
	final AlertDialog dialog;

	RechargeNavigateListener(Activity_ZeroShopping_BuyType activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
		this.activity.intent = new Intent(activity,
				New_ReChargeCardActivity.class);
		this.activity.startActivity(this.activity.intent);
		this.activity.finish();
	}

}
