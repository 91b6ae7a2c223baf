/*
 * Share-content hook for the ShareSDK one-key share. Before each share it sets a fixed title when
 * the target platform's name equals the WeChat Moments name; every other platform keeps its
 * parameters unchanged.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareContentCallback implements ShareContentCustomizeCallback {
        final NewSignGameActivity activity;
        ShareContentCallback(NewSignGameActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onShare(Platform platform, ShareParams paramsToShare) {
                if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setTitle("天天签到,轻松赚钱,值在合适币。");
                }
        }
}
