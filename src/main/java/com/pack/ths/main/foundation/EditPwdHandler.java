/*
 * Handles the result of the password change on EditPwdActivity. Both cases hide the progress
 * indicator. Case 931 shows a fixed success dialog, and case -931 shows the bundle's "Message"
 * text.
 */
package com.pack.ths.main.foundation;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

class EditPwdHandler extends Handler {

	final EditPwdActivity activity;

	EditPwdHandler(EditPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931:
				activity.hideProgress();
				MessageDialogs.show(activity, "密码修改成功!", activity.screenWidth, activity.screenHeight);
				break;
			case -931:
				activity.hideProgress();
				// Only this path makes submitButton clickable again, so the user can submit once
				// more.
				activity.submitButton.setClickable(true);
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
		}
		super.handleMessage(msg);
	}

}
