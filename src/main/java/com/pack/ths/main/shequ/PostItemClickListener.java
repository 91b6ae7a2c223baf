/*
 * Opens Activity_PostDetail for a tapped post in Activity_Find_PostList. It copies the forum id,
 * the forum's admin list and the post's display fields into the intent under underscore-prefixed
 * keys. Every field comes from the same postList entry.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.model.PostInfo;

class PostItemClickListener implements AdapterView.OnItemClickListener{
	
	final PostListHandler handler;
	
	PostItemClickListener( PostListHandler h ) {
		handler = h;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(handler.activity,Activity_PostDetail.class);
		intent.putExtra("ForumID", handler.activity.forumId);
		intent.putStringArrayListExtra("ForumAdmins", handler.activity.forumAdmins);
		// List positions run two rows ahead of postList, so tapping position 2 opens
		// postList.get(0); entries must be PostInfo for the cast.
		intent.putExtra("_ID", ((PostInfo) handler.activity.postList.get(position-2)).postsId);
		intent.putExtra("_HeadURL", ((PostInfo) handler.activity.postList.get(position-2)).headUrl);
		intent.putExtra("_CNickName", ((PostInfo) handler.activity.postList.get(position-2)).nickname);
		intent.putExtra("_Time", ((PostInfo) handler.activity.postList.get(position-2)).time);
		intent.putExtra("_Title", ((PostInfo) handler.activity.postList.get(position-2)).title);
		intent.putExtra("_Content", ((PostInfo) handler.activity.postList.get(position-2)).content);
		intent.putExtra("_UpNum", ((PostInfo) handler.activity.postList.get(position-2)).upNum);
		intent.putExtra("_ReplyNum", ((PostInfo) handler.activity.postList.get(position-2)).replyNum);
		intent.putExtra("_UpState", ((PostInfo) handler.activity.postList.get(position-2)).upState);
		intent.putExtra("_isOffice", ((PostInfo) handler.activity.postList.get(position-2)).isOffice);
		intent.putExtra("_PhotoURL", ((PostInfo) handler.activity.postList.get(position-2)).photoUrl);
		handler.activity.startActivity(intent);
	}
}
