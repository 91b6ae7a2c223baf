/*
 * Describes a folder of images by its path, its first image's path and an image count.
 */
package com.pack.model;

/**
 * 图片文件夹
 */
public class ImageDirectory {
	private String dir;	// 文件夹路径
	private String firstImagePath;	// 第一张图片的路径
	private int count;	// 图片数量

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	// 文件夹名称，取路径的最后一段
	public String getName() {
		// Takes the text after the last '/', so "/sdcard/DCIM/Camera" gives "Camera". A path with
		// no '/' is returned whole because lastIndexOf gives -1 and the start becomes 0. A
		// trailing '/' gives "", and a null dir throws.
		return dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
