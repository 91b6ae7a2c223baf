/*
 * On every layout pass, switches between two rows of the prepaid-phone screen depending on whether
 * the soft keyboard appears to be open.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final SpendPrepaidPhoneMainActivity activity;

	KeyboardVisibilityListener(SpendPrepaidPhoneMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// a large gap between root and layout height means the soft keyboard is shown
		int heightDiff = activity.layout.getRootView().getHeight()
				- activity.layout.getHeight();
		// The threshold is in raw pixels. For example, a 1920 root with a 1100 layout gives a gap
		// of 820, which hides keyboardDismissRow and shows keyboardShowRow.
		if (heightDiff > 100) {
			activity.keyboardDismissRow.setVisibility(View.GONE);
			activity.keyboardShowRow.setVisibility(View.VISIBLE);
		} else {
			activity.keyboardDismissRow.setVisibility(View.VISIBLE);
			activity.keyboardShowRow.setVisibility(View.GONE);
		}

	}
}
