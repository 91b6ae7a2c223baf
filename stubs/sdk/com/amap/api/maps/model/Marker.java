// 替身: 高德地图 SDK 的 Marker (地图上的标记); 替身不画标记。
package com.amap.api.maps.model;

public class Marker {
	private final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
	}
}
