/*
 * Customises shared content per platform. For WeChat Moments only, it replaces the title with a
 * sentence containing the withdrawn amount, read from the activity's cashAmount at share time;
 * other platforms keep their parameters.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

class WechatMomentsShareCallback implements ShareContentCustomizeCallback {
	final Newdiscover_CashDetailsActivity activity;

	WechatMomentsShareCallback(Newdiscover_CashDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle("我又在合适币提现了" + activity.cashAmount + "元。");
		}
	}

}
