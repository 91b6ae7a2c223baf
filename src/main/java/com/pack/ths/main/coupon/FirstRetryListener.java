/*
 * Handles the retry button: it closes the current dialog, shows progress and asks activity.api for
 * another draw into resultData with the stored UserCode and MacKey. This is the same call
 * FirstHandler makes for a free draw.
 */
package com.pack.ths.main.coupon;

import android.view.View;

/**
 * 再尝试一次
 */
class FirstRetryListener implements View.OnClickListener {
	final YYY_FirstActivity activity;

	FirstRetryListener(YYY_FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.showProgress();
		activity.api.loadAdvert(activity.handler, activity.resultData,
				activity.preferences.getUserValue(activity, "UserCode"),
				activity.preferences.getUserValue(activity, "MacKey"));
	}
}
