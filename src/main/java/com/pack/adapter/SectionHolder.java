/*
 * Views of one comment row plus the owning adapter, kept as the row's tag.
 */
package com.pack.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.tool.customViews.CircleImageView;
import com.pack.tool.customViews.MygridView;

/**
 * 评论列表一行的控件，作为行视图的 tag 保存。
 */
final class SectionHolder {
	LinearLayout rootLayout;
	CircleImageView avatarView;
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
	MygridView gridView;
	/**
	 * Final, so a holder stays tied to the adapter that built it.
	 */
	final CommonListAdapter owner;

	SectionHolder(CommonListAdapter owner) {
		this.owner = owner;
	}
}
