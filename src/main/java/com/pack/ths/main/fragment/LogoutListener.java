/*
 * Logs the user out: it clears the saved login, sets the fragment's settings flags to fixed
 * values, opens the login screen and closes the main activity.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.tool.FileUtils;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;

class LogoutListener implements View.OnClickListener
{
	final Main_BottomMenuFragment4 fragment;
	final AlertDialog dialog;
	
	LogoutListener(Main_BottomMenuFragment4 fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Saving empty strings and "false" overwrites the stored credentials so they are not
		// reused at the next start.
		FileUtils.saveLogin(fragment.getActivity(), fragment.serverAddress, "", "", "false");
		fragment.settings.firstFlag = true;
		fragment.settings.secondFlag = false;
		fragment.settings.thirdFlag = false;
		fragment.settings.dateFlag = "19990101";
		fragment.intent = new Intent(fragment.context,Login_Activity.class);
		fragment.startActivity(fragment.intent);

		// The main activity is closed through its static instance so that Back from the login
		// screen cannot return to it.
		MainActivity.instance.finish();
		dialog.dismiss();
	}
}
