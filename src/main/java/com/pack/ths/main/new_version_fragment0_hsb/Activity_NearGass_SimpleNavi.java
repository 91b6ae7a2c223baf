/*
 * Runs turn-by-turn navigation on the route AMapNavi already holds, in GPS or simulated mode as
 * the isemulator extra says. onCreate reads the extras before initNavi, so the mode and the back
 * target are known when navigation starts; navigation stops in onDestroy.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.pack.ths.main.R;
import com.pack.tool.PageStats;

/**
 * 驾车导航页面
 */
public class Activity_NearGass_SimpleNavi extends Activity implements
		AMapNaviViewListener {
	private AMapNaviView naviView;
	/**
	 * Defaults to simulated navigation when there are no extras or the isemulator key is absent;
	 * the shown callers pass false.
	 */
	private boolean isEmulator = true;
	/**
	 * This stays -1 only when the intent has no extras, because getInt yields 0 for a missing key.
	 * The value 2 makes back return to the nearby station map.
	 */
	private int activityIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplenavi);
		Bundle bundle = getIntent().getExtras();
		readExtras(bundle);
		initNavi(savedInstanceState);
	}

	private void readExtras(Bundle bundle) {
		if (bundle != null) {
			isEmulator = bundle.getBoolean("isemulator", true);
			activityIndex = bundle.getInt("activityindex");
		}
	}

	/**
	 * 初始化导航
	 */
	private void initNavi(Bundle savedInstanceState) {
		naviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);
		PageStats.get(Activity_NearGass_SimpleNavi.this).start();
		if (isEmulator) {
			AMapNavi.getInstance(Activity_NearGass_SimpleNavi.this)
					.setEmulatorNaviSpeed(100);
			AMapNavi.getInstance(Activity_NearGass_SimpleNavi.this)
					.startNavi(AMapNavi.EmulatorNaviMode);
		} else {
			AMapNavi.getInstance(Activity_NearGass_SimpleNavi.this)
					.startNavi(AMapNavi.GPSNaviMode);
		}
	}

	/**
	 * Cancelling from the navigation view returns to the nearby station map, whatever
	 * activityIndex holds.
	 */
	@Override
	public void onNaviCancel() {
		Intent intent = new Intent(Activity_NearGass_SimpleNavi.this,
				Activity_NearGass_Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviMapMode(int isLock) {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only 2 reopens the nearby station map; any other value, including a missing extra,
			// just closes this page.
			if (activityIndex == 2) {
				// 回到附近加油站地图
				Intent intent = new Intent(Activity_NearGass_SimpleNavi.this,
						Activity_NearGass_Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		naviView.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		naviView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		naviView.onDestroy();
		// Navigation stops when this page closes, so a pause, such as a locked screen, does not
		// end it.
		AMapNavi.getInstance(Activity_NearGass_SimpleNavi.this).stopNavi();
		PageStats.get(Activity_NearGass_SimpleNavi.this).stop();
	}

	@Override
	public void onLockMap(boolean arg0) {

	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

}
