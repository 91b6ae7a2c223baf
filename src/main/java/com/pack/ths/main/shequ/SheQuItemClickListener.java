/*
 * Opens Activity_Find_PostList for a tapped forum block, passing its id, name, posting flag, icon,
 * description and post count, plus admin codes split from a pipe-separated string.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

class SheQuItemClickListener implements AdapterView.OnItemClickListener{
	
	final SheQuHandler handler;
	
	SheQuItemClickListener( SheQuHandler h){
		handler = h;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run two rows ahead of forums, so position 2 is forums.get(0); the split admins
		// feed PostListHandler's long-press check.
		ArrayList<String> forumAdmins = ArrayStringUtil.splitPipeList(handler.activity.forums.get(position-2).forumAdmin);
		Intent intent = new Intent(handler.activity,Activity_Find_PostList.class);
		intent.putExtra("ForumID", handler.activity.forums.get(position-2).forumId);
		intent.putStringArrayListExtra("ForumAdmins", forumAdmins);
		intent.putExtra("ForumName", handler.activity.forums.get(position-2).forumName);
		intent.putExtra("AllowPost", handler.activity.forums.get(position-2).allowPost);
		intent.putExtra("ForumIcon", handler.activity.forums.get(position-2).forumIcon);
		intent.putExtra("ForumDes", handler.activity.forums.get(position-2).forumDesc);
		intent.putExtra("PostNum", handler.activity.forums.get(position-2).postNum);
		handler.activity.startActivity(intent);
	}
}
