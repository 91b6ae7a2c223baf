/*
 * Copies the checkbox state into LoginMainActivity.rememberLogin. LoginHandler reads that flag
 * after a successful login to decide whether to save the phone and password.
 */
package com.pack.ths.main.foundation;

import android.widget.CompoundButton;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginMainActivity activity;

	ProtocolCheckListener(LoginMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.rememberLogin = true;
		} else {
			activity.rememberLogin = false;
		}
	}

}
