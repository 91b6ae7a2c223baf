/*
 * Turns a picked-image Uri into a file path and decodes files down-sampled by powers of two so
 * that the longer side does not exceed a limit.
 */
package com.pack.tool.http;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选取的图片: 取文件路径, 按尺寸缩小读取
 */
public class ImageFileUtils
{
	/**
	 * 由相册或相机返回的 Uri 取得图片文件路径
	 */
	public static String getPath(Activity activity, Uri uri)
	{
		// A file Uri already carries the path.
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		// A media-provider document id such as "image:123" is reduced to "123" and looked up by
		// _ID in external images.
		if (DocumentsContract.isDocumentUri(activity, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority()))
		{
			// 文档形式 "image:123", 按编号查询媒体库
			args = new String[] { DocumentsContract.getDocumentId(uri).split(":")[1] };
			selection = MediaStore.Images.Media._ID + "=?";
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		String path = null;
		// Other content Uris are queried directly for the DATA column; the result is null when
		// there is no cursor or no row.
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 读取图片, 长边不超过1280像素
	 */
	public static Bitmap getBitmap(Activity activity, String path)
	{
		return decode(path, 1280);
	}

	/**
	 * 读取缩略图, 长边不超过320像素
	 */
	public static Bitmap getSmallBitmap(Activity activity, String path)
	{
		return decode(path, 320);
	}

	private static Bitmap decode(String path, int maxSide)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Integer division; example 4000x3000 with a limit of 1280: 4000, then 2000, then 1000,
		// giving sample 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide)
		{
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// BitmapFactory returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}
}
