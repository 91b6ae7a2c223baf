/*
 * Prop store screen: onCreate removes the title bar, sets the layout and calls initViews.
 * initViews reads the screen size, sets the banner height to one ninth of the screen width, and
 * builds a PropStoreAdapter from this activity and the injected context. MobclickAgent is told of
 * each pause and resume.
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
 * 功能描述：道具商城
 */
public class NewMy_PropStoreActivity extends RoboActivity implements View.OnClickListener {
    @Inject
    Context context;
    @Inject
    Intent intent;
    PropStoreAdapter propStoreAdapter;

    @InjectView(R.id.imageView_MyPropStore_banner)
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
        // Must precede setContentView, since window features cannot be requested once content is
        // added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_version_mypropstore);

        initViews();
    }

    private void initViews(){
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;

        // The cast needs the banner to sit in a LinearLayout. Integer division applies: a
        // 1080-pixel-wide screen gives a 120-pixel banner.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        bannerParams.height = screenWidth/9;
        banner.setLayoutParams(bannerParams);
        propStoreAdapter = new PropStoreAdapter(this,context);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            default:
                break;
        }
    }
}
