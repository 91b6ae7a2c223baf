/*
 * Keeps link navigation inside the banner page's own WebView: each requested URL is loaded into
 * the same view and reported as handled.
 */
package com.pack.ths.main.shequ;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient{
	
	final Activity_BannerWeb activity;
	
	BannerWebViewClient( Activity_BannerWeb p ) {
		super();
		activity = p;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);//使用当前WebView处理跳转
		return true;//true表示处理网页会重定向
	}

}
