/*
 * Shows a medal page whose banner height is set from the screen width, and reports pause and
 * resume to the Umeng analytics agent.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.ScreenSize;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewMy_MedalSystemActivity extends RoboActivity implements View.OnClickListener{
	@InjectView(R.id.imageView_MYmedalsSystem_banner)
	ImageView bannerView;
	@Inject
	Context context;
	@Inject
	Intent intent;
	private int screenWidth = 0;
	private int screenHeight = 0;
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
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, which the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_version_my_medalsystem);
		initViews();
	}
	private void initViews() {
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// The banner is one seventh of the screen width tall, using integer division, e.g. 1080 px
		// gives 154 px. The cast requires a LinearLayout parent.
		params.height = screenWidth/7;
		bannerView.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		
	}

}
