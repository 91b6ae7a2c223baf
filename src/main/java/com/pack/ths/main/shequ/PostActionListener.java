/*
 * Confirm button of a post dialog: shows loading and sends the dialog text through
 * apiClient.cancelOrder with action "1", user code and key; replies reach activity.handler.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.view.View;

class PostActionListener implements View.OnClickListener{
	
	final Activity_Find_PostList activity;
	final String content;
	final AlertDialog dialog;
	
	PostActionListener(Activity_Find_PostList p, String cn, AlertDialog d){
		activity = p;
		content = cn;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.apiClient.cancelOrder(activity.handler, activity.userPrefs.getUserValue(activity, "UserCode"),
		activity.forumId, content, "", "1", activity.userPrefs.getUserValue(activity, "MacKey"));
		
		dialog.dismiss();
	}
}
