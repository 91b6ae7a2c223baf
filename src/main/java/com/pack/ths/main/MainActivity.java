/*
 * Builds the app's main screen. On creation it creates five bottom-menu fragments and hands them,
 * with the bottom RadioGroup, to a FragmentTabHelper. It also starts a background init thread,
 * starts PageStats and registers it as the AMapNavi listener, and sets up a Baidu LocationClient
 * with a MainLocationListener. Back is intercepted to show an exit confirmation dialog. onDestroy
 * releases the location client, the AMapNavi instance and PageStats, in the reverse of their setup
 * order.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.inject.Inject;
import com.pack.ths.main.fragment.Main_BottomMenuFragment0;
import com.pack.ths.main.fragment.Main_BottomMenuFragment1;
import com.pack.ths.main.fragment.Main_BottomMenuFragment2;
import com.pack.ths.main.fragment.Main_BottomMenuFragment3;
import com.pack.ths.main.fragment.Main_BottomMenuFragment4;
import com.pack.tool.customViews.FragmentTabHelper;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.net.ApiRequester;
import com.pack.tool.PageStats;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class MainActivity extends RoboFragmentActivity implements
		View.OnClickListener {

	/** 上下文 */
	@Inject
	Context context;

	/** 意图 */
	@Inject
	Intent intent;

	/** 页面集合 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	/** MainActivity实例 */
	public static MainActivity instance;

	/** fragment辅助工具 */
	public FragmentTabHelper fragmentHost = null;

	@InjectView(R.id.Main_RadioGroup_BottomMenu)
	RadioGroup bottomMenu;

	private int selectedIndex = 0;
	private int previousIndex = 0;

	/** fragment容器id */
	int contentId = 0;
	/** 定位client */
	LocationClient locationClient = null;
	/** 纬度 */
	Double latitude = 0.0;
	/** 经度 */
	Double longitude = 0.0;

	/** 最后纬度 */
	Double lastLatitude = 0.0;
	/** 最后经度 */
	Double lastLongitude = 0.0;

	ApiRequester statsHelper = new ApiRequester();

	private LoadingDialog loadingDialog = null;

	PreferenceStore toolHelper = new PreferenceStore();

	Handler handler = new MainHandler(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);

		// The list is filled only when empty. The fragments are added in index order 0 to 4 before
		// the list is passed to FragmentTabHelper.
		if (fragments.size() < 1) {

			fragments.add(new Main_BottomMenuFragment0());
			fragments.add(new Main_BottomMenuFragment1());
			fragments.add(new Main_BottomMenuFragment2());
			fragments.add(new Main_BottomMenuFragment3());
			fragments.add(new Main_BottomMenuFragment4());

		}
		initNavigation();

	}

	/** 初始化底部导航条 */
	private void initNavigation() {

		this.selectedIndex = ScreenSize.get(this).width;
		this.previousIndex = ScreenSize.get(this).height;
		new Thread(new MainInitRunnable(this)).start();

		PageStats pageStats = PageStats.get(this);
		pageStats.start();
		// The same PageStats started above also receives the AMapNavi navigation callbacks.
		AMapNavi.getInstance(this).setAMapNaviListener(pageStats);

		// 定位
		initLocation();
		
		// Created at most once per activity. It receives the fragment list, contentId (still 0
		// here), the container R.id.Main_Fragment_Content and bottomMenu, which RoboGuice injects
		// from the layout set in onCreate.
		if (fragmentHost == null) {
			fragmentHost = new FragmentTabHelper(this, this.fragments,
					this.contentId, R.id.Main_Fragment_Content, bottomMenu);

		}
		// A static reference to the most recently initialised activity. Nothing here clears it, so
		// it stays set after onDestroy.
		instance = this;
	}

	@Override
	public void onClick(View v) {

	}

	/** 不保存实例状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/** 初始化定位 */
	public void initLocation() {
		// Uses the application context. onDestroy dereferences locationClient without a null
		// check, so it relies on this method having run from onCreate.
		locationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.a(true);
		option.a("bd09ll"); // 设置坐标类型
		option.a(2);
		locationClient.a(option);

		locationClient.c();
		locationClient.b();
		locationClient.b(new MainLocationListener(
				this));
	}

	/** 屏蔽后退键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back, so the default finish does not happen and leaving goes
		// through the dialog's exit button. Every other key falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		// 退出确认对话框
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout is applied after show(). The message and button views below are looked
		// up in it, so those ids must exist in dialog_double_button.
		window.setContentView(R.layout.dialog_double_button);
		TextView messageView = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		messageView.setText("确定离开吗?");

		// The cancel listener receives the dialog instance, while the exit listener receives only
		// the activity.
		Button dissmissButton = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button exitButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		exitButton.setText("狠心离开");
		dissmissButton.setText("再待一会");

		// 设置取消按钮的响应事件
		dissmissButton
				.setOnClickListener(new MainCancelClickListener(
						this, alertDialog));
		// 设置确定按钮的响应事件
		exitButton.setOnClickListener(new MainExitClickListener(
				this));
	}

	
	/** 结束时需要调用的方法 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown mirrors initNavigation in reverse: location first, then the AMapNavi instance,
		// then PageStats, which is stopped before it is destroyed.
		locationClient.d();
		AMapNavi aMapNavi =  AMapNavi.getInstance(this);
		aMapNavi.destroy();
		PageStats.get(this).stop();
		PageStats.get(this).destroy();
	}
}
