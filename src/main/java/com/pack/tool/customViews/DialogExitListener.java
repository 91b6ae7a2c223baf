package com.pack.tool.customViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * On click, closes the given dialog and then finishes the given Activity. The dialog is dismissed
 * first so it does not outlive its activity's window.
 */
final class DialogExitListener implements View.OnClickListener {
	final AlertDialog dialog;
	final Activity activity;

	DialogExitListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
