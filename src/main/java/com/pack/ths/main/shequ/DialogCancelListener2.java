/*
 * Click listener that cancels the AlertDialog given at construction; it stores the activity but
 * onClick never uses it.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener{
	Activity_PostDetail activity;
	AlertDialog dialog;

	DialogCancelListener2(Activity_PostDetail activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.cancel();
	}
}
