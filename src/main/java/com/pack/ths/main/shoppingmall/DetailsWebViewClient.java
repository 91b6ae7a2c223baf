/*
 * Keeps navigation inside the details WebView: each requested URL is loaded into the same view,
 * and returning true marks the load as handled.
 */
package com.pack.ths.main.shoppingmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailsWebViewClient extends WebViewClient {
	final Activity_ZeroShopping_Details activity;

	DetailsWebViewClient(Activity_ZeroShopping_Details activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
};
