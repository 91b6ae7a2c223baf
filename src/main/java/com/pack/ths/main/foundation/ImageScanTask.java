/*
 * Runnable that queries the media store for JPEG and PNG images, sorted by modification date, and
 * groups them by parent folder into ImageDirectory entries on ChoosePICActivity. For each new
 * folder it counts the files ImageNameFilter accepts, adds that count to imageCount and keeps the
 * folder with the largest count as currentDir. activity.dirPaths is used to skip folders already
 * seen, so it must be non-null before run starts. When done, dirPaths is set to null and 0x110 is
 * sent to loadHandler.
 */
package com.pack.ths.main.foundation;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pack.model.ImageDirectory;
import com.pack.tool.http.LogUtil;

import java.io.File;

/**
 * 扫描图片文件夹
 */
class ImageScanTask implements Runnable {

	final ChoosePICActivity activity;

	ImageScanTask(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = activity.getContentResolver();

		// 只查询jpeg和png的图片
		Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=?" + " or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
		LogUtil.logError("TAG" + mCursor.getCount());

		String firstImage = null;

		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

			LogUtil.logError("TAG" + path);
			// 拿到第一张图片的路径
			if (firstImage == null)
				firstImage = path;
			// 获取该图片的父路径名
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			String dirPath = parentFile.getAbsolutePath();
			ImageDirectory imageDirectory;
			// 防止多次扫描同一个文件夹
			if (activity.dirPaths.contains(dirPath)) {
				continue;
			} else {
				activity.dirPaths.add(dirPath);
				// 初始化imageDirectory
				imageDirectory = new ImageDirectory();
				imageDirectory.setDir(dirPath);
				imageDirectory.setFirstImagePath(path);
			}

			int picSize = 0;
			try {
				// If listing throws, or list returns null, the folder is skipped. Its path stays
				// in dirPaths, so it is neither counted nor added.
				picSize = parentFile.list(new ImageNameFilter(activity)).length;
			} catch (Exception e) {
				continue;
			}
			activity.imageCount += picSize;

			imageDirectory.setCount(picSize);
			activity.imageDirs.add(imageDirectory);

			// Strict greater-than, so on a tie the earlier folder stays currentDir; for example,
			// counts 5 then 5 keep the first folder.
			if (picSize > activity.maxImageCount) {
				activity.maxImageCount = picSize;
				activity.currentDir = parentFile;
			}
		}
		mCursor.close();

		// 扫描完成，释放辅助集合
		activity.dirPaths = null;

		activity.loadHandler.sendEmptyMessage(0x110);

	}

}
