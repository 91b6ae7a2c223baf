/*
 * Click handler for a button in a Login_Activity dialog; it cancels the AlertDialog passed to its
 * constructor.
 */
package com.pack.ths.main.foundation;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final Login_Activity activity;
	final AlertDialog dialog;

	DialogCancelListener(Login_Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}

}
