/*
 * Caches one grid cell's image and label views together with the adapter that owns them.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGridHolder {
	final ImageGridAdapter2 adapter;

	ImageGridHolder(ImageGridAdapter2 adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
	public TextView label;
}
