// 替身: 高德定位 SDK 的 LocationManagerProxy。本机没有定位设备, 位置取自 server.properties 的
// location.lat / location.lng; 点不动, 所以每次请求报一次。
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		// 像真的 SDK 一样在主线程异步回调; 已注销则不报
		handler.post(new Runnable() {
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(new AMapLocation(setting("location.lat"), setting("location.lng")));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}

	private static double setting(String name) {
		Properties settings = new Properties();
		try (InputStream in = LocationManagerProxy.class.getResourceAsStream("/com/pack/tool/http/server.properties")) {
			settings.load(in);
		} catch (Exception e) {
			// An unreadable settings file throws here, on the main thread. The real SDK instead
			// reports a location whose error code is not 0.
			throw new IllegalStateException("server.properties 读取失败", e);
		}
		return Double.parseDouble(settings.getProperty(name));
	}
}
