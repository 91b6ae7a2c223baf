// 替身: ZBar 扫码库的 InactivityTimer (混淆名 c.f): 五分钟没有扫到就关掉扫码页。
package com.zbar.lib.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class f {
	private static final long TIMEOUT = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish;

	public f(final Activity activity) {
		finish = new Runnable() {
			public void run() {
				activity.finish();
			}
		};
		a();
	}

	// onActivity: 重新计时
	public void a() {
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, TIMEOUT);
	}

	// shutdown
	public void b() {
		handler.removeCallbacks(finish);
	}
}
