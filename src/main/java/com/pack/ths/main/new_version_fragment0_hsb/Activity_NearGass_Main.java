/*
 * Shows a map centred on the user's location fix, loads nearby gas stations, and lets the user tap
 * a station marker to see its name, distance and address. The map calls activate to start location
 * updates. While gasStations is empty, each good fix in onLocationChanged records startPoint and
 * sends a station request through handler. Tapping a marker highlights it, restores the previous
 * one, and sets endPoint and uid. The navigate row asks the shared AMapNavi instance for a drive
 * route, and onCalculateRouteSuccess opens the navigation page; the other rows open the list or
 * detail page with startPoint as extras.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PageStats;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 附近的加油站启动类
 */
public class Activity_NearGass_Main extends RoboActivity implements
        View.OnClickListener, AMapLocationListener, AMap.OnMarkerClickListener,
        LocationSource, AMapNaviListener, AMapNaviViewListener {

    // 控件变量
    @InjectView(R.id.near_gass_Button_Tra)
    ImageButton traButton;
    @InjectView(R.id.near_gass_mainmap)
    MapView mapView;
    @InjectView(R.id.near_gass_mainmap_layout_message)
    LinearLayout messageLayout;
    @Inject
    Context context;
    @InjectView(R.id.near_gass_mainmap_layout_TextView_Tittle)
    TextView titleView;
    @InjectView(R.id.near_gass_mainmap_layout_TextView_Distance)
    TextView distanceView;
    @InjectView(R.id.near_gass_mainmap_layout_TextView_Address)
    TextView addressView;
    @InjectView(R.id.near_gass_mainmap_TableRow_NAVI)
    TableRow naviRow;
    @InjectView(R.id.near_gass_mainmap_TableRow_Details)
    TableRow detailsRow;
    @Inject
    Intent intent;

    // 定位并显示变量
    AMap aMap;// 初始化地图控制器对象
    /**
     * Callback supplied by the map in activate and cleared in deactivate; fixes are forwarded to
     * it only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created in activate only when null, then destroyed and nulled in deactivate, so at most one
     * update request is live at a time.
     */
    private LocationManagerProxy locationManager;
    /**
     * The marker last drawn in the highlighted style; onMarkerClick redraws it in the normal style
     * before highlighting a new one.
     */
    Marker currentMarker;
    /**
     * The user's position from the first good fix; it stays null until then, and the list, detail
     * and navigate actions check it.
     */
    private NaviLatLng startPoint = null;
    /**
     * Position of the last tapped station marker, used as the route destination.
     */
    NaviLatLng endPoint = null;
    /**
     * Identifier of the last tapped station, passed to the detail page as the Uid extra; it stays
     * empty until a marker is tapped.
     */
    String uid = "";

    // 路线规划
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    /**
     * Route inputs for calculateDriveRoute; the navigate row appends the current start and end
     * points before each request.
     */
    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    // 屏幕显示得变量
    int screenWidth = 0;
    int screenHeight = 0;

    // 标签显示变量
    ArrayList<GasStation> gasStations = new ArrayList<GasStation>();
    /**
     * Markers are looked up by the same index as gasStations, so entry i of markers must be the
     * marker for entry i of gasStations.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();

    // 数据请求变量
    ApiRequester stationFetcher = new ApiRequester();
    PreferenceStore appPrefs = new PreferenceStore();

    // 进度显示变量
    private LoadingDialog progressDialog = null;
    // 消息分发变量
    private Handler handler = new NearGasMapHandler(Activity_NearGass_Main.this);

    // 系统方法
    private void showProgress() {
        // Reuses a held dialog; otherwise builds a new one, because hideProgress drops the
        // reference after dismissing.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    /**
     * Not private, so other classes in this package can close the dialog; nulling it makes the
     * next showProgress build a fresh one.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_gass__main);

        // Screen size is kept only to size the message dialogs shown on bad location or station
        // data.
        screenWidth = ScreenSize.get(Activity_NearGass_Main.this).width;
        screenHeight = ScreenSize.get(Activity_NearGass_Main.this).height;

        // MapView must get the activity's lifecycle calls, starting here with the saved state,
        // before getMap is used in setupViews.
        mapView.onCreate(savedInstanceState);
        PageStats.get(this).start();
        setupViews();
    }

    private void setupViews() {
        // getMap is called only once; later calls keep the existing controller.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }
        // This activity registers as the listener on the shared navigation instance here and
        // removes itself in onDestroy, so route results reach it only while it exists.
        AMapNavi.getInstance(Activity_NearGass_Main.this)
                .setAMapNaviListener(this);

        traButton.setOnClickListener(this);
        detailsRow.setOnClickListener(this);
        naviRow.setOnClickListener(this);
    }

    private void setupMap() {
        // 设置定位图标和参数
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        // 设置定位监听
        aMap.setLocationSource(Activity_NearGass_Main.this);
        // 显示定位蓝点并启动定位
        aMap.setMyLocationEnabled(true);
        // 设置定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // 初始化视角
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(
                39.676299, 118.170202), 13);
        // Fixed starting camera position at zoom 13, set before any location fix arrives.
        aMap.moveCamera(cu);

        aMap.setOnMarkerClickListener(Activity_NearGass_Main.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // Stopping location updates here means no fixes arrive while the page is in the
        // background.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        AMapNavi.getInstance(Activity_NearGass_Main.this)
                .removeAMapNaviListener(this);
    }

    /**
     * Plain Android location callback required by the listener interface; fixes are handled in the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location arg0) {

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until the map has activated location (listener non-null); an error
        // code of 0 marks a usable fix, and any other code is only logged.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Longitude is passed first, then latitude, matching loadNearbyGas's parameter
                // order.
                loadNearbyGas(String.valueOf(amapLocation.getLongitude()),
                        String.valueOf(amapLocation.getLatitude()));
            } else {
                String errText = "Location ERR:"
                        + amapLocation.getAMapException().getErrorCode();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 加载附近的加油站
     * 
     * @param lng
     *            经度
     * @param lat
     *            纬度
     */
    private void loadNearbyGas(String lng, String lat) {
        // 还没有加油站数据时，向服务器请求
        if (gasStations.size() <= 0) {
            // 获取起始位置
            try {
                // NaviLatLng takes latitude first, while the strings arrive longitude first. A
                // parse failure shows a dialog and returns before the request, so gasStations
                // stays empty and the next fix tries again.
                startPoint = new NaviLatLng(Double.parseDouble(lat),
                        Double.parseDouble(lng));
            } catch (NumberFormatException e) {
                MessageDialogs.show(this, "定位数据异常", screenWidth, screenHeight);
                e.printStackTrace();
                return;
            }
            // This step is reached only while gasStations is empty, so once stations are loaded,
            // later fixes update the blue dot but send no new request. The dialog cannot be
            // cancelled for this request.
            showProgress();
            progressDialog.setCancelable(false);
            stationFetcher.loadNearbyStations(handler, gasStations, lng, lat, "10",
                    appPrefs.getUserValue(this, "MacKey"));
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a new manager is created only when none
        // exists.
        locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy
                    .getInstance(Activity_NearGass_Main.this);
            // Network-based updates at a 5000 ms interval and 10 m minimum distance, delivered to
            // onLocationChanged(AMapLocation).
            locationManager.requestLocationUpdates(
                    LocationProviderProxy.AMapNetwork, 5000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes the null check in onLocationChanged drop any fix that
        // still arrives.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 标签点击回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on markers not in the markers list change nothing and return false.
        int index = -1;
        if (markers.contains(marker)) {
            // 设置被点击的图标
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.image_marker_normal);
            // Both marker images are decoded on every tap: bitmap2 is the normal style and bitmap3
            // the highlight, each drawn under white bold 16 px price text.
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(),
                    R.drawable.image_marker_highlight);
            Paint bitmapPaint = new Paint();
            bitmapPaint.setColor(getResources().getColor(R.color.Color_White));
            Typeface font = Typeface.DEFAULT_BOLD;
            bitmapPaint.setTypeface(font);
            bitmapPaint.setTextSize(16);

            // This step redraws the previously selected marker in the normal style. It assumes
            // currentMarker is already one of markers. If it is null or not in the list, the index
            // is -1 and this step is skipped.
            index = markers.indexOf(currentMarker);
            if (index >= 0) {
            // Icons are composed on an 80 by 80 canvas with the base image centred: a 60 px wide
            // image gets a left offset of (80 - 60) / 2 = 10.
            Bitmap result1 = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(result1);
            canvas1.drawColor(getResources().getColor(R.color.Color_Nothing));// 绘制背景
            canvas1.drawBitmap(bitmap2,
                    (result1.getWidth() - bitmap2.getWidth()) / 2,
                    (result1.getHeight() - bitmap2.getHeight()) / 2,
                    bitmapPaint);
            // The price label uses the station at the previous marker's index, drawn at x 16 with
            // baseline y 45.
            canvas1.drawText("￥" + gasStations.get(index).getPrice(), 16.0f, 45.0f,
                    bitmapPaint);
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(result1));
            }

            // index now refers to the tapped marker and is used below for both the icon text and
            // the detail panel.
            index = markers.indexOf(marker);
            Bitmap result2 = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(result2);
            canvas2.drawColor(getResources().getColor(R.color.Color_Nothing));
            canvas2.drawBitmap(bitmap3,
                    (result2.getWidth() - bitmap3.getWidth()) / 2,
                    (result2.getHeight() - bitmap3.getHeight()) / 2,
                    bitmapPaint);
            canvas2.drawText("￥" + gasStations.get(index).getPrice(), 16.0f, 45.0f,
                    bitmapPaint);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(result2));

            // 显示油站详情
            titleView.setText(gasStations.get(index).getName());
            distanceView.setText(" " + gasStations.get(index).getDistance());// 距离
            String addressText = gasStations.get(index).getAddress();// 地址
            // An empty address shows placeholder text instead of a blank line.
            if (addressText.length() < 1) {
                addressText = "暂无详情";
            }
            uid = gasStations.get(index).getUid();
            // If building the end point throws, a dialog is shown and endPoint keeps its previous
            // value.
            try {
                // 获取结束位置
                endPoint = new NaviLatLng(marker.getPosition().latitude, marker
                        .getPosition().longitude);
            } catch (Exception e) {
                MessageDialogs.show(this, "返回油站数据异常", screenWidth, screenHeight);
                e.printStackTrace();
            }
            addressView.setText(addressText);
            // Remembered so the next tap can restore this marker's normal icon.
            currentMarker = marker;
        }
        // Returning false leaves the tap unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * 按键监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.near_gass_Button_Tra:
            // Without a location fix there is no origin to pass on, so a toast is shown instead.
            if (startPoint == null) {
                ToastUtil.showToast(Activity_NearGass_Main.this, "暂无详情");
                break;
            }
            // The GasLat and GasLng extras carry the user's position, not a station's.
            intent = new Intent(Activity_NearGass_Main.this,
                    Activity_NearGass_ListView.class);
            // startPoint is set only after the first good location fix. Tapping before that shows
            // a toast and stays on the map.
            intent.putExtra("GasLat", startPoint.getLatitude());
            intent.putExtra("GasLng", startPoint.getLongitude());
            Bundle bundle1 = new Bundle();
            bundle1.putInt("activityindex", 4);
            intent.putExtras(bundle1);
            startActivity(intent);
            finish();
            break;
        // Both points are needed: startPoint comes from the first fix and endPoint from a marker
        // tap.
        case R.id.near_gass_mainmap_TableRow_NAVI:
            // 进入导航
            if (startPoint != null && endPoint != null) {
                startPoints.add(startPoint);
                endPoints.add(endPoint);
                LogUtil.logError("mNaviStart:" + startPoint.toString()
                        + "mNaviEnd" + endPoint.toString());
                // The route is computed asynchronously. onCalculateRouteSuccess or
                // onCalculateRouteFailure closes the progress dialog, which the user may cancel in
                // the meantime.
                AMapNavi.getInstance(Activity_NearGass_Main.this)
                        .calculateDriveRoute(startPoints, endPoints, null,
                                AMapNavi.DrivingDefault);
                showProgress();
                progressDialog.setCancelable(true);
            } else {
                ToastUtil.showToast(Activity_NearGass_Main.this, "暂无详情");
            }
            break;
        case R.id.near_gass_mainmap_TableRow_Details:
            if (startPoint == null) {
                ToastUtil.showToast(Activity_NearGass_Main.this, "暂无详情");
                break;
            }
            // Opens the detail page for the tapped station. uid selects the station, and
            // activityindex 4 makes that page's back key reopen this map. If no marker has been
            // tapped, uid is still empty.
            intent = new Intent(Activity_NearGass_Main.this,
                    Activity_NearGass_SingleDetails.class);
            intent.putExtra("GasLat", startPoint.getLatitude());
            intent.putExtra("GasLng", startPoint.getLongitude());
            intent.putExtra("Uid", uid);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("activityindex", 4);
            intent.putExtras(bundle2);
            startActivity(intent);
            finish();
            break;
        default:
            ToastUtil.showToast(Activity_NearGass_Main.this, "暂无详情");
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

    /**
     * Called by AMapNavi after calculateDriveRoute succeeds. It opens the navigation page with
     * activityindex 2, so that page's back key returns here, and isemulator false, so it starts
     * GPS navigation.
     */
    @Override
    public void onCalculateRouteSuccess() {
        hideProgress();
        intent = new Intent(Activity_NearGass_Main.this,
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
     * On failure only the dialog closes; the user stays on the map and can tap navigate again.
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
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen, bringing an existing instance forward rather than stacking a
        // new one, and finishes this map page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回到主页
            Intent intent = new Intent(Activity_NearGass_Main.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
