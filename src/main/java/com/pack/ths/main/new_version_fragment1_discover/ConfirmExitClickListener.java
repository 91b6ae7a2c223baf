/*
 * On confirm, finishes the payment screen, dismisses the dialog and finishes
 * NewDiscover_BuyCardActivity.instance, so both screens of the flow leave the back stack.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.view.View;

// 确定返回事件
class ConfirmExitClickListener implements View.OnClickListener {
	final NewDiscover_BuyCard_OrderPayActivity activity;
	final AlertDialog dialog;
	
	ConfirmExitClickListener(NewDiscover_BuyCard_OrderPayActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		dialog.dismiss();
		NewDiscover_BuyCardActivity.instance.finish();
	}
}
