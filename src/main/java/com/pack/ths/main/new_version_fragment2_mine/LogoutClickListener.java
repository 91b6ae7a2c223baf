/*
 * Logs the user out from a confirmation dialog: it blanks the saved login, resets the service's
 * flags, opens the login screen and closes both this activity and the main one.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pack.tool.FileUtils;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.foundation.Login_Activity;

	class LogoutClickListener implements View.OnClickListener {
		final New_MainEXPDetails_Activity activity;
		final AlertDialog dialog;
		
		LogoutClickListener(New_MainEXPDetails_Activity activity, AlertDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			
			// Saves blank values and "false" under expTypeUrl, so the stored login fields are
			// emptied.
			FileUtils.saveLogin(activity, activity.expTypeUrl, "", "", "false");
			
			activity.expService.firstFlag = true;
			activity.expService.secondFlag = false;
			activity.expService.thirdFlag = false;
			activity.expService.dateFlag = "19990101";
			
			activity.intent = new Intent(activity.context, Login_Activity.class);
			activity.startActivity(activity.intent);
			activity.finish();
			MainActivity.instance.finish();
		}
	}
