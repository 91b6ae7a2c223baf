/*
 * Feeds a banner with an endless run of ad images. getCount reports Integer.MAX_VALUE and every
 * position maps back onto the ad list by modulo, so the banner can keep scrolling in one
 * direction. Each bound view loads its ad picture through the shared ImageLoader. It also gets
 * fresh click and touch listeners that hold this adapter, which is how they reach the swipe
 * counter and the handler.
 */
package com.pack.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.BannerItem2;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.List;

/**
 * 首页广告轮播的适配器：位置无限循环，第 position 页显示第 position%items.size() 条广告。
 */
public class BannerAdapter extends BaseAdapter {
	Activity context;
	Handler handler;
	/**
	 * Must hold at least one ad, because every lookup divides by its size; an empty list makes the
	 * modulo throw ArithmeticException.
	 */
	List<BannerItem2> items;
	// 当前滑动计数，由 BannerTouchListener 递增后随 951/952 发给 handler
	int position = 0;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * 宽高由 ViewFlow 的布局参数决定，这里不再使用。
	 */
	public BannerAdapter(Activity context, Handler handler, List<BannerItem2> items, int width, int height) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	// 无穷循环滚动
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With 3 ads, position 7 gives 7 % 3 = 1, the second ad.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_banner_image, null);
			image = (ImageView) convertView.findViewById(R.id.Item_Banner_ImageView);
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		imageLoader.displayImage(items.get(position % items.size()).adPic, image, displayOptions);
		// The listeners are replaced on every bind, so a recycled view carries the position it now
		// shows rather than the one it was first built for.
		image.setOnClickListener(new BannerClickListener(this, position));
		image.setOnTouchListener(new BannerTouchListener(this));
		return convertView;
	}
}
