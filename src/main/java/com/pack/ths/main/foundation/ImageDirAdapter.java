/*
 * List adapter for the folder popup. For each ImageDirectory it fills the row's name text, loads
 * the folder's first image as a thumbnail and shows the image count.
 */
package com.pack.ths.main.foundation;

import android.content.Context;

import com.pack.model.ImageDirectory;
import com.pack.ths.main.R;
import com.pack.tool.BaseListAdapter;
import com.pack.tool.ViewHolder;

import java.util.List;

class ImageDirAdapter extends BaseListAdapter<ImageDirectory> {

	final ImageDirPopup popup;

	ImageDirAdapter(ImageDirPopup popup, Context context, List<ImageDirectory> items, int itemLayoutId) {
		super(context, items, itemLayoutId);
		this.popup = popup;
	}

	@Override
	public void convert(ViewHolder helper, ImageDirectory item) {
		helper.setText2(R.id.id_dir_item_name, item.getName());
		helper.loadImage(R.id.id_dir_item_image, item.getFirstImagePath());
		// Appending "" turns the int count into the String that setText2 takes.
		helper.setText2(R.id.id_dir_item_count, item.getCount() + "");
	}
}
