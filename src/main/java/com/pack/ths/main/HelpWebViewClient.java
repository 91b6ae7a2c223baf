/*
 * Keeps link navigation on the help page inside its own WebView.
 */
package com.pack.ths.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient{

    final Help_Activity activity;

    HelpWebViewClient( Help_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Loading the URL here and returning true means this WebView, not another app, handles
        // every clicked link.
        return true;
    }
}
