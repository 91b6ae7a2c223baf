/*
 * Shows up to six picked image URIs in a grid. While fewer than six are held, it adds one extra
 * cell with an add-picture icon.
 */
package com.pack.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pack.ths.main.R;

import java.util.ArrayList;

public class ImageGridAdapter2 extends BaseAdapter {
	private ArrayList<Uri> imageUris;
	private LayoutInflater inflater;

	public ImageGridAdapter2(Context context, ArrayList<Uri> imglist) {
		inflater = LayoutInflater.from(context);
		imageUris = imglist;
	}

	// 最多6格，未满时多出一格用于添加图片
	@Override
	public int getCount() {
		// Examples: 0 URIs gives 1 cell, 3 give 4, and 6 or more give 6, so any URI after the
		// sixth never shows.
		return imageUris.size() >= 1 ? (imageUris.size() >= 6 ? 6 : imageUris
				.size() + 1) : 1;
	}

	@Override
	public Object getItem(int position) {
		// With no URIs the only cell is the add cell, and it reports the boxed Integer 1 instead
		// of a Uri.
		return imageUris.size() < 1 ? 1 : imageUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageGridHolder holder;
		if (view == null) {
			holder = new ImageGridHolder(this);
			view = inflater.inflate(R.layout.item_singleimage, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.imageView_gridview_item);
			holder.label = (TextView) view
					.findViewById(R.id.textView_gridview_item);
			view.setTag(holder);
		} else {
			holder = (ImageGridHolder) view.getTag();
		}
		// The add icon appears when there are no URIs, or at the position just after the last URI
		// while fewer than six are held (position 3 for 3 URIs); any other cell loads the URI at
		// its position.
		if (imageUris.size() < 1) {
			holder.imageView.setImageResource(R.drawable.icon_addpic_focused);
		} else if (position == imageUris.size() && imageUris.size() < 6) {
			holder.imageView.setImageResource(R.drawable.icon_addpic_focused);
		} else {
			holder.imageView.setImageURI(imageUris.get(position));
		}
		return view;
	}

}
