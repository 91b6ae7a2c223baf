/*
 * Customises share content for the banner page. Only when the target platform is WeChat Moments
 * does it set a title built from the activity's bannerName.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

class WechatMomentsShareCallback implements ShareContentCustomizeCallback {
    final BannerWeb_Activity activity;

    WechatMomentsShareCallback(BannerWeb_Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void onShare(Platform paramPlatform, Platform.ShareParams paramShareParams) {
        String str = paramPlatform.getName();
        // Only WeChat Moments gets this title; for any other platform the share parameters are
        // left unchanged.
        if (WechatMoments.NAME.equals(str)) {
            // bannerName is read at share time, so it must be set before the share is triggered.
            paramShareParams.setTitle("我正在围观" + this.activity.bannerName + ".");
        }
    }
}
