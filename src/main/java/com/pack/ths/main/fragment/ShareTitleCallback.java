/*
 * Sets a custom share title for WeChat Moments only. Shares to every other platform keep the
 * parameters they were given.
 */
package com.pack.ths.main.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareTitleCallback implements ShareContentCustomizeCallback
{
	final Main_BottomMenuFragment3 fragment;
	
	ShareTitleCallback(Main_BottomMenuFragment3 fragment)
	{
		this.fragment = fragment;
	}
	
	public void onShare(Platform platform, ShareParams paramsToShare) {
		if (WechatMoments.NAME.equals(platform.getName())) {
			paramsToShare.setTitle("亲~给您一把金钥匙,开启您的小金库~~");
		}
	}

}
