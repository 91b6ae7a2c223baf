package com.pack.ths.main.shequ;

import android.view.View;
import android.widget.AdapterView;

import com.pack.model.PostComment;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
	PostDetailHandler parent;

	CommentLongClickListener(PostDetailHandler parent) {
		this.parent = parent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Position 1 is the post itself, skipped as in ReplyClickListener.
		if (arg2 == 1) {
			return false;
		}
		parent.activity.picStore.selectedIndex = Integer
				.parseInt(parent.activity.replyNum);
		// Same offset as taps: comment k is at list position k + 2.
		parent.activity.showDeleteDialog(parent.activity.postId,((PostComment) parent.activity.comments.get(arg2-2)).commendId);
		// The long press is consumed, so no reply screen opens after it.
		return true;
	}
}
