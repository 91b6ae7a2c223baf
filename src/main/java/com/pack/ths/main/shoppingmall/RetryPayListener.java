/*
 * Dismisses its dialog and reopens the pay dialog for the reservation rule at selectedIndex,
 * showing that rule's getProAmount() as text; selectedIndex must be a valid index into
 * reservationRules.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class RetryPayListener implements View.OnClickListener {
	final Activity_ZeroShopping_BuyType activity;
	final AlertDialog dialog;

	RetryPayListener(Activity_ZeroShopping_BuyType activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.showPayDialog(""
				+ activity.reservationRules.get(activity.selectedIndex).getProAmount());
	}
}
