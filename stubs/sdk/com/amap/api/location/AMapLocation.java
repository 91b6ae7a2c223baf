// 替身: 高德定位 SDK 的 AMapLocation, 一个成功的定位结果。
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	AMapLocation(double latitude, double longitude) {
		super(LocationProviderProxy.AMapNetwork);
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException();
	}
}
