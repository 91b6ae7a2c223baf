/*
 * Click handler that ends the whole process with System.exit(0) instead of finishing one activity.
 */
package com.pack.ths.main.foundation;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final Login_Activity activity;

	ExitClickListener(Login_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		System.exit(0);
	}

}
