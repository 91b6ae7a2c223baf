package com.pack.ths.main.shoppingmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详情的Web View Client
 * @TypeName:GoodDetailsWebViewClient
 */
class GoodDetailsWebViewClient extends WebViewClient {
    /*******************************************
    ** Bean                                   **
    *******************************************/
	final Activity_GetTheRight_GoodDetails detailsActivity;
	
    /*******************************************
    ** Constructor                            **
    *******************************************/
    /**
     * 方法描述：构造方法
     * @param activity -- Activity_GetTheRight_GoodDetails实例对象
     */
	GoodDetailsWebViewClient(final Activity_GetTheRight_GoodDetails activity) {
		super();
		this.detailsActivity = activity;
	}
	
    /*******************************************
    ** Method                                 **
    *******************************************/
	/**
	 * 方法描述：当应该加载一个新的 url 地址时触发此方法
	 * @param view -- WebView
	 * @param url -- URL
	 * @return boolean   true - 表示使用 WebView 加载; false - 否则
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Every link is loaded in this same WebView, so the user never leaves the details screen
		// for an external browser.
		view.loadUrl(url); // 使 WebView 加载
		// Returning true tells the WebView this call has taken over the navigation itself, so it
		// does not load the URL a second time.
		return true;
	}
	
}
