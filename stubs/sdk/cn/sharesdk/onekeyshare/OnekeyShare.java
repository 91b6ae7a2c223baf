// 替身: ShareSDK 的一键分享 OnekeyShare。没有各平台的客户端和服务器: show 按朋友圈平台
// 让调用方改内容, 把标题、文字和链接交给 Android 自己的分享面板, 再把结果报给监听器。
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	// 平台动作: 分享
	private static final int ACTION_SHARE = 9;

	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	// 通知栏提示、授权方式和静默分享都关乎 ShareSDK 自己的界面, 替身没有
	public void setNotification(int icon, String title) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void show(Context context) {
		Platform platform = new WechatMoments();
		HashMap<String, Object> params = new HashMap<String, Object>(shareParamsMap);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, new ShareParams(params));
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, (String) params.get("title"))
				.putExtra(Intent.EXTRA_TEXT, params.get("text") + " " + params.get("url"));
		context.startActivity(Intent.createChooser(send, (String) params.get("title")));
		// This runs right after the chooser opens, whatever the user does next. ShareSDK calls
		// onComplete only once the share has gone through, and onCancel or onError otherwise.
		if (callback != null) {
			callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
