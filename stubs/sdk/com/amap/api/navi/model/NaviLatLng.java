// 替身: 高德导航 SDK 的 NaviLatLng (导航用的经纬度点)。
package com.amap.api.navi.model;

public class NaviLatLng {
	private final double latitude;
	private final double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "NaviLatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
