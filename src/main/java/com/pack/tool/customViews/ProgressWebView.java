/*
 * A WebView that adds a thin horizontal ProgressBar as a child pinned to its top edge and installs
 * a ProgressChromeClient built with this view.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Converts 3 dp to pixels, truncating; for example, a density of 2.0 gives 6 px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView lays out its children as an AbsoluteLayout, so x 0 and y 0 pin the full-width
		// bar at the top-left corner.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
	}
}
