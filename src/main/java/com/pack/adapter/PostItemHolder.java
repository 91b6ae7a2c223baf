/*
 * Holds the views of one post row. PostListAdapter looks them up once when it inflates the row and
 * stores the holder as the row's tag, so later binds reuse them without findViewById.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.tool.customViews.CircleImageView;
import com.pack.tool.customViews.MygridView;

final class PostItemHolder {
	
	LinearLayout layout;
	CircleImageView headImage;
	TextView nickName;
	TextView time;
	ImageView upIcon;
	ImageView disIcon;
	TextView postTitle;
	TextView postContent;
	TextView commentCount;
	TextView upCount;
	MygridView picGrid;	
	final PostListAdapter owner;
	PostItemHolder(PostListAdapter postlistadapter){
		owner=postlistadapter;
	}
}
