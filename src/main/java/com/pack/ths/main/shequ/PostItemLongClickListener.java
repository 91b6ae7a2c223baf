package com.pack.ths.main.shequ;

import android.view.View;
import android.widget.AdapterView;

import com.pack.model.PostInfo;

/**
 * Long press asks to delete the tapped post.
 */
class PostItemLongClickListener implements AdapterView.OnItemLongClickListener{
	
	final PostListHandler handler;
	
	PostItemLongClickListener( PostListHandler h ){
		handler = h;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Same offset as the click listener: postList index = position - 2.
		handler.activity.confirmDelete(((PostInfo) handler.activity.postList.get(position-2)).postsId);
		// The long press is consumed, so the post does not open after it.
		return true;
	}
}
