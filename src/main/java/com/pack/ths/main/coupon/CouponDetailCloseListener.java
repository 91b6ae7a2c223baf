/*
 * Handles the close button of the coupon detail dialog: it finishes the activity and then
 * dismisses the dialog, so both the screen and the dialog go away.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.view.View;

/**
 * 优惠券详细界面点击关闭按钮的响应函数
 */
class CouponDetailCloseListener implements View.OnClickListener {
	final YYY_CouponDetailActivity activity;
	final AlertDialog dialog;

	CouponDetailCloseListener(YYY_CouponDetailActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		dialog.dismiss();
	}
}
