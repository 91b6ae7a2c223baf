// 替身: 百度定位 SDK 的 LocationClient (成员名按代码所调的混淆名)。
// 本机没有定位设备, 位置取自 server.properties 的 location.lat / location.lng。
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	// setLocOption: 替身总是报告设置里的那个点
	public void a(LocationClientOption option) {
	}

	// start
	public void c() {
		started = true;
		// This reports one fix per start or request. When the option sets a scan interval, the
		// real client keeps reporting, but this stub never reads the option.
		post();
	}

	// requestLocation
	public void b() {
		post();
	}

	// registerLocationListener
	public void b(BDLocationListener listener) {
		listeners.add(listener);
	}

	// stop
	public void d() {
		started = false;
	}

	// 像真的 SDK 一样在主线程异步回调; 已停止则不报
	private void post() {
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.a(new BDLocation(setting("location.lat"), setting("location.lng")));
					}
				}
			}
		});
	}

	private static double setting(String name) {
		Properties settings = new Properties();
		try (InputStream in = LocationClient.class.getResourceAsStream("/com/pack/tool/http/server.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("server.properties 读取失败", e);
		}
		return Double.parseDouble(settings.getProperty(name));
	}
}
