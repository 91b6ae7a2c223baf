// 替身: 高德地图 SDK 的 UiSettings; 替身不画控件。
package com.amap.api.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
