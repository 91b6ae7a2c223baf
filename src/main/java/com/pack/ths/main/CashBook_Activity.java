/*
 * Shows a server-hosted help page in a WebView, chosen by the txtype extra. The URL is built from
 * the configured host and service path. JavaScript, file access and zoom are enabled, and page
 * events and the back button are handled by classes bound to this activity. onPause and onResume
 * forward the lifecycle to the analytics agent.
 */
package com.pack.ths.main;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pack.tool.http.ServerConfig;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class CashBook_Activity extends RoboActivity {
	
	/**
	 * The web view.
	 */
	@InjectView(R.id.webView_CashBook)  WebView webView;
	/**
	 * Back Button.
	 */
	@InjectView(R.id.button_back_CashBook)  ImageButton backButton;
	/**
	 * The Intent_.
	 */
	@InjectExtra("txtype") String txType;
	/**
	 * The Service host_.
	 */
	private String serverHost = ServerConfig.getHost();
	/**
	 * The Service port_.
	 */
	private String serverPort = ServerConfig.getServicePathA();
	/**
	 * The Page url_.
	 */
	private String pageUrl = null;
	
	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cash_book);
		switch(txType){
		case "txcommen":
			pageUrl = "http://" + serverHost + serverPort + "/guize.html";
			break;
		case "txali":
			pageUrl = "http://" + serverHost + serverPort + "/html/alipay.html";
			break;
			
		}
		// 返回按钮添加监听事件
		backButton.setOnClickListener(new CashBookExitListener(this));
		WebSettings webSettings = webView.getSettings();
//		允许JavaScript在WebView中运行
		webSettings.setJavaScriptEnabled(true);
//		允许访问文件
		webSettings.setAllowFileAccess(true);
//		让WebView支持Zoom功能
		webSettings.setBuiltInZoomControls(true);
		// The load is started on the UI thread, and the page-event client is attached right after
		// it in the same call.
		webView.loadUrl(pageUrl);
//		设置WebViewClient，处理页面加载过程中的各种通知
		webView.setWebViewClient(new CashBookWebViewClient(this));

	}

}
