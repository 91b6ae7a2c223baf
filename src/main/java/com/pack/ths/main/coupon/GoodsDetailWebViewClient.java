/*
 * Keeps link navigation inside the WebView: each URL the page asks to open is loaded into the same
 * view, and returning true means the WebView does not handle the URL itself.
 */
package com.pack.ths.main.coupon;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详细信息
 */
class GoodsDetailWebViewClient extends WebViewClient {

	final YYY_GoodsDetailActivity activity;

	GoodsDetailWebViewClient(YYY_GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
