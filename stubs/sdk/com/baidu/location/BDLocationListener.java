// 替身: 百度定位 SDK 的 BDLocationListener (a = onReceiveLocation, b = onReceivePoi)。
package com.baidu.location;

public interface BDLocationListener {
	void a(BDLocation location);

	void b(BDLocation location);
}
