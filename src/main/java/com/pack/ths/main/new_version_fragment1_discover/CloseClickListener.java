/*
 * Click listener that finishes the given props activity, whichever view was clicked.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final New_MyProps_Activity activity;
	
	CloseClickListener(New_MyProps_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
