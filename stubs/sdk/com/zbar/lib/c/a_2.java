// 替身: ZBar 扫码库的解码处理器 (混淆名 c.a_2, 即 CaptureActivityHandler)。
// 每半秒从相机替身取一帧交给 ZXing 解码, 解出文字就交给扫码页的 returnInviteCode。
package com.zbar.lib.c;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class a_2 extends Handler {
	private static final int SCAN = 1;
	private static final long SCAN_INTERVAL = 500;

	private final Activity activity;

	public a_2(Activity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
		sendEmptyMessage(SCAN);
	}

	@Override
	public void handleMessage(Message msg) {
		String text = decode(com.zbar.lib.b.c.a().d());
		if (text == null) {
			sendEmptyMessageDelayed(SCAN, SCAN_INTERVAL);
			return;
		}
		// 原库随应用一起编译, 直接调扫码页; 替身不依赖应用的类, 按方法名调用
		try {
			// getMethod finds only public methods, so returnInviteCode must be public or the scan
			// ends in IllegalStateException.
			activity.getClass().getMethod("returnInviteCode", String.class).invoke(activity, text);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// quitSynchronously
	public void a() {
		removeMessages(SCAN);
	}

	private static String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
