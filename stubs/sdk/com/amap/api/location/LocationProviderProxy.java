// 替身: 高德定位 SDK 的 LocationProviderProxy (定位方式的名字)。
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
