/*
 * Share customisation for the buy-type screen: only when the chosen platform's name equals
 * WechatMoments.NAME is the title replaced with a fixed slogan, and every other platform keeps its
 * share parameters as passed in.
 */
package com.pack.ths.main.shoppingmall;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

/**微信朋友圈分享定制接口回调*/
 class WechatMomentsShareCallback implements ShareContentCustomizeCallback {
	final Activity_ZeroShopping_BuyType activity;

	WechatMomentsShareCallback(Activity_ZeroShopping_BuyType activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle("合适币,买东西,不花钱!");

		}
	}
}
