// 替身: ShareSDK 的 ShareSDK 入口; 替身不需要初始化。
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
