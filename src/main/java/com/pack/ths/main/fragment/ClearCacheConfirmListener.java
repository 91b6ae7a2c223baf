/*
 * When clicked, closes its dialog first and then asks the fragment's version info object to show
 * its update dialog.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.view.View;

class ClearCacheConfirmListener implements View.OnClickListener
{
	final Main_BottomMenuFragment4 fragment;
	final AlertDialog dialog;
	
	ClearCacheConfirmListener(Main_BottomMenuFragment4 fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
		// Within these files, versionInfo is assigned only by VersionUpdateHandler on message 100,
		// so this needs a successful version check to have run first.
		fragment.versionInfo.showUpdateDialog();
	}
}
