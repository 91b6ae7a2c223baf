/*
 * When the registration countdown clock finishes, hides it and shows the get-code button again,
 * undoing what RegistActivity.startCountdown did; ticks are ignored.
 */
package com.pack.ths.main.foundation;

import android.view.View;

import com.pack.tool.customViews.CountdownCallback;

class RegistCountdownListener implements CountdownCallback {

	final RegistActivity activity;

	RegistCountdownListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {

		activity.countdownClock.setVisibility(View.GONE);
		activity.getCodeButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void onTick() {

	}

}
