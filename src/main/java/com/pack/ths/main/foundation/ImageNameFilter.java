/*
 * Filename filter for directory listings that decides by extension alone, ignoring case and the
 * directory argument.
 */
package com.pack.ths.main.foundation;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只保留jpg、jpeg和png图片文件
 */
class ImageNameFilter implements FilenameFilter {

	final ChoosePICActivity activity;

	ImageNameFilter(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Lowercasing first lets "IMG.JPG" pass, while "a.gif" or a name with no extension is
		// rejected.
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
