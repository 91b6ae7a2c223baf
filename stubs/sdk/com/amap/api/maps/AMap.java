// 替身: 高德地图 SDK 的 AMap (地图控制器)。不画地图; 打开"我的位置"时像真的 SDK 一样
// 启动调用方给的定位源, 添加标记返回 Marker。
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			// 不画定位蓝点, 收到的位置不必留
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				public void onLocationChanged(Location location) {
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options.getPosition());
	}

	// 以下只关乎画面, 替身不画
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setMyLocationType(int type) {
	}

	public void moveCamera(CameraUpdate update) {
	}

	// 不画地图就点不到标记, 监听器不会被调
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}
}
