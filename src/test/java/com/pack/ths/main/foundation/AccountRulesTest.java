/*
 * Tests of the account input checks and of how the app handles server refusals, driven through
 * real screens under Robolectric. Each test starts from `AppRun.start()` and reaches a screen by
 * clicking through the app. It checks toasts for refusals the app catches locally. It checks
 * dialog text for refusals that come back from the server. The seeded user's record on the test
 * server is snapshotted before each test and written back after, so tests that change it do not
 * affect one another.
 */
package com.pack.ths.main.foundation;

import static com.pack.ths.main.foundation.AccountJobsTest.chooser;
import static com.pack.ths.main.foundation.AccountJobsTest.seedUser;
import static com.pack.ths.main.foundation.AccountJobsTest.text;
import static com.pack.ths.main.foundation.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.GuideActivity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;

/** 账户工作所依的规则: 输入检查, 服务器的拒绝, 登录的记住与否 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * Deep copy of the seeded user's server record taken before the test; the live record is
	 * mutated by some tests.
	 */
	private JsonObject saved;

	@Before
	public void setUp() throws Exception {
		// Must run before `seedUser()`, which reads from the server that `start()` prepares.
		AppRun.start();
		// `deepCopy` keeps the snapshot separate from the live object, so later edits to the live
		// object do not reach it.
		saved = seedUser().deepCopy();
	}

	/**
	 * Writes every key from the snapshot back into the live record, undoing changed values such as
	 * `mdpwd`.
	 */
	@After
	public void tearDown() {
		for (String k : saved.keySet())
			seedUser().add(k, saved.get(k));
	}

	// 最近弹出的提示框里的文字 (等待框没有)
	static String dialogMessage() {
		// Only the latest dialog is examined, so a message from an earlier dialog is invisible
		// once another dialog has opened.
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed or hidden dialog counts as no message, so `waitFor` loops on this keep
		// waiting until a message dialog is actually on screen.
		TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.textView_dialog_message);
		// Returns null both when there is no dialog and when the dialog has no message view.
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void registerRefusesARegisteredPhoneMismatchedPasswordsAndAWrongCode() throws Exception {
		// The login chooser's register button leads to the registration screen.
		chooser().findViewById(R.id.Login_First_Regist).performClick();
		RegistActivity reg = (RegistActivity) AppRun.open(AppRun.nextScreen(RegistActivity.class));
		// `AppRun.PHONE` is the seeded user's phone, so asking for a code should be refused as
		// already registered.
		type(reg, R.id.Regist_Main_EditText_Phone, AppRun.PHONE);
		reg.findViewById(R.id.Regist_Main_Button_GetVeitifyCode).performClick();
		AppRun.waitFor(() -> dialogMessage() != null);
		assertEquals("该手机号已注册", dialogMessage());
		// Dismissing is needed because `dialogMessage` ignores hidden dialogs; otherwise the next
		// wait would pass at once on this stale dialog.
		ShadowDialog.getLatestDialog().dismiss();

		// A phone with no server record, so the code request succeeds and starts the countdown.
		String phone = "13922220002";
		type(reg, R.id.Regist_Main_EditText_Phone, phone);
		reg.findViewById(R.id.Regist_Main_Button_GetVeitifyCode).performClick();
		// A visible countdown shows that the server accepted the request and stored a code in
		// `smsCodes`.
		AppRun.waitFor(() -> reg.countdownClock.getVisibility() == View.VISIBLE);
		String code = AppRun.server.smsCodes.get(phone);
		// Picks a code that surely differs from the real one: if the server sent "000000" the test
		// types "111111", otherwise "000000".
		type(reg, R.id.Regist_Main_EditText_VertifyCode, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.Regist_Main_EditText_PWD, "secret1");
		type(reg, R.id.Regist_Main_EditText_RePWD, "secret2");
		reg.findViewById(R.id.Regist_Main_Button_Submit).performClick();
		// The mismatch is caught before any request, so the toast can be read at once without
		// waiting.
		assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.Regist_Main_EditText_RePWD, "secret1");
		reg.findViewById(R.id.Regist_Main_Button_Submit).performClick();
		AppRun.waitFor(() -> dialogMessage() != null);
		assertEquals("验证码错误", dialogMessage());
		// The wrong code must leave no account behind for the new phone.
		assertNull(AppRun.server.user("phone", phone));
	}

	@Test
	public void loginRefusesAShortPasswordAndShowsTheServersAnswerToAWrongOne() throws Exception {
		chooser().findViewById(R.id.Login_First_Logining).performClick();
		LoginMainActivity login = (LoginMainActivity) AppRun.open(AppRun.nextScreen(LoginMainActivity.class));
		type(login, R.id.Login_Main_EditText_Phone, AppRun.PHONE);
		// Five characters, one short of the six the app requires, so this is refused locally with
		// a toast.
		type(login, R.id.Login_Main_EditText_PWD, "12345");
		login.findViewById(R.id.Login_Main_Button_Submit).performClick();
		assertEquals("请输入6位以上密码!", ShadowToast.getTextOfLatestToast());
		// Seven characters pass the length check, so the request reaches the server and is refused
		// there.
		type(login, R.id.Login_Main_EditText_PWD, "wrong12");
		login.findViewById(R.id.Login_Main_Button_Submit).performClick();
		AppRun.waitFor(() -> dialogMessage() != null);
		assertEquals("手机号或密码错误", dialogMessage());
		// A refused login stores no MAC key; the stored value stays the empty string.
		assertEquals("", new PreferenceStore().getUserValue(login, "MacKey"));
	}

	@Test
	public void loginWithoutRememberingAsksAgainAtTheNextStart() throws Exception {
		chooser().findViewById(R.id.Login_First_Logining).performClick();
		LoginMainActivity login = (LoginMainActivity) AppRun.open(AppRun.nextScreen(LoginMainActivity.class));
		type(login, R.id.Login_Main_EditText_Phone, AppRun.PHONE);
		type(login, R.id.Login_Main_EditText_PWD, AppRun.PASSWORD);
		// Clicking the auto-login box toggles it, so this login is made without the remember
		// option the test name refers to.
		login.findViewById(R.id.Login_Main_checkBox_autoLogin).performClick();
		login.findViewById(R.id.Login_Main_Button_Submit).performClick();
		// Reaching the main screen confirms that the login succeeded.
		AppRun.nextScreen(MainActivity.class);
		// A fresh launch without a remembered login must stop at the login chooser.
		AppRun.launch();
		AppRun.nextScreen(Login_Activity.class);
	}

	// 更新安装后又是首次使用: 引导页之后用保存的登录自己登录
	@Test
	public void guideLogsInWithAStoredLogin() throws Exception {
		// Stores a remembered phone and password as if the app had been used before.
		AppRun.storedLogin(AppRun.PHONE, AppRun.PASSWORD);
		// Setting `isFirstUse` to true makes the launcher show the guide pages again.
		RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", 0).edit().putBoolean("isFirstUse", true).commit();
		AppRun.launch();
		GuideActivity guide = (GuideActivity) AppRun.open(AppRun.nextScreen(GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Index 2 is the third guide page, which holds the "立即体验" button; the wait below covers
		// the time the page takes to build.
		pager.setCurrentItem(2);
		AppRun.waitFor(() -> AppRun.withText(pager, "立即体验") != null);
		AppRun.withText(pager, "立即体验").performClick();
		AppRun.nextScreen(MainActivity.class);
		// The MAC key saved locally must match the one the server holds for the user, which shows
		// the login went through the server.
		assertEquals(seedUser().get("mackey").getAsString(), new PreferenceStore().getUserValue(guide, "MacKey"));
	}

	@Test
	public void forgottenPasswordOfAnUnknownPhoneIsRefused() throws Exception {
		chooser().findViewById(R.id.Login_First_Logining).performClick();
		AppRun.open(AppRun.nextScreen(LoginMainActivity.class)).findViewById(R.id.Login_Main_TextView_Forget).performClick();
		ForgetPwdActivity forget = (ForgetPwdActivity) AppRun.open(AppRun.nextScreen(ForgetPwdActivity.class));
		// A phone with no account, so the code request is refused.
		type(forget, R.id.ForgetPwd_EditText_Phone, "13922220003");
		forget.findViewById(R.id.ForgetPwd_Button_GetVeitifyCode).performClick();
		AppRun.waitFor(() -> dialogMessage() != null);
		assertEquals("该手机号未注册", dialogMessage());
		// 直接提交也被拒, 之后可以改了再提交
		type(forget, R.id.ForgetPwd_EditText_VertifyCode, "123456");
		type(forget, R.id.ForgetPwd_EditText_PWD, "newpass1");
		type(forget, R.id.ForgetPwd_EditText_RePWD, "newpass1");
		// The first refusal dialog is kept so the wait below can tell a new dialog from it.
		Dialog first = ShadowDialog.getLatestDialog();
		forget.findViewById(R.id.ForgetPwd_Button_Submit).performClick();
		// This dialog was never dismissed and still reports a message, so the check that the
		// latest dialog has changed is what makes the wait last until the submit's own answer
		// arrives.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != first && dialogMessage() != null);
		assertEquals("该手机号未注册", dialogMessage());
		// The submit button must be clickable again after a refusal so the user can correct the
		// form.
		assertTrue(forget.submitButton.isClickable());
	}

	@Test
	public void changedPasswordMustDifferAndTheOldOneMustBeRight() throws Exception {
		// Logs in and lands on the main screen; tab 4 is the settings tab.
		MainActivity main = AppRun.loggedIn();
		AppRun.tab(main, 4);
		main.findViewById(R.id.linearlayout_Fragement4_change_password).performClick();
		EditPwdActivity edit = (EditPwdActivity) AppRun.open(AppRun.nextScreen(EditPwdActivity.class));
		type(edit, R.id.EditPwd_EditText_OrPWD, AppRun.PASSWORD);
		type(edit, R.id.EditPwd_EditText_PWD, AppRun.PASSWORD);
		// New password equal to the old one; this is refused locally.
		type(edit, R.id.EditPwd_EditText_RePWD, AppRun.PASSWORD);
		edit.findViewById(R.id.EditPwd_Button_Submit).performClick();
		assertEquals("新密码不能和原密码重复!", ShadowToast.getTextOfLatestToast());

		// A wrong old password with a valid new pair goes to the server, which refuses it.
		type(edit, R.id.EditPwd_EditText_OrPWD, "notmine1");
		type(edit, R.id.EditPwd_EditText_PWD, "changed1");
		type(edit, R.id.EditPwd_EditText_RePWD, "changed1");
		edit.findViewById(R.id.EditPwd_Button_Submit).performClick();
		AppRun.waitFor(() -> dialogMessage() != null);
		assertEquals("原密码错误", dialogMessage());
		// The stored hash is still the MD5 of the original password, so the refused change altered
		// nothing.
		assertEquals(Md5Utils.md5(AppRun.PASSWORD), seedUser().get("mdpwd").getAsString());
		// 被拒后可以改了再提交
		assertTrue(edit.submitButton.isClickable());
	}

	@Test
	public void profileRefusesAnInvalidIdNumber() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// Tab 2 holds the "change info" row that opens the profile form.
		AppRun.tab(main, 2);
		main.findViewById(R.id.linearLayout_user_change_info).performClick();
		PerfectInfomationActivity info = (PerfectInfomationActivity) AppRun.open(AppRun.nextScreen(PerfectInfomationActivity.class));
		// Waits until the profile loaded from the server fills the form before a field is edited.
		AppRun.waitFor(() -> "小张".equals(text(info, R.id.PerfectInfo_EditText_NickName)));
		// Fourteen digits; only 15 or 18 are accepted, so the save is refused locally.
		type(info, R.id.PerfectInfo_EditText_IDNumber, "11010119900307");
		info.findViewById(R.id.PerfectInfo_Button_SaveInfo).performClick();
		assertEquals("身份证号码长度应该为15位或18位", ShadowToast.getTextOfLatestToast());
		// The server-side ID number stays empty, so nothing was saved.
		assertTrue(seedUser().get("useridnum").getAsString().isEmpty());
	}

	@Test
	public void versionCheckWithoutAnAnswerSaysSo() throws Exception {
		MainActivity main = AppRun.loggedIn();
		AppRun.tab(main, 4);
		// The live `versions` object on the test server; removing `android` leaves the version
		// check with no answer.
		JsonObject versions = AppRun.server.data.getAsJsonObject("versions");
		JsonElement android = versions.remove("android");
		// The `finally` block puts the entry back even if the assertions fail, since other tests
		// check versions.
		try {
			main.findViewById(R.id.linearlayout_Fragement4_check_newVersion).performClick();
			// Waits for the toast because the version request completes asynchronously.
			AppRun.waitFor(() -> "获取最新版本信息失败!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("获取最新版本信息失败!", ShadowToast.getTextOfLatestToast());
		} finally {
			versions.add("android", android);
		}
	}
}
