/*
 * Supplies gallery items from galleryView.views. Positions are wrapped modulo the list size, so
 * with two or more views the gallery appears endless.
 */
package com.pack.tool.customViews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class GalleryAdapter extends BaseAdapter {
	final MyPagerGalleryView galleryView;

	GalleryAdapter(MyPagerGalleryView galleryView) {
		this.galleryView = galleryView;
	}

	@Override
	public int getCount() {
		// With 0 or 1 views the real count is returned, so a single view is not repeated;
		// otherwise the count is Integer.MAX_VALUE.
		return galleryView.views.size()<2 ? galleryView.views.size() : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 3 views, position 7 maps to 7 % 3 = 1. The same View objects are returned for many
		// positions, and convertView is ignored.
		return (View) galleryView.views.get(position % galleryView.views.size());
	}
}
