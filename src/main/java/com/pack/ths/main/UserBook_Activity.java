/*
 * Shows an agreement or rules page in a web view. A "type" extra of "regist" loads xieyi.html, and
 * "freetrialrule" loads html/freetrialrules.html, both under the ServerConfig host and service
 * path. Umeng is told of each pause and resume and records a "ShowAgreement" event on every
 * creation.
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

public class UserBook_Activity extends RoboActivity {

	
	private String serverHost = ServerConfig.getHost();
	private String serverPath = ServerConfig.getServicePathA();
	/** 返回按钮 */
	@InjectView(R.id.button_back_UserBook)
	ImageButton backButton;
	@InjectView(R.id.webView_userBook)
	WebView webView;
	@InjectExtra("type")
	String type;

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
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 载入这个界面的样式
		setContentView(R.layout.layout_userbook);
		// 设置返回按钮的监听器
		backButton.setOnClickListener(new UserBookBackClickListener(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		
		// Putting the constant first keeps the comparison from throwing on a null type; any value
		// other than the two handled ones loads no page at all.
		if ("regist".equals(type)){
			webView.loadUrl("http://" + serverHost + serverPath + "/xieyi.html");
		} else if ("freetrialrule".equals(type)) {
			webView.loadUrl("http://" + serverHost + serverPath + "/html/freetrialrules.html");
		}
		webView.setWebViewClient(new UserBookWebViewClient(this));
		// The event is logged whatever the type, even when no page was loaded.
		com.umeng.analytics.MobclickAgent.onEvent(this, "ShowAgreement");
	}

}
