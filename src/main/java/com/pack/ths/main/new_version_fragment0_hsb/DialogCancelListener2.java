/*
 * Click handler that closes its dialog and leaves the activity open; cancel runs any cancel
 * listener first, and the following dismiss removes the dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener
{
	final AlertDialog						dialog;
	final New_ReCharge_PayOrder_Activity	activity;

	DialogCancelListener2(
			New_ReCharge_PayOrder_Activity activity,
			AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		dialog.dismiss();
	}
}
