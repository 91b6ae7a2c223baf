// 替身: 高德地图 SDK 的 BitmapDescriptor (标记图标); 替身不画图标, 什么也不存。
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
