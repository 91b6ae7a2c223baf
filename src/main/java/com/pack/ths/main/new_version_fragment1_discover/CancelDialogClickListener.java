/*
 * Cancels the given dialog when clicked and leaves the activity open; unlike
 * ConfirmExitClickListener, it finishes no screen.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.view.View;

// 取消事件
class CancelDialogClickListener implements View.OnClickListener {
	final NewDiscover_BuyCard_OrderPayActivity activity;
	final AlertDialog dialog;
	
	CancelDialogClickListener(NewDiscover_BuyCard_OrderPayActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
