package com.pack.ths.main.foundation;

import com.pack.model.ImageDirectory;

/**
 * 选择文件夹监听
 * 
 */
public interface OnDirSelectedListener {
	/**
	 * 选择文件夹
	 * 
	 */
	void onDirSelected(ImageDirectory imageFloder);
}
