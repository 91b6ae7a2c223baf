/*
 * Shows a three-page swipe guide with a circle page indicator and starts app initialization when
 * the start button is tapped. onCreate records the screen size, inflates the three page layouts
 * into the list the pager adapter was built with, and attaches the pager to the indicator.
 * startbutton shows a loading dialog and calls ApiRequester.initWithActivity with messageHandler,
 * a GuideHandler bound to this activity. The resume and pause hooks notify the analytics and push
 * agents.
 */
package com.pack.ths.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.google.inject.Inject;
import com.pack.adapter.ViewListPagerAdapter;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CirclePageIndicator;
import com.pack.tool.customViews.LoadingDialog;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * <h1>引导界面</h1>
 * 
 * 
 * 
 */
public class GuideActivity extends RoboActivity implements ViewPager.OnPageChangeListener {

    // 页面和点
    private ViewPager viewPager;
    private ViewListPagerAdapter guidePagerAdapter;
    private ArrayList<View> guideViews;
    @InjectView(R.id.pager_indicator)
    CirclePageIndicator pageIndicator;
    private View pageOne;
    private View pageTwo;
    private View pageThree;
    @Inject Context context;
    @Inject Intent intent;
    // 设备ID
    String registrationId = "";
    private boolean indicatorReady = false;
    private boolean pageChanged = false;
    /**
     * api请求类句柄
     */
    ApiRequester session = new ApiRequester();
    /**
     * 弹出loading小窗口
     */
    private LoadingDialog loadingDialog = null;
    /**
     * SharedPreference对象引用
     */
    PreferenceStore appConfig = new PreferenceStore();
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * The handler, used to update the ui
     */
    Handler messageHandler = new GuideHandler(this);

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // registrationId is refreshed on every resume, so it holds the value from the latest
        // return to this screen.
        registrationId = JPushInterface.getRegistrationID(this);
        super.onResume();
    }

    /**
     * The dialog is created lazily and reused while the reference is non-null. hideLoading
     * dismisses it and clears the reference, so the next showLoading builds a fresh one.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see roboguice.activity.RoboActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        // 读取屏幕尺寸
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        initViews();
        setupPager();
    }

    /**
     * <h1>获得属性视图处理</h1>
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageOne = inflater.inflate(R.layout.guide_view01, null);
        pageTwo = inflater.inflate(R.layout.guide_view02, null);
        pageThree = inflater.inflate(R.layout.guide_view03, null);
        // initViews must run before setupPager, which fills guideViews and installs the adapter
        // created here.
        guideViews = new ArrayList<>();
        guidePagerAdapter = new ViewListPagerAdapter(guideViews);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
    }

    /**
     * <h1>新建滑动界面</h1>
     */
    private void setupPager() {
        guideViews.add(pageOne);
        guideViews.add(pageTwo);
        guideViews.add(pageThree);
        viewPager.setAdapter(guidePagerAdapter);
        // The indicator is attached only after the adapter is set. The page-change listener is
        // registered on the indicator, not directly on viewPager.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        pageIndicator.setOnPageChangeListener(this);
    }
    /**
     * The loading dialog is shown before initWithActivity, so it is visible while the request
     * runs. messageHandler is handed to the requester along with this activity.
     */
    public void startbutton(View v){
        showLoading();
        session.initWithActivity(this, messageHandler);
    }

    // 页面切换回调，不做处理
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
