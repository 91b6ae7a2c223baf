/*
 * Handles the cancel button of the coupon detail dialog: it cancels the given AlertDialog and
 * leaves the activity open.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.view.View;

/**
 * 优惠券详细界面点击取消按钮的响应函数
 */
class CouponDetailCancelListener implements View.OnClickListener {
	final YYY_CouponDetailActivity activity;
	final AlertDialog dialog;

	CouponDetailCancelListener(YYY_CouponDetailActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}

}
