// 替身: 高德导航 SDK 的 AMapNavi。不做真的路径规划和语音导航: 起点、终点都给了就算出路线,
// 结果像真的 SDK 一样在主线程异步报给监听器; 有路线才能开始导航。
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	public static final int DrivingDefault = 0;

	// 路线规划失败的错误码
	private static final int ERROR_NO_POINT = 2;

	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private boolean hasRoute;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, final int strategy) {
		final boolean found = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		hasRoute = found;
		handler.post(new Runnable() {
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					if (found) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ERROR_NO_POINT);
					}
				}
			}
		});
		return true;
	}

	public void setEmulatorNaviSpeed(int speed) {
	}

	/**
	 * Apart from route results, onStartNavi is the only event ever sent. There is no
	 * onInitNaviSuccess, and emulator mode neither moves nor ends, so the onArriveDestination and
	 * onEndEmulatorNavi calls of the real SDK never come.
	 */
	public boolean startNavi(final int naviMode) {
		if (!hasRoute) {
			return false;
		}
		handler.post(new Runnable() {
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					listener.onStartNavi(naviMode);
				}
			}
		});
		return true;
	}

	public void stopNavi() {
	}

	public void destroy() {
		listeners.clear();
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}
}
