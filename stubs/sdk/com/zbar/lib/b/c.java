// 替身: ZBar 扫码库的相机管理器 (混淆名 b.c, 即 CameraManager)。本机没有相机:
// 打开后镜头前的画面是应用文件目录里的图片 camera.png (没有这个文件就是什么也没对准)。
package com.zbar.lib.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class c {
	private static c camera;

	private final Context context;
	private boolean open;

	private c(Context context) {
		this.context = context;
	}

	// init
	public static void a(Context context) {
		if (camera == null) {
			camera = new c(context.getApplicationContext());
		}
	}

	// get
	public static c a() {
		return camera;
	}

	// openDriver
	public void a(SurfaceHolder holder) throws IOException {
		open = true;
	}

	// getCameraResolution: 替身相机是 1280x720 横向
	public Point b() {
		return new Point(1280, 720);
	}

	// closeDriver
	public void c() {
		open = false;
	}

	// 当前一帧; 相机关着或镜头前没有图片时为 null
	public Bitmap d() {
		File frame = new File(context.getFilesDir(), "camera.png");
		return open && frame.exists() ? BitmapFactory.decodeFile(frame.getPath()) : null;
	}
}
