/*
 * Adapts a list of image URL strings to a grid of single-image cells. The count and items come
 * straight from the list, and each bound cell asks the shared ImageLoader to load its URL with the
 * common display options.
 */
package com.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

/**
 * 帖子和评论中的图片网格，每格按网址加载一张缩略图。
 */
public class ImageGridAdapter extends BaseAdapter {
	private ArrayList<String> imageUrls;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public ImageGridAdapter(Context context, ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_singleimage, null);
			image = (ImageView) convertView.findViewById(R.id.imageView_gridview_item);
			// The ImageView itself is stored as the tag, so reuse needs no separate holder class.
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		// Runs on every bind, so a recycled cell is pointed at its new URL instead of keeping the
		// previous picture.
		imageLoader.displayImage(imageUrls.get(position), image, displayOptions);
		return convertView;
	}
}
