/*
 * Walks the app from its launcher screen, printing each screen's visible text whenever it changes.
 * It follows every activity a screen starts, stops once a screen starts none within 10 seconds,
 * and then stops the server.
 */
package com.pack.ths.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pack.AppRun;
import com.pack.stubserver.BackendServer;

/**
 * 启动应用 (不在测试运行里): mvn -q test -Dtest=AppStart [-Dlogin=手机号:密码]
 * 后台替身在回环地址上启动, 按启动器意图打开启动界面 (Robolectric 为宿主),
 * 跟着应用自己打开的界面走下去, 打印每个界面上看得到的文字, 直到应用等待用户操作。
 * 给出 login 时, 像上次登录勾选了"记住"一样, 应用自动登录进入主界面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = AppRun.start();
		String login = System.getProperty("login");
		// The login property is split on ':' into phone and password.
		if (login != null)
			AppRun.storedLogin(login.split(":")[0], login.split(":")[1]);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity screen = AppRun.open(intent);
			// Cleared so the loop ends unless the new screen starts another.
			intent = null;
			String shown = null;
			// 界面在后台线程和计时器上继续工作: 等它打开下一个界面, 最多 10 秒
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				String now = texts(screen.getWindow().getDecorView());
				// Printing only on change keeps the log to one block per distinct state.
				if (!now.equals(shown))
					System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + now);
				shown = now;
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		BackendServer.stop();
	}

	// 看得到的文字, 一行一个
	private static String texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return String.join("\n", out);
	}

	private static void collect(View view, List<String> out) {
		// Hidden views and everything inside them are skipped.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
