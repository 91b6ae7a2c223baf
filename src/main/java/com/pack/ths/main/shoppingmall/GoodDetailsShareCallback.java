/*
 * Share customizer for the goods details screen: for WeChat Moments only it replaces the share
 * title with a fixed slogan, and parameters for any other platform are left as they are.
 */
package com.pack.ths.main.shoppingmall;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

class GoodDetailsShareCallback implements ShareContentCustomizeCallback {
    final Activity_GetTheRight_GoodDetails activity;

    GoodDetailsShareCallback(Activity_GetTheRight_GoodDetails activity) {
    	this.activity = activity;
    }

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle("合适币,做买手,不剁手");
		}
	}
}
