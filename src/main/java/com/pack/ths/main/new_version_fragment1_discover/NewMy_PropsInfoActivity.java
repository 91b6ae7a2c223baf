/*
 * Prop info screen: after a title-less layout is set, initViews reads the screen size and makes
 * the banner one third of the screen width tall. Pauses and resumes are reported to MobclickAgent.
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
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 功能描述：道具信息
 */
public class NewMy_PropsInfoActivity extends RoboActivity implements View.OnClickListener {
    @Inject
    Context context;
    @Inject
    Intent intent;

    @InjectView(R.id.imageView_MyPropsInfo_banner)
    ImageView banner;

    private int screenWidth = 0;
    private int screenHeight = 0;


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_version_my_propsinfo);

        initViews();
    }

    private void initViews(){
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;

        // The cast needs the banner's parent to be a LinearLayout. A 1080-pixel width gives a
        // 360-pixel banner, and integer division drops any remainder.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        bannerParams.height = screenWidth/3;
        banner.setLayoutParams(bannerParams);
    }


    @Override
    public void onClick(View v) {
    }
}
