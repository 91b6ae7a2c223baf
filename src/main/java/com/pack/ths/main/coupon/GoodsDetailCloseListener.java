/*
 * Handles the close button of the goods detail dialog: it finishes the activity, then dismisses
 * the dialog, so the screen and the dialog both close.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.view.View;

/**
 * 商品详细界面点击关闭按钮的响应函数
 */
class GoodsDetailCloseListener implements View.OnClickListener {
	final YYY_GoodsDetailActivity activity;
	final AlertDialog dialog;

	GoodsDetailCloseListener(YYY_GoodsDetailActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		dialog.dismiss();
	}
}
