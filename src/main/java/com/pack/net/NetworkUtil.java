/*
 * Answers connectivity questions from the system's active network, fetched fresh through
 * ConnectivityManager on every call. The Wi-Fi and mobile checks first require a connected active
 * network and then compare its type. getNetworkType reports the type name.
 */
package com.pack.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询
 */
public class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the connectivity service is missing or no network is active; the public
		// methods either test for null or call this only after isNetworkAvailable returned true.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	// 是否有可用的网络连接
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	// 是否通过WIFI连接
	public static boolean isWifiAvailable(Context context) {
		// Short-circuit evaluation reaches getType only after a connected network was seen; the
		// info is then fetched a second time.
		return isNetworkAvailable(context) && activeInfo(context).getType() == ConnectivityManager.TYPE_WIFI;
	}

	// 是否通过移动网络连接
	public static boolean isMobileAvailable(Context context) {
		return isNetworkAvailable(context) && activeInfo(context).getType() == ConnectivityManager.TYPE_MOBILE;
	}

	// 当前连接类型名称, 没有连接时为空字符串
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only a null info gives the empty string; an active network that is not connected still
		// reports its type name, such as "WIFI".
		return info == null ? "" : info.getTypeName();
	}
}
