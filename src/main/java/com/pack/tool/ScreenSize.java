/*
 * Holds the display's pixel width and height, read once through the activity's window manager. The
 * values are copied into public fields and are not refreshed after a rotation.
 */
package com.pack.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenSize {
	public int width;
	public int height;

	// 读取当前窗口的屏幕宽高
	public static ScreenSize get(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenSize size = new ScreenSize();
		size.width = dm.widthPixels;
		size.height = dm.heightPixels;
		return size;
	}
}
