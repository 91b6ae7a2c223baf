/*
 * Shows one gas station's details and can start driving navigation to it. onCreate reads the Uid,
 * GasLat and GasLng extras, sizes the price row and registers with the shared AMapNavi instance.
 * It then shows a non-cancellable progress dialog and requests the station's details with handler
 * and gasStation. GasLat and GasLng hold the user's position and become startPoint; the navigate
 * button routes only once endPoint is also set, and a successful route opens the navigation page
 * in GPS mode. Back returns to the nearby station map when the page was opened with activityindex
 * 4.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.google.inject.Inject;
import com.pack.model.GasStation;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PageStats;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 加油站详情类
 */
public class Activity_NearGass_SingleDetails extends RoboActivity implements
		View.OnClickListener, AMapNaviListener, AMapNaviViewListener {

	@InjectView(R.id.NearGass_SingleDetails_TableRow_GassShowPrice)
	TableRow priceRow;
	@InjectView(R.id.NearGass_SingleDetails_Button_NaviGo)
	Button naviButton;
	@InjectView(R.id.NearGass_SingleDetails_ImageView_Show)
	ImageView imageView;
	@Inject
	Context context;
	@InjectView(R.id.NearGass_SingleDetails_TextView_ShowName)
	TextView nameView;
	@InjectView(R.id.NearGass_SingleDetails_TextView_Distance)
	TextView distanceView;
	@InjectView(R.id.NearGass_SingleDetails_TextView_Address)
	TextView addressView;
	@InjectView(R.id.NearGass_SingleDetails_TextView_GassPrice93)
	TextView price93View;
	@InjectView(R.id.NearGass_SingleDetails_TextView_GassPrice97)
	TextView price97View;
	@InjectView(R.id.NearGass_SingleDetails_TextView_GassPriceDiesel)
	TextView dieselPriceView;
	@Inject
	Intent intent;
	@InjectView(R.id.NearGass_SingleDetails_TextView_GassPreference)
	TextView preferenceView;
	/**
	 * Injected from the intent extras of the same names; the map page supplies the user's fix as
	 * GasLat and GasLng and the tapped station as Uid.
	 */
	@InjectExtra("Uid")
	String uid;
	@InjectExtra("GasLat")
	double gasLat;
	@InjectExtra("GasLng")
	double gasLng;
	// 图片加载变量
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// 路线规划变量
	private NaviLatLng startPoint = null;
	/**
	 * Route destination; while it is null, the navigate button only shows a toast.
	 */
	NaviLatLng endPoint = null;
	/**
	 * Stays -1 without extras; 4 means this page was opened from the nearby station map.
	 */
	private int activityIndex = -1;
	/**
	 * Each navigate tap appends the current points before calculateDriveRoute.
	 */
	private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	GasStation gasStation = new GasStation();
	int screenWidth = 0;
	int screenHeight = 0;

	// 数据请求变量
	ApiRequester stationFetcher = new ApiRequester();
	PreferenceStore appPrefs = new PreferenceStore();

	// 进度显示变量
	private LoadingDialog progressDialog = null;
	// 消息分发变量
	private Handler handler = new GasDetailsHandler(
			Activity_NearGass_SingleDetails.this);

	// 系统方法
	private void showProgress() {
		// Builds a dialog only when none is held; hideProgress drops the reference after
		// dismissing.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	/**
	 * Not private, so other classes in this package can close the dialog.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the shared navigation instance so route callbacks stop reaching this
		// page after it closes.
		super.onDestroy();
		AMapNavi.getInstance(Activity_NearGass_SingleDetails.this)
				.removeAMapNaviListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_gass__single_details);

		// Screen size must be read before setupViews, which sizes the price row from screenHeight.
		screenWidth = ScreenSize.get(Activity_NearGass_SingleDetails.this).width;
		screenHeight = ScreenSize.get(Activity_NearGass_SingleDetails.this).height;
		PageStats.get(Activity_NearGass_SingleDetails.this).start();
		Bundle bundle = getIntent().getExtras();
		readExtras(bundle);
		setupViews();
		// showProgress leaves progressDialog non-null, so setCancelable here never hits a null.
		showProgress();
		progressDialog.setCancelable(false);
		// Longitude goes before latitude in this call, the same order the map page uses.
		stationFetcher.loadGasDetail(handler, gasStation, String.valueOf(gasLng),
				String.valueOf(gasLat), uid,
				appPrefs.getUserValue(this, "MacKey"));
	}

	private void readExtras(Bundle bundle) {
		if (bundle != null) {
			activityIndex = bundle.getInt("activityindex");
		}
	}

	/**
	 * 设置视图组件
	 */
	private void setupViews() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceRow.getLayoutParams();
		// The price row takes 32% of the screen height: on a 1920 px tall screen, 1920 * 0.32 =
		// 614.4, truncated to 614.
		params.height = (int) (this.screenHeight * 0.32);
		priceRow.setLayoutParams(params);

		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		try {
			// GasLat and GasLng are the user's position, so they form the route start, not the
			// station.
			startPoint = new NaviLatLng(gasLat, gasLng);
		} catch (Exception e) {
			MessageDialogs.show(Activity_NearGass_SingleDetails.this, "定位数据异常",
					screenWidth, screenHeight);
			e.printStackTrace();
		}

		AMapNavi.getInstance(Activity_NearGass_SingleDetails.this)
				.setAMapNaviListener(this);

		naviButton.setOnClickListener(this);
	}

	/**
	 * 按键监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routing needs both points; while endPoint is null, only the placeholder toast appears.
		case R.id.NearGass_SingleDetails_Button_NaviGo:
			// 进入导航
			if (startPoint != null && endPoint != null) {
				startPoints.add(startPoint);
				endPoints.add(endPoint);
				LogUtil.logError("mNaviStart:" + startPoint.toString()
						+ "mNaviEnd" + endPoint.toString());
				// Route calculation is asynchronous; onCalculateRouteSuccess or
				// onCalculateRouteFailure closes the cancellable dialog.
				AMapNavi.getInstance(Activity_NearGass_SingleDetails.this)
						.calculateDriveRoute(startPoints, endPoints, null,
								AMapNavi.DrivingDefault);
				showProgress();
				progressDialog.setCancelable(true);
			} else {
				ToastUtil.showToast(Activity_NearGass_SingleDetails.this,
						"暂无详情");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteSuccess() {
		// Opens the navigation page with activityindex 2 and isemulator false, so it runs GPS
		// navigation and its back key reopens the nearby station map; this page then closes.
		hideProgress();
		intent = new Intent(Activity_NearGass_SingleDetails.this,
				Activity_NearGass_SimpleNavi.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 2);
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * On failure only the dialog closes; the user can tap navigate again.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		hideProgress();
	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviCancel() {

	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviMapMode(int arg0) {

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
	public void onLockMap(boolean arg0) {

	}

	/**
	 * 监听返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only activityindex 4, as set by the map page, returns there; any other value just
			// closes this page.
			if (activityIndex == 4) {
				// 回到附近加油站地图
				Intent intent = new Intent(Activity_NearGass_SingleDetails.this,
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

}
