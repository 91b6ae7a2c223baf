/*
 * Click handler that finishes the activity and then dismisses the dialog, so one tap closes both
 * the screen and its dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

class DialogFinishListener implements View.OnClickListener
{
	final AlertDialog						dialog;
	final New_ReCharge_PayOrder_Activity	activity;

	DialogFinishListener(
			New_ReCharge_PayOrder_Activity activity,
			AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
		dialog.dismiss();
	}
}
