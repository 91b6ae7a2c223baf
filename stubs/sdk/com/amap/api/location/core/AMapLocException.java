// 替身: 高德定位 SDK 的 AMapLocException; 替身定位总是成功, 错误码 0。
package com.amap.api.location.core;

public class AMapLocException {
	public int getErrorCode() {
		return 0;
	}
}
