// 替身: 高德地图 SDK 的 CameraUpdate; 替身不画地图, 视角不必保存。
package com.amap.api.maps;

public final class CameraUpdate {
	CameraUpdate() {
	}
}
