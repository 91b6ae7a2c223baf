/*
 * Enables or disables the registration submit button as the agreement checkbox is ticked or
 * cleared. It changes clickability, text color and background together, so the button's look
 * matches whether it accepts taps.
 */
package com.pack.ths.main.foundation;

import android.widget.CompoundButton;

import com.pack.ths.main.R;

/**
 *同意协议checkBox监听
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegistActivity activity;

	AgreementCheckListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		// Unticking reverses all three settings, so each branch leaves the button fully in one
		// state.
		if (isChecked) {
			activity.submitButton.setClickable(true);
			activity.submitButton.setTextColor(activity.getResources()
					.getColor(R.color.Color_White));
			activity.submitButton.setBackgroundResource(
					R.drawable.button_click_common);
		} else {
			activity.submitButton.setClickable(false);
			activity.submitButton.setTextColor(activity.getResources()
					.getColor(R.color.Block_MoreTextColor));

			activity.submitButton.setBackgroundResource(
					R.drawable.border_bglightgray);

		}

	}
}
