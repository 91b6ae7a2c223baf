/*
 * WebView client that loads each clicked link in the same WebView and returns true, so navigation
 * stays in the view.
 */
package com.pack.ths.main.shoppingmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailsWebViewClient2 extends WebViewClient {
    final HSBMixedPaymentDetailsActivity activity; 

    DetailsWebViewClient2(HSBMixedPaymentDetailsActivity activity) {
    	this.activity = activity;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
