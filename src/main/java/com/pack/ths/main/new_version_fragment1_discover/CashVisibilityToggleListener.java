/*
 * Shows the confirm button only while the switch is checked.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.CompoundButton;

class CashVisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

	final Newdiscover_CashDetailsActivity activity;

	CashVisibilityToggleListener(Newdiscover_CashDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking makes the button enabled and clickable as well as visible; unchecking only
		// hides it and leaves its enabled state as it was.
		if (isChecked) {
			activity.okButton.setEnabled(true);
			activity.okButton.setClickable(true);
			activity.okButton.setVisibility(View.VISIBLE);
		} else {
			activity.okButton.setVisibility(View.GONE);
		}
	}

}
