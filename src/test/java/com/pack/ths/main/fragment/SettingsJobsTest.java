/*
 * Tests the settings tab and the screens it opens, plus leaving the app, each time starting from
 * the launcher with a stored login. Helpers reach the test server's live JSON: the seeded user
 * record and the Android version entry. Tests edit them to make the server answer differently, and
 * snapshots taken in `setUp` are written back key by key in `tearDown`. `settings` logs in,
 * switches to tab 4 and clicks one row, and most tests start there.
 */
package com.pack.ths.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.AboutUs_Activity;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.Mind_Activity;
import com.pack.ths.main.R;
import com.pack.ths.main.foundation.EditPwdActivity;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.NFC_FirstActivity;
import com.pack.tool.Md5Utils;
import com.pack.tool.http.ServerConfig;

import cn.jpush.android.api.JPushInterface;

/** 设置页 (第 5 个标签) 和由它打开的界面, 以及离开应用; 都从启动器起, 已保存登录 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Snapshot of the seeded user's server record, restored after each test.
	 */
	private JsonObject savedUser;
	/**
	 * Snapshot of the Android version entry, which the version-check test edits.
	 */
	private JsonObject savedVersion;

	@Before
	public void setUp() throws Exception {
		// Starts the app and its test server before the snapshots read from that server.
		AppRun.start();
		savedUser = seedUser().deepCopy();
		savedVersion = version().deepCopy();
	}

	// 改过的服务器数据还原, 别的测试照旧可用
	@After
	public void tearDown() {
		// Keys copied back replace any values a test changed; `add` on a `JsonObject` overwrites
		// the existing member.
		for (String k : savedUser.keySet())
			seedUser().add(k, savedUser.get(k));
		// Restores the version entry's fields, including `version` and `content` set during the
		// update test.
		for (String k : savedVersion.keySet())
			version().add(k, savedVersion.get(k));
	}

	static JsonObject seedUser() {
		// The live server record for `AppRun.PHONE`; changes to it are seen by the server.
		return AppRun.server.user("phone", AppRun.PHONE);
	}

	static JsonObject version() {
		// The live `android` object inside `versions`, so setting a property here changes what the
		// next version check receives.
		return AppRun.server.data.getAsJsonObject("versions").getAsJsonObject("android");
	}

	/**
	 * Puts text straight into an `EditText` through `setText`, with no key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String dialogText(Dialog d, int id) {
		// Reads a `TextView` inside a dialog; it throws if the id is missing from that dialog's
		// layout.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	// 从启动器到主界面的设置页, 点其中一行
	static MainActivity settings(int row) throws Exception {
		// Tab 4 is the fifth tab, the settings page.
		MainActivity main = AppRun.loggedIn();
		AppRun.tab(main, 4);
		main.findViewById(row).performClick();
		return main;
	}

	@Test
	public void passwordIsChangedFromTheSettingsTab() throws Exception {
		// Opens the change-password screen from its settings row.
		settings(R.id.linearlayout_Fragement4_change_password);
		EditPwdActivity edit = (EditPwdActivity) AppRun.open(AppRun.nextScreen(EditPwdActivity.class));
		type(edit, R.id.EditPwd_EditText_OrPWD, AppRun.PASSWORD);
		type(edit, R.id.EditPwd_EditText_PWD, "changed1");
		type(edit, R.id.EditPwd_EditText_RePWD, "changed1");
		edit.findViewById(R.id.EditPwd_Button_Submit).performClick();
		// Waits on the server's stored MD5 of the new password, which changes only after the
		// server accepted the request.
		AppRun.waitFor(() -> Md5Utils.md5("changed1").equals(seedUser().get("mdpwd").getAsString()));
		assertEquals("密码修改成功!", dialogText(ShadowDialog.getLatestDialog(), R.id.textView_dialog_message));
	}

	@Test
	public void settingsTabChecksTheVersionTogglesPushAndLogsOut() throws Exception {
		// With the server's version unchanged, the check reports that the app is up to date.
		MainActivity main = settings(R.id.linearlayout_Fragement4_check_newVersion);
		AppRun.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

		// 服务器上有了新版本: 弹出更新框, 显示更新内容 (服务器文字里的 \n 换行)
		version().addProperty("version", "1.1");
		// The Java text holds a backslash followed by "n"; the assertion below expects the dialog
		// to show a real line break in its place.
		version().addProperty("content", "修复登录问题\\n更快");
		main.findViewById(R.id.linearlayout_Fragement4_check_newVersion).performClick();
		// The title view is checked for null first because the latest dialog may be one without
		// that view, such as a waiting dialog.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_DoubleButton_dialog_Title) != null
				&& "发现新版本!".equals(dialogText(ShadowDialog.getLatestDialog(), R.id.button_DoubleButton_dialog_Title)));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("修复登录问题\n更快", dialogText(update, R.id.textView_dialog_message));
		// The dismiss button closes the update dialog without starting a download.
		update.findViewById(R.id.button_DoubleButton_dialog_dismiss).performClick();
		assertFalse(update.isShowing());

		// 马上更新: 服务器上没有安装包, 下载失败时说明原因, 关掉进度框, 应用还在
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Checks the version again while it is still newer, so the update dialog reopens.
		main.findViewById(R.id.linearlayout_Fragement4_check_newVersion).performClick();
		// Waits for a showing dialog other than the dismissed one.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
		// Confirming the update starts the download, which opens a progress dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_true).performClick();
		// The progress dialog is held so the wait can check that it closed.
		Dialog download = ShadowDialog.getLatestDialog();
		// Both the toast and the closed progress dialog must appear, after which `isFinishing`
		// shows that the app itself stayed open.
		AppRun.waitFor(() -> "下载失败,请检查网络!".equals(ShadowToast.getTextOfLatestToast()) && !download.isShowing());
		assertFalse(main.isFinishing());
		// Puts the old version back at once so a later check in this test does not reopen the
		// update dialog.
		version().add("version", savedVersion.get("version"));

		CheckBox push = main.findViewById(R.id.checkBox_ManagerJPush);
		// Push is on by default.
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(main));
		// The stored default is true, so reading false shows that the toggle wrote the off state.
		assertFalse(main.getSharedPreferences("isGetJPushMessage", 0).getBoolean("isGetJPushMessage", true));

		main.findViewById(R.id.linearlayout_Fragement4_out).performClick();
		Dialog logout = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录吗?", dialogText(logout, R.id.textView_dialog_message));
		// Confirming logout opens the login chooser and finishes the main screen.
		logout.findViewById(R.id.button_dialog_true).performClick();
		AppRun.nextScreen(Login_Activity.class);
		assertTrue(main.isFinishing());
		// 登录信息已清除: 下次启动停在登录选择
		AppRun.launch();
		// The stored login is gone, so a relaunch no longer goes straight to the main screen.
		AppRun.nextScreen(Login_Activity.class);
	}

	@Test
	public void aboutShowsTheVersionAndDialsTheHotline() throws Exception {
		settings(R.id.linearlayout_Fragement4_aboutus);
		AboutUs_Activity about = (AboutUs_Activity) AppRun.open(AppRun.nextScreen(AboutUs_Activity.class));
		// The about page shows the version name with a "V" prefix.
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.textView_AboutUs_Version)).getText().toString());
		TextView phone = about.findViewById(R.id.button_About_Phone);
		// Tapping the hotline asks for confirmation before dialing.
		phone.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打星海客服热线？", dialogText(ask, R.id.textView_dialog_message));
		ask.findViewById(R.id.button_dialog_true).performClick();
		// Reads the intent the about screen started after confirmation.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is "tel:" followed by the number exactly as the button shows it.
		assertEquals("tel:" + phone.getText(), dial.getData().toString());
	}

	@Test
	public void feedbackRefusesEmptyTextAndReachesTheServer() throws Exception {
		settings(R.id.linearlayout_Fragement4_feedback);
		Mind_Activity mind = (Mind_Activity) AppRun.open(AppRun.nextScreen(Mind_Activity.class));
		// Sending with an empty box is refused with a toast and no request.
		mind.findViewById(R.id.button_Mind_SendOK).performClick();
		assertEquals("请输入信息!", ShadowToast.getTextOfLatestToast());

		type(mind, R.id.editText_Mind, "希望多开几个加油站");
		mind.findViewById(R.id.button_Mind_SendOK).performClick();
		// The thanks text is searched for in the dialog's whole view tree, since its view id is
		// not used here.
		AppRun.waitFor(() -> AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的反馈!") != null);
		// The newest feedback entry is the last element of the server's `feedbacks` array.
		JsonElement last = AppRun.server.data.getAsJsonArray("feedbacks").get(AppRun.server.data.getAsJsonArray("feedbacks").size() - 1);
		assertEquals("希望多开几个加油站", last.getAsJsonObject().get("content").getAsString());
		// The feedback is tied to the logged-in user's code.
		assertEquals("U10001", last.getAsJsonObject().get("user_code").getAsString());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_true).performClick();
		// Confirming the thanks dialog closes the feedback screen.
		assertTrue(mind.isFinishing());
	}

	@Test
	public void helpPageOfItsTypeOpensFromTheNfcScreen() throws Exception {
		MainActivity main = AppRun.loggedIn();
		main.findViewById(R.id.Fragment0_Button_NFC).performClick();
		NFC_FirstActivity nfc = (NFC_FirstActivity) AppRun.open(AppRun.nextScreen(NFC_FirstActivity.class));
		// `AppRun.help` clicks the help button on the NFC screen and returns the opened help
		// screen.
		Help_Activity help = AppRun.help(nfc, R.id.NFC_FirstActivity_Button_Help);
		assertEquals("NFC圈存帮助", ((TextView) help.findViewById(R.id.Help_TextView_Title_Name)).getText().toString());
		// The help page URL is built from `ServerConfig`'s host and service path plus the NFC page
		// path.
		assertEquals("http://" + ServerConfig.getHost() + ServerConfig.getServicePathA() + "/html/nfc/quancunhelp.html",
				shadowOf((WebView) help.findViewById(R.id.webView_AuctionHelpWeb)).getLastLoadedUrl());
	}

	@Test
	public void backOnTheMainScreenAsksBeforeLeaving() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// Sends only the key-down event for back; that alone opens the leave dialog.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定离开吗?", dialogText(ask, R.id.textView_dialog_message));
		assertEquals("狠心离开", dialogText(ask, R.id.button_dialog_true));
		// The dismiss button keeps the user in the app: the dialog closes and the main screen is
		// not finishing.
		ask.findViewById(R.id.button_DoubleButton_dialog_dismiss).performClick();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
	}
}
