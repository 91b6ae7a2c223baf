/*
 * Lazily builds one DisplayImageOptions object that every caller shares.
 */
package com.pack.tool.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项: 各界面用 ImageLoader 显示网络图片时共用的一份设置
 */
public class DisplayOptionsFactory {

	private static DisplayImageOptions options;

	// 内存和磁盘都缓存, 按图片方向旋转, 用 RGB_565 省内存
	public static synchronized DisplayImageOptions getOptions() {
		// Built on the first call; synchronized so concurrent first calls still get the same
		// instance.
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}
}
