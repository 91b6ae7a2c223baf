/*
 * Opens the reply screen for a tapped comment, passing the post id and that comment's id, user id,
 * nickname and content, with Replay set to "true".
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.model.PostComment;

class ReplyClickListener implements AdapterView.OnItemClickListener {
	PostDetailHandler parent;

	ReplyClickListener(PostDetailHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 1 is skipped and comment rows start at position 2, so position 2 maps to
		// comments.get(0).
		if (arg2 != 1) {
			// selectedIndex is seeded from replyNum before the reply screen opens; replyNum must
			// parse as an integer or parseInt throws.
			parent.activity.picStore.selectedIndex = Integer
					.parseInt(parent.activity.replyNum);
			Intent intent = new Intent(parent.activity,
					Activity_NewCom.class);
			intent.putExtra("PostID", parent.activity.postId);
			intent.putExtra("CommendID", ((PostComment) parent.activity.comments
					.get(arg2 - 2)).commendId);
			intent.putExtra("ReUserID", ((PostComment) parent.activity.comments
					.get(arg2 - 2)).userId);
			intent.putExtra("Commend_C_NickName", ((PostComment) parent.activity.comments
					.get(arg2 - 2)).commentNickname);
			intent.putExtra("Commend_C_Content",
					((PostComment) parent.activity.comments.get(arg2 - 2)).content);
			intent.putExtra("Replay", "true");
			parent.activity.startActivity(intent);
		}
	}
}
