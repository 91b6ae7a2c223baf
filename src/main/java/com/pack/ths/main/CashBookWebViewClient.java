/*
 * Keeps every clicked link inside the same web view: it loads the URL itself and returns true, so
 * the request is not handed elsewhere.
 */
package com.pack.ths.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class  CashBookWebViewClient extends WebViewClient {
    final CashBook_Activity activity;
    CashBookWebViewClient(CashBook_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading( WebView view, String url ) {

        view.loadUrl(url);
        return true;

    }
}
