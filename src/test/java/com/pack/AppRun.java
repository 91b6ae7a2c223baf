/*
 * Drives the app under Robolectric against BackendServer. Robolectric only records started
 * activities, so tests follow the app by taking the next recorded intent with nextScreen and
 * building that screen with open. waitFor bridges the background threads by idling the main looper
 * between sleeps. The usual order is start, storedLogin, launch, then nextScreen, which loggedIn
 * wraps.
 */
package com.pack;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pack.stubserver.BackendServer;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.FileUtils;
import com.pack.tool.Md5Utils;
import com.pack.tool.http.FileUtil;

/**
 * 测试用: 按 Android 的方式运行应用 (Robolectric 为宿主), 后台替身在回环地址上。
 * 界面的网络任务和计时器在后台线程上运行: 等待时轮流睡眠和执行主线程的消息。
 */
public class AppRun {

	/** 种子数据里的用户 */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	/**
	 * Set by each start(); tests read and change its data directly.
	 */
	public static BackendServer server;

	/** 启动后台替身; 宿主是一部联网的、有 IMEI 的手机, 用户允许了读取 */
	public static Application start() throws Exception {
		// 每次启动如同新进程, 用平台默认的 VM 策略: 排名页设的策略 (泄漏即终止进程) 只在打开它的测试里有效
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		server = BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// 手机连着网: 和真机一样有网络状态的粘性广播, 注册网络监听的界面一注册就收到
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return app;
	}

	/** 上次登录时勾选了"记住" (应用自己保存的登录信息), 且已用过引导页 */
	public static void storedLogin(String phone, String password) {
		Application app = RuntimeEnvironment.getApplication();
		// A throwaway created Activity serves only as the Context for saveLogin; the password is
		// stored as its MD5.
		FileUtils.saveLogin(Robolectric.buildActivity(Activity.class).create().get(), FileUtil.userMessageFileName,
				phone, Md5Utils.md5(password), "true");
		app.getSharedPreferences("isFirstUse", 0).edit().putBoolean("isFirstUse", false).commit();
	}

	/** 按启动器意图启动应用 */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** 打开意图所指的界面 */
	public static Activity open(Intent intent) {
		try {
			// setup() takes the screen through create, start and resume before returning it.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 从启动器一直走到主界面 (用已保存的登录信息自动登录) */
	public static MainActivity loggedIn() throws Exception {
		return loggedIn(PHONE);
	}

	/** 同上, 以种子数据里另一个用户登录 (密码都是 PASSWORD) */
	public static MainActivity loggedIn(String phone) throws Exception {
		start();
		storedLogin(phone, PASSWORD);
		launch();
		// launch() opens the launcher screen, which then asks for MainActivity; that recorded
		// intent is opened here.
		return (MainActivity) open(nextScreen(MainActivity.class));
	}

	/** 点首页功能菜单里名为 name 的一项 (如 "签到") */
	public static void homeMenu(MainActivity main, String name) {
		GridView menu = main.findViewById(R.id.Fragment0_MygridView_Menu);
		// Only rows currently laid out as children are searched, and the match is by substring.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (withText(menu.getChildAt(i), name) != null) {
				menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
				return;
			}
		throw new AssertionError("no menu item: " + name);
	}

	/** 点底部第 i 个标签, 等它的页面显示出来 */
	public static Fragment tab(MainActivity main, int i) throws InterruptedException {
		RadioGroup tabs = main.findViewById(R.id.Main_RadioGroup_BottomMenu);
		tabs.getChildAt(i).performClick();
		// Clicking only switches tabs; the fragment is returned once it reports resumed, or after
		// the wait runs out.
		waitFor(() -> main.fragments.get(i).isResumed());
		return main.fragments.get(i);
	}

	/** 视图树中第一个文字含 text 的 TextView (按钮也是), 没有时为 null */
	public static TextView withText(View root, String text) {
		// Depth-first in child order, with a substring match.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** 取来网页 (取不到时抛出) */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 点界面上的帮助按钮: 帮助页打开, 它的网页从后台载入, 网页标题同帮助页的标题 */
	public static Help_Activity help(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		Help_Activity help = (Help_Activity) open(nextScreen(Help_Activity.class));
		String title = ((TextView) help.findViewById(R.id.Help_TextView_Title_Name)).getText().toString();
		WebView web = help.findViewById(R.id.webView_AuctionHelpWeb);
		assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<title>" + title + "</title>"));
		return help;
	}

	/** 等待 (最多 10 秒) 直到条件成立 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds; it returns on timeout without failing, so
		// callers assert afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle delivers messages posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等应用打开某个界面, 返回它的意图 (跳过其间打开的其它界面) */
	public static Intent nextScreen(Class<? extends Activity> screen) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// One-element array, because the lambda can only capture effectively final locals.
		Intent[] found = { null };
		waitFor(() -> {
			// Each intent taken from the queue is consumed, including non-matching ones skipped
			// before the target.
			for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null;
					i = shadowOf(app).getNextStartedActivity())
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
					found[0] = i;
			return found[0] != null;
		});
		assertNotNull("not opened: " + screen.getSimpleName(), found[0]);
		return found[0];
	}
}
