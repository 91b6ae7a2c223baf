/*
 * Splash screen. onCreate records the screen size, publishes this activity in the static instance
 * and calls initStartImage. That method chooses the background: the image named by the "picName"
 * preference in the SD card's image folder, or the bundled start_pic otherwise. It then requests
 * card info through ApiRequester with the stored MAC key, with replies going to StartLogoHandler.
 * scheduleStart, fetchData, showUpdateDialog, isNotEmulator and saveDeviceCache are
 * package-private and not called within this class. Umeng analytics and JPush are told of each
 * pause and resume, and the push registration ID is reread on every resume.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.net.UpdateManager;
import com.pack.tool.DesUtil;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.image.DisplayOptionsFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class StartLogo_Activity extends RoboActivity implements View.OnClickListener {
	/** StartLogo实例 */
	public static StartLogo_Activity instance;
	/** 存储文件夹 */
	public static String storageDir = Environment.getExternalStorageDirectory()
			+ "/ths/";
	/** 意图 */
	@Inject
	Intent intent;
	/** 上下文 */
	@Inject
	Context context;


	/** 图片文件路径 */
	String imageDir = storageDir + "/image/";

	/** 启动图片 */
	@InjectView(R.id.relativeLayout_Start_Logo)
	RelativeLayout rootLayout;

	/** 启动图片名称 */
	public String picName = "start_pic";
	/** 启动图片名称 */
	public String picNameCopy = "start_pic";

	/** 图片异步加载器 */
	protected ImageLoader imageLoader;

	/** 显示图片工具类的数据配置 */
	DisplayImageOptions displayOptions;// 完全使用自己定制的options

	String tempText = "";

	/**
	 * Kept in a field, so the decoded bitmap stays referenced for as long as the activity lives.
	 */
	Bitmap startBitmap = null;

	/** 设备序列号 */
	TelephonyManager telephonyManager;

	/** 获取屏幕宽度和高度 */
	int screenWidth = 0;
	int screenHeight = 0;

	/** 网络核心 */
	ApiRequester networkHelper = new ApiRequester();
	/** 加载对话框等待 */
	private LoadingDialog loadingDialog = null;

	/** 工具辅助对象 */
	PreferenceStore prefHelper = new PreferenceStore();
	/** 异步处理对象 */
	Handler handler = new StartLogoHandler(this);

	/** 升级 */
	UpdateManager updateManager;

	/** 是否有更新 */
	boolean hasUpdate;

	/** 极光推送注册ID */
	String registrationId = "";

	/** 升级内容 */
	TextView updateMessage;
	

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
		// 获取极光推送注册ID
		registrationId = JPushInterface.getRegistrationID(this);

		// The doubled backslash in the literal logs as a single backslash before the ID.
		Log.i("极光推送采集RegistrationID", "StartLogo_Activity\\" + registrationId);
		super.onResume();
	}

	/** 显示用来网络等待的进对话框 */
	final void showLoadingDialog() {
		// The dialog is created lazily and reused; dismissLoadingDialog sets the field to null, so
		// the next show builds a new dialog.
		if (this.loadingDialog == null) {
			this.loadingDialog = LoadingDialog
					.create(this);
			this.loadingDialog.setMessage("请稍候...");
		}
		this.loadingDialog.show();
	}

	/** 消失对话框 */
	final void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start);

		screenWidth = ScreenSize.get(this).width;// 获取宽度
		screenHeight = ScreenSize.get(this).height;// 获取高度

		instance = this;
		initStartImage();

	}

	/** 初始化开始图片 */
	private void initStartImage() {

		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(context));

		// Both names receive the same stored value, and the check below resets both to "start_pic"
		// when it is empty.
		picNameCopy = picName = prefHelper.getUserValue(this, "picName");

		// 没有保存的图片名称时使用默认图片
		if ("".equals(picNameCopy) || "".equals(picName)) {

			picName = "start_pic";
			picNameCopy = "start_pic";
		}
		if (FileUtil.isSdCardMounted()) {

			FileUtil.makeDir(storageDir);
			FileUtil.makeDir(imageDir);

			// The existence check is given only the bare file name, for example "start_pic.jpg",
			// while the load below builds its Uri from imageDir plus that name.
			if (FileUtil.fileExists(picName + ".jpg")) {

				// 查找本地保存的图片
				Uri uri = Uri.fromFile((new File(imageDir, picName + ".jpg")));
				try {
					// If decoding throws, the exception is only printed and no background is set
					// here, so the layout's own background remains.
					startBitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), uri);
					// 转成Dravable类型，将其作为背景色
					Drawable bgDrawable = new BitmapDrawable(startBitmap);
					rootLayout.setBackgroundDrawable(bgDrawable);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {

				// SD存在,但是没有图片
				rootLayout.setBackgroundResource(R.drawable.start_pic);
			}
		} else {

			// 没有SD卡,使用默认的图片
			rootLayout.setBackgroundResource(R.drawable.start_pic);
		}

		// 初始化和集成友盟分析平台

		com.umeng.analytics.AnalyticsConfig.setAppkey(ServerConfig.getAppId());

		// This request is sent on every onCreate, including recreation after a configuration
		// change; replies are posted to handler.
		networkHelper
				.loadCardInfo(
						handler,
						"android",
						prefHelper.getUserValue(
								StartLogo_Activity.this,
								"MacKey"));

		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();

	}

	/** 判断是否模拟器 */
	final boolean isNotEmulator() {
		// Returns true only when no emulator marker matches; for example, a PRODUCT of "sdk_x86"
		// returns false and stores nothing. On a true result it also saves the model, SDK, OS
		// version, baseband version and IMEI to preferences.
		boolean result = false;
		String m = android.os.Build.MODEL;
		String b = android.os.Build.BRAND;
		if (!("sdk".equals(m) || "generic".equals(b)
				|| "google_sdk".equals(android.os.Build.PRODUCT)
				|| "sdk".equals(android.os.Build.PRODUCT)
				|| "sdk_x86".equals(android.os.Build.PRODUCT) || "vbox86p"
					.equals(android.os.Build.PRODUCT)
				|| android.os.Build.FINGERPRINT.contains("generic"))) {
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String baseband_version = null;
			try {
				// SystemProperties is reached through reflection; get returns "no message" when
				// the property is unset, and any reflective failure leaves baseband_version null,
				// which is stored as is.
				Class<?> cl = Class.forName("android.os.SystemProperties");
				Object invoker = cl.newInstance();
				Method m2 = cl.getMethod("get", new Class[] { String.class,
						String.class });
				Object result2 = m2.invoke(invoker, new Object[] {
						"gsm.version.baseband", "no message" });
				baseband_version = (String) result2;
			} catch (Exception e) {
				e.printStackTrace();
			}
			prefHelper
					.setUserValue(this, "PhoneModel", Build.MODEL);
			prefHelper.setUserValue(this, "SdkVersion",
					Build.VERSION.SDK);
			prefHelper.setUserValue(this, "OsVersion",
					Build.VERSION.RELEASE);
			prefHelper.setUserValue(this, "BbVersion",
					baseband_version);
			prefHelper.setUserValue(this, "IMEI",
					telephonyManager.getDeviceId());
			result = true;

		}

		return result;
	}

	/** 计划开始页面 */
	final void scheduleStart() {
		// Each call creates a new Timer; StartTimerTask runs after 3000 ms on the timer's own
		// thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new StartTimerTask(this),
				3000);
	}

	/** 获取数据 */
	final void fetchData() {
		try {

			// As in fetch failures elsewhere, only thread start is guarded; a failure here sends
			// message -933 to handler.
			new Thread(new StartLogoDownloadRunnable(this)).start();
		} catch (Exception e) {
			Log.i("", "获取数据失败!");
			Message message = new Message();
			message.what = -933;
			handler.sendMessage(message);
		}
	}

	/** 显示升级对话框 */
	final void showUpdateDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Non-cancelable, so Back and outside touches cannot close it; each button listener is
		// given the dialog.
		alertDialog.show();
		// 设置取消提示框
		alertDialog.setCancelable(false);

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);

		// Held in a field so it stays reachable after this method returns; its text is not set
		// here.
		updateMessage = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		updateMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView titleView = (TextView) window
				.findViewById(R.id.button_DoubleButton_dialog_Title);
		titleView.setText("发现新版本");

		// 取消按钮
		Button cancelButton = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		cancelButton.setText("暂不更新");
		cancelButton.setOnClickListener(new StartCancelClickListener(
				this, alertDialog));
		// 马上升级
		Button updateButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		updateButton.setText("马上更新");
		updateButton.setOnClickListener(new StartUpdateClickListener(
				this, alertDialog));
	}

	/** 本地保存 */
	final void saveDeviceCache() {

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = tm.getDeviceId();

		// A null or empty device ID falls back to a fixed string, so every such device yields the
		// same cached value.
		if (tmDevice == null || "".equals(tmDevice)) {

			tmDevice = "000000000000000";
		}

		// The ID is shortened through MD5, then DES-encrypted with the configured cipher key
		// before it is written.
		tmDevice = Md5Utils.md5Short(tmDevice);
		tmDevice = DesUtil.encrypt(tmDevice, ServerConfig.getCipherKey());

		// 本地记录
		String cacheDir = FileUtil.appDir + getResources().getString(R.string.hsdata) + "/"
				+ ApiUrls.CACHE_PATH + "/";

		// The directories are created parent first, so the last one equals cacheDir before
		// .cachedata is written into it.
		FileUtil.makeDir(FileUtil.appDir);
		FileUtil.makeDir(FileUtil.appDir + getResources().getString(R.string.hsdata) + "/");
		FileUtil.makeDir(FileUtil.appDir + getResources().getString(R.string.hsdata) + "/"
				+ ApiUrls.CACHE_PATH + "/");

		FileUtil.saveTextFile(cacheDir, ".cachedata", tmDevice);
	}
}
