// 替身: 极光推送 SDK 的 JPushInterface。没有推送服务器: 注册 ID 是本机第一次取时生成并保存的,
// 停止/恢复推送的状态存在 SharedPreferences 里。
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("JPushInterface", Context.MODE_PRIVATE);
	}

	/**
	 * Never empty here, while JPush gives an empty string until its server has registered the
	 * device.
	 */
	public static String getRegistrationID(Context context) {
		String id = prefs(context).getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("registrationId", id).commit();
		}
		return id;
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	// 统计页面停留用, 替身不统计
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
