/*
 * Each test starts the app, sets up what the device has stored, launches from the launcher and
 * checks which screen comes next. With nothing stored, the guide opens. A stored login with no
 * phone leads to the login chooser. A stored login reaches the main activity, where the test also
 * waits for the location upload and switches to the third of five tabs.
 */
package com.pack.ths.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.foundation.Login_Activity;

/** 从启动器启动: 首次使用进引导页, 有保存的登录进主界面, 没有则进登录选择 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void firstUseShowsTheGuide() throws Exception {
		AppRun.launch();
		AppRun.nextScreen(GuideActivity.class);
	}

	@Test
	public void storedLoginReachesTheMainTabs() throws Exception {
		JsonObject me = AppRun.server.user("phone", AppRun.PHONE);
		// Removing latitude first lets the wait below tell the app's upload apart from a value
		// that was already in the record.
		me.remove("latitude");
		AppRun.storedLogin(AppRun.PHONE, AppRun.PASSWORD);
		AppRun.launch();
		MainActivity main = (MainActivity) AppRun.open(AppRun.nextScreen(MainActivity.class));
		// 定位后上传位置: 服务器记下的是定位替身报告的点 (换算成高德坐标, 相差不到 0.01 度)
		AppRun.waitFor(() -> me.has("latitude"));
		assertEquals(Double.parseDouble(AppRun.server.settings.getProperty("location.lat")), me.get("latitude").getAsDouble(), 0.01);
		assertEquals(Double.parseDouble(AppRun.server.settings.getProperty("location.lng")), me.get("longtude").getAsDouble(), 0.01);
		RadioGroup tabs = main.findViewById(R.id.Main_RadioGroup_BottomMenu);
		assertEquals(5, tabs.getChildCount());
		((RadioButton) tabs.getChildAt(2)).performClick();
		// The tab switch goes through the fragment host, so the test waits until the host shows
		// fragment 2 before it checks visibility.
		AppRun.waitFor(() -> main.fragmentHost.getCurrentFragment() == main.fragments.get(2));
		assertTrue(main.fragments.get(2).isVisible());
	}

	@Test
	public void withoutStoredLoginReachesTheLoginChooser() throws Exception {
		AppRun.storedLogin("", "x");
		AppRun.launch();
		AppRun.nextScreen(Login_Activity.class);
	}
}
