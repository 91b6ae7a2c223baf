/*
 * Keeps link navigation inside the banner's WebView: every requested URL is loaded into the same
 * view.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerWebViewClient extends WebViewClient {
    final BannerWeb_Activity activity;

    BannerWebViewClient(BannerWeb_Activity activity) {
        this.activity = activity;
    }

    // Override page so it's load on my view only
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that the load has already been handled.
        return true;
    }
}
