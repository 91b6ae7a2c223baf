/*
 * Confirm button of a reply dialog: shows loading, submits forum id, title and content through
 * postApi.cancelOrder with action "2", user code and key, replying to uiHandler.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.view.View;

class ReplyConfirmListener implements View.OnClickListener{
	
	final Activity_PostDetail postDetail;
	final String title;
	final String content;
	final AlertDialog dialog;

	ReplyConfirmListener( Activity_PostDetail p, String ti, String c, AlertDialog d) {
		postDetail = p;
		title = ti;
		content = c;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		postDetail.showLoading();
		postDetail.postApi.cancelOrder(postDetail.uiHandler, postDetail.prefs.getUserValue(postDetail, "UserCode"),
		postDetail.forumId, title, content, "2", postDetail.prefs.getUserValue(postDetail, "MacKey"));
		
		dialog.dismiss();
	}

}
