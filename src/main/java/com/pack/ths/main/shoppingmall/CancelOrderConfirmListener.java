/*
 * Confirm button of the cancel-order prompt. It dismisses the prompt and shows the activity's
 * loading dialog. It then sends the cancel request for orderNum through
 * activity.orderApi.fetchBrand, using the stored UserCode and MacKey values, with activity.handler
 * as the handler for the reply.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener {
	final Activity_OrderList_Details_NonPayment activity;
	final AlertDialog dialog;
	final String orderNum;

	CancelOrderConfirmListener(Activity_OrderList_Details_NonPayment activity,
			AlertDialog dialog, String orderNum) {
		this.activity = activity;
		this.dialog = dialog;
		this.orderNum = orderNum;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showLoading();
		activity.orderApi.fetchBrand(
				activity.handler,
				activity.sessionStore.getUserValue(activity, "UserCode"),
				orderNum,
				activity.sessionStore.getUserValue(activity, "MacKey"));
	}
}
