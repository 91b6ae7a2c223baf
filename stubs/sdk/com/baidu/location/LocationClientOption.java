// 替身: 百度定位 SDK 的 LocationClientOption (混淆名 a(...) 为 setOpenGps / setCoorType / setPriority)。
// 替身的位置来自设置, 这些选项不改变结果。
package com.baidu.location;

public class LocationClientOption {
	public void a(boolean openGps) {
	}

	public void a(String coorType) {
	}

	public void a(int priority) {
	}
}
