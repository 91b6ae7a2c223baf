/*
 * Closes the dialog it was built with when the bound view is clicked, and has no other effect on
 * the fragment.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener
{
	final Main_BottomMenuFragment4 fragment;
	final AlertDialog dialog;
	
	CancelDialogListener(Main_BottomMenuFragment4 fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
