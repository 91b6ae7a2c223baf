/*
 * Handles the cancel button of the goods detail dialog: it cancels the dialog and keeps the
 * activity open.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.view.View;

/**
 * 商品详细界面点击取消按钮的响应函数
 */
class GoodsDetailCancelListener implements View.OnClickListener {
	final YYY_GoodsDetailActivity activity;
	final AlertDialog dialog;

	GoodsDetailCancelListener(YYY_GoodsDetailActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}

}
