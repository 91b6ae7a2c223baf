// 替身: 百度定位 SDK 的 BDLocation (b = getLatitude, c = getLongitude)。
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double b() {
		return latitude;
	}

	public double c() {
		return longitude;
	}
}
