/*
 * Blocks the calling thread while ImageLoader fetches and decodes the URL with the shared display
 * options.
 */
package com.pack.tool.bitmap;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.tool.image.DisplayOptionsFactory;

/**
 * 同步取网络图片 (调用前 ImageLoader 须已 init)
 */
public class BitmapLoader {

	// 取不到时返回 null
	public static Bitmap load(String url) {
		return ImageLoader.getInstance().loadImageSync(url, DisplayOptionsFactory.getOptions());
	}
}
