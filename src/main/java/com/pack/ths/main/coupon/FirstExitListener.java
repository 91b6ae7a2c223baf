/*
 * Handles the exit button: it closes the activity's current dialog, then finishes
 * YYY_FirstActivity.
 */
package com.pack.ths.main.coupon;

import android.view.View;

/**
 * 返回
 */
class FirstExitListener implements View.OnClickListener {
	final YYY_FirstActivity activity;

	FirstExitListener(YYY_FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
	}
}
