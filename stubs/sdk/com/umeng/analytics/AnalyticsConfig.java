// 替身: 友盟统计 SDK 的 AnalyticsConfig; 替身不上报, 不需要 AppKey。
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void setAppkey(String appkey) {
	}
}
