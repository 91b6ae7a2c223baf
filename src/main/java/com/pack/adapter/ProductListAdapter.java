/*
 * Binds ForumItem entries to forum rows showing icon, name, description and post count, resizing
 * each row and its icon from the screen size given to the constructor. Rows are recycled through a
 * MiscViewHolder kept as the view's tag. The holder field is repointed to the current row on each
 * getView call.
 */
package com.pack.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.ForumItem;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

/**
 * 社区版块列表：图标、版块名、简介和帖子数。
 */
public class ProductListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ForumItem> forums;
	private int screenHeight = 0;
	private int screenWidth = 0;
	Handler handler;
	MiscViewHolder holder;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Takes the screen height before the width, unlike GridRowAdapter's first constructor;
	 * swapping them at a call site would size rows from the height.
	 */
	public ProductListAdapter(Activity context, ArrayList<ForumItem> forums, int screenHeight, int screenWidth, Handler handler) {
		this.forums = forums;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return forums.size();
	}

	@Override
	public Object getItem(int position) {
		return forums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tab_find_forum_list, null);
			// The holder is built with this adapter and filled right after, so the inflated layout
			// must contain all five views looked up here.
			holder = new MiscViewHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.Layout_ForumItem);
			holder.iconView = (ImageView) convertView.findViewById(R.id.Forum_Item_Image_Icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.Forum_Item_Text_Name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.Forum_Item_Text_Des);
			holder.timeView = (TextView) convertView.findViewById(R.id.Forum_Item_Text_PostNum);
			convertView.setTag(holder);
		} else {
			holder = (MiscViewHolder) convertView.getTag();
		}
		// 行宽为屏幕宽度的96%，图标边长为屏幕高度的8%
		LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
		// On a 1080 by 1920 screen the row becomes 1036 pixels wide (1036.8 truncated) and the
		// icon 153 pixels square (153.6 truncated). The casts require LinearLayout parents.
		rowParams.width = (int) (screenWidth * 0.96);
		holder.layout.setLayoutParams(rowParams);
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
		iconParams.width = (int) (screenHeight * 0.08);
		// Copying the width keeps the icon square whatever the screen's aspect ratio.
		iconParams.height = iconParams.width;
		holder.iconView.setLayoutParams(iconParams);

		ForumItem forum = forums.get(position);
		imageLoader.displayImage(forum.forumIcon, holder.iconView, displayOptions);
		holder.titleView.setText(forum.forumName);
		holder.subtitleView.setText(forum.forumDesc);
		// timeView carries the post count here, not a time.
		holder.timeView.setText("帖子:" + forum.postNum);
		return convertView;
	}
}
