/*
 * Lazily creates one shared instance whose init sets up the global ImageLoader with its default
 * configuration.
 */
package com.pack.tool;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {
	private static AppInitializer instance;

	public static synchronized AppInitializer getInstance() {
		// Synchronization keeps two threads from each creating an instance.
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	// 初始化全局图片加载器
	public void init(Application application) {
		ImageLoader loader = ImageLoader.getInstance();
		// Later calls find the loader already initialized and change nothing.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(application));
		}
	}
}
