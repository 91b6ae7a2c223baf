/*
 * Shows an external mall page in a ProgressWebView under the common action bar. onCreate measures
 * the screen and reads an optional "activityindex" extra. setupWebView then sets the title, turns
 * on JavaScript, file access and zoom, loads the fixed page URL, and attaches ShopWebViewClient
 * and the click listeners. Pressing back restarts this activity instead of leaving it.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ProgressWebView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Activity 外链第三方网址商城
 * 注: 应用里没有哪个界面、按钮或消息通向这里 (返回键只是重开它自己), 商城网址也还是占位的 YOUR_APP_URL,
 * 所以它不接进别的界面, 留着等商城开通。
 */
public class AShopActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.button_back_ActionBar_Common)
	ImageButton backButton;
	@InjectView(R.id.textView_ActionBar_Common_Title)
	TextView titleView;
	@InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
	ImageButton shareButton;
	@Inject
	Context context;
	@InjectView(R.id.AShop_ProgressWebView)
	ProgressWebView webView;
	@Inject
	Intent intent;
	int displayWidth = 0;
	int displayHeight = 0;
	ApiRequester netHelper = new ApiRequester();
	private int activityIndex = -1;
	private String pageUrl = "";
	private LoadingDialog progressDialog = null;
	PreferenceStore storage = new PreferenceStore();
	private Handler handler = new ShopActivityHandler(this);

	/**
	 * Dismisses the loading dialog if one exists and drops the reference, so a second call does
	 * nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ashop);

		displayWidth = ScreenSize.get(this).width;
		displayHeight = ScreenSize.get(this).height;

		readActivityIndex(this.getIntent().getExtras());
		setupWebView();
	}

	private void setupWebView() {
		titleView.setText(this.getResources().getString(
				R.string.title_activity_ashop));
		pageUrl = "http://a.appshang.com/?appUrl=YOUR_APP_URL";

		WebSettings mWebSettings = webView.getSettings();
		// JavaScript, local file access and built-in zoom are switched on before loadUrl, so the
		// first load already runs with these settings.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(true);
		webView.loadUrl(pageUrl);
		webView.setWebViewClient(new ShopWebViewClient(this));

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Without extras, activityIndex keeps -1; with extras but no "activityindex" key,
	 * Bundle.getInt yields 0.
	 */
	private void readActivityIndex(Bundle bundle) {
		if (bundle != null) {
			activityIndex = bundle.getInt("activityindex");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, this starts a fresh AShopActivity and finishes the current one, so the page
		// reloads from pageUrl rather than the screen closing; the event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(AShopActivity.this, AShopActivity.class);
			this.startActivity(intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
