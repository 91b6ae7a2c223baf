/*
 * Lets tests answer an image-capture request. The Shadow replaces MediaStore.scanFile and records
 * each file under a new content URI in FILES. shoot() writes a JPEG to the file behind the
 * request's output URI and returns RESULT_OK to the screen.
 */
package com.pack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * 测试用的相机和媒体库 (设备替身): 媒体库扫描文件时给它一个 content 地址并记下 (经 Shadow 成为
 * MediaStore.scanFile, 系统把拍照意图的 file 输出地址换成它); 相机把照片写进输出地址所指的文件, 把结果交回界面。
 */
public class TestCamera {
	/** 媒体库: content 地址 → 文件 */
	static final Map<Uri, File> FILES = new ConcurrentHashMap<>();

	/** 界面刚打开了相机: 拍一张 n×n 的照片, 交回界面 */
	public static void shoot(Activity screen, int n) throws Exception {
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI must have come from scanFile, or FILES.get finds no file.
		try (OutputStream file = new FileOutputStream(FILES.get(out))) {
			Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// No data intent is returned; only the written file carries the photo.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
	}

	@Implements(MediaStore.class)
	public static class Shadow extends ShadowMediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			// IDs count up from the map size: the first file gets id 1, the second 2.
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size() + 1);
			FILES.put(uri, file);
			return uri;
		}
	}
}
