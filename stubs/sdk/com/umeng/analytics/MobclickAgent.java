// 替身: 友盟统计 SDK 的 MobclickAgent; 什么也不记录, 不上报。
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
