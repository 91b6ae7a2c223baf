// 替身: 高德导航 SDK 的 NaviInfo (导航中的回调数据); 替身不发这类回调。
package com.amap.api.navi.model;

public class NaviInfo {
}
