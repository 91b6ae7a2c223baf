/*
 * Loads every link the shop WebView follows into that same view and returns true, so the WebView
 * treats the navigation as handled.
 */
package com.pack.ths.main.shoppingmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopWebViewClient extends WebViewClient {
	final AShopActivity activity;

	ShopWebViewClient(AShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
