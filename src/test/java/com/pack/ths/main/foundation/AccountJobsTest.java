/*
 * Runs account flows from a launcher start through the screens the app opens itself: guide, login
 * chooser, registration with an SMS code and a scanned invite code, password login, password
 * reset, and editing the profile with pickers and an avatar. The seeded user's server JSON is
 * deep-copied before each test, and its keys are written back afterwards. Helpers type into and
 * read fields by id, tap list rows by their text, and set up external storage with one gallery
 * photo. Results are checked against the server's user record and its stored files.
 */
package com.pack.ths.main.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pack.AppRun;
import com.pack.TestCamera;
import com.pack.ths.main.GuideActivity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.UserBook_Activity;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.http.ServerConfig;

/** 账户工作: 首次引导, 注册, 密码登录, 找回密码, 完善资料; 从启动器起, 走应用自己连起来的界面 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * A snapshot of the seeded user as it was before the test.
	 */
	private JsonObject saved;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		// A deep copy, so edits to the live user object during the test leave the snapshot
		// unchanged.
		saved = seedUser().deepCopy();
	}

	// 种子用户在服务器上的数据还原, 别的测试照旧可用
	@After
	public void tearDown() {
		JsonObject u = seedUser();
		// Every saved key is written back. A key that the test added and the seed lacked stays in
		// place.
		for (String k : saved.keySet())
			u.add(k, saved.get(k));
	}

	static JsonObject seedUser() {
		return AppRun.server.user("phone", AppRun.PHONE);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 用过引导页, 没有保存的登录: 启动后到登录选择
	static Login_Activity chooser() throws Exception {
		// commit writes at once, so the launch sees the guide as already seen and goes straight to
		// the chooser.
		RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", 0).edit().putBoolean("isFirstUse", false).commit();
		AppRun.launch();
		return (Login_Activity) AppRun.open(AppRun.nextScreen(Login_Activity.class));
	}

	@Test
	public void guidePagesLeadToTheLoginChooserWhichAsksBeforeLeaving() throws Exception {
		AppRun.launch();
		GuideActivity guide = (GuideActivity) AppRun.open(AppRun.nextScreen(GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// There are three pages; stepping to pages 1 and 2 reaches the last one, where the start
		// button appears.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		AppRun.waitFor(() -> AppRun.withText(pager, "立即体验") != null);
		AppRun.withText(pager, "立即体验").performClick();
		Login_Activity chooser = (Login_Activity) AppRun.open(AppRun.nextScreen(Login_Activity.class));

		// Back asks before leaving, and dismissing the question keeps the chooser running.
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗?", ((TextView) ask.findViewById(R.id.textView_dialog_message)).getText().toString());
		ask.findViewById(R.id.button_DoubleButton_dialog_dismiss).performClick();
		assertFalse(ask.isShowing());
		assertFalse(chooser.isFinishing());
	}

	@Test
	public void registerWithSmsCodeAndScannedInviteCode() throws Exception {
		Login_Activity chooser = chooser();
		chooser.findViewById(R.id.Login_First_Regist).performClick();
		RegistActivity reg = (RegistActivity) AppRun.open(AppRun.nextScreen(RegistActivity.class));
		String phone = "13922220001";
		type(reg, R.id.Regist_Main_EditText_Phone, phone);
		reg.findViewById(R.id.Regist_Main_Button_GetVeitifyCode).performClick();
		// After the code is requested, the countdown takes the place of the get-code button.
		AppRun.waitFor(() -> reg.countdownClock.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, reg.getCodeButton.getVisibility());

		reg.findViewById(R.id.Regist_Main_TextView_protocol).performClick();
		UserBook_Activity book = (UserBook_Activity) AppRun.open(AppRun.nextScreen(UserBook_Activity.class));
		String agreement = shadowOf((WebView) book.findViewById(R.id.webView_userBook)).getLastLoadedUrl();
		// The agreement URL is built from the ServerConfig host and path A, and its fetched page
		// must contain the agreement title.
		assertEquals("http://" + ServerConfig.getHost() + ServerConfig.getServicePathA() + "/xieyi.html", agreement);
		assertTrue(AppRun.fetch(agreement).contains("用户协议"));

		// 相机 (替身) 对准一张写着邀请码的二维码; 手机在振动模式 (扫到时不响提示音)
		reg.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Encodes the invite code as a 240x240 QR matrix. Set modules become black pixels (0) and
		// the rest white (0xFFFFFF), and the image is saved as camera.png in the files directory.
		BitMatrix qr = new QRCodeWriter().encode("INV20001", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++)
				img.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
		ImageIO.write(img, "png", new File(reg.getFilesDir(), "camera.png"));
		reg.findViewById(R.id.Regist_Main_Button_InviteCode_ScanCode).performClick();
		Intent scan = AppRun.nextScreen(CaptureActivity.class);
		CaptureActivity capture = (CaptureActivity) AppRun.open(scan);
		SurfaceView preview = capture.findViewById(R.id.capture_preview);
		// Robolectric's fake surface holder does not create a surface by itself, so each callback
		// the capture screen registered is told the surface exists.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(preview.getHolder());
		AppRun.waitFor(capture::isFinishing);
		// The capture result does not reach the register screen by itself here, so its code and
		// intent are handed to it directly.
		shadowOf(reg).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("INV20001", text(reg, R.id.Regist_Main_EditText_InviteCode));

		// The server keeps the latest SMS code sent to each phone.
		type(reg, R.id.Regist_Main_EditText_VertifyCode, AppRun.server.smsCodes.get(phone));
		type(reg, R.id.Regist_Main_EditText_PWD, "secret1");
		type(reg, R.id.Regist_Main_EditText_RePWD, "secret1");
		reg.findViewById(R.id.Regist_Main_Button_Submit).performClick();
		AppRun.waitFor(reg::isFinishing);
		JsonObject u = AppRun.server.user("phone", phone);
		// The server stores the MD5 of the password, so the stored value must equal Md5Utils.md5
		// of what was typed.
		assertEquals(Md5Utils.md5("secret1"), u.get("mdpwd").getAsString());
		assertEquals("INV20001", u.get("invitecode").getAsString());
	}

	@Test
	public void passwordLoginStoresTheIssuedKeyAndRemembersTheLogin() throws Exception {
		Login_Activity chooser = chooser();
		chooser.findViewById(R.id.Login_First_Logining).performClick();
		LoginMainActivity login = (LoginMainActivity) AppRun.open(AppRun.nextScreen(LoginMainActivity.class));
		type(login, R.id.Login_Main_EditText_Phone, AppRun.PHONE);
		type(login, R.id.Login_Main_EditText_PWD, AppRun.PASSWORD);
		login.findViewById(R.id.Login_Main_Button_Submit).performClick();
		AppRun.nextScreen(MainActivity.class);
		// Once the main screen opens, both the login screen and the chooser finish.
		assertTrue(login.isFinishing());
		assertTrue(chooser.isFinishing());
		// 服务器发的 MacKey 解开后存下, 之后的请求用它签名
		assertEquals(seedUser().get("mackey").getAsString(), new PreferenceStore().getUserValue(login, "MacKey"));

		// 勾着"自动登录": 下次启动自己登录
		AppRun.launch();
		// This launch goes straight to the main screen, without the chooser.
		AppRun.nextScreen(MainActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		chooser().findViewById(R.id.Login_First_Logining).performClick();
		LoginMainActivity login = (LoginMainActivity) AppRun.open(AppRun.nextScreen(LoginMainActivity.class));
		login.findViewById(R.id.Login_Main_TextView_Forget).performClick();
		ForgetPwdActivity forget = (ForgetPwdActivity) AppRun.open(AppRun.nextScreen(ForgetPwdActivity.class));
		type(forget, R.id.ForgetPwd_EditText_Phone, AppRun.PHONE);
		forget.findViewById(R.id.ForgetPwd_Button_GetVeitifyCode).performClick();
		AppRun.waitFor(() -> forget.countdownClock.getVisibility() == View.VISIBLE);
		type(forget, R.id.ForgetPwd_EditText_VertifyCode, AppRun.server.smsCodes.get(AppRun.PHONE));
		type(forget, R.id.ForgetPwd_EditText_PWD, "newpass1");
		type(forget, R.id.ForgetPwd_EditText_RePWD, "newpass1");
		forget.findViewById(R.id.ForgetPwd_Button_Submit).performClick();
		// A reset that succeeds closes the screen and shows a toast; the login screen below is
		// still open under it.
		AppRun.waitFor(forget::isFinishing);
		assertEquals("密码重置成功!", ShadowToast.getTextOfLatestToast());

		// 回到登录页, 新密码可以登录
		type(login, R.id.Login_Main_EditText_Phone, AppRun.PHONE);
		type(login, R.id.Login_Main_EditText_PWD, "newpass1");
		login.findViewById(R.id.Login_Main_Button_Submit).performClick();
		AppRun.nextScreen(MainActivity.class);
	}

	// 等列表排出文字为 text 的一行, 点它
	static void clickRow(ListView list, String text) throws InterruptedException {
		AppRun.waitFor(() -> AppRun.withText(list, text) != null);
		// Only rows that are laid out are children, so the position adds the first visible
		// position. For example, with first visible 3, child 2 is position 5.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppRun.withText(row, text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				// The id is taken from the adapter at that position, so item click listeners get
				// the same arguments as for a real tap.
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Reached when the text appeared somewhere in the list but no laid-out row contains it.
		throw new AssertionError("no row: " + text);
	}

	// 资料页的单选弹框: 点开, 选一项
	static void pick(PerfectInfomationActivity info, int field, String option) throws InterruptedException {
		info.findViewById(field).performClick();
		clickRow(info.popupWindow.getContentView().findViewById(R.id.pop_perfectinfo_ListView), option);
		// After the pick, the chosen option shows in the field that was tapped.
		assertEquals(option, text(info, field));
	}

	// 手机有存储卡, 相册里有一张照片 (媒体库记下它的路径, 照片存在那里)
	static void galleryPhoto() throws Exception {
		// Mounted storage lets the app treat external storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo1.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// insert returns the new row's URI, and querying it gives the DATA path the media provider
		// assigned. The parent folders are made and a 64x48 JPEG is written there so the file
		// exists.
		try (Cursor c = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), null, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		}
	}

	@Test
	@Config(shadows = TestCamera.Shadow.class)
	public void avatarTakenWithTheCameraIsSavedWithTheProfile() throws Exception {
		galleryPhoto();
		MainActivity main = AppRun.loggedIn();
		AppRun.tab(main, 2);
		main.findViewById(R.id.linearLayout_user_change_info).performClick();
		PerfectInfomationActivity info = (PerfectInfomationActivity) AppRun.open(AppRun.nextScreen(PerfectInfomationActivity.class));
		// 头像: 选图界面的第一格是相机, 拍一张
		info.findViewById(R.id.PerfectInfo_ImageView_NickPic).performClick();
		Intent picking = AppRun.nextScreen(ChoosePICActivity.class);
		ChoosePICActivity pic = (ChoosePICActivity) AppRun.open(picking);
		GridView grid = pic.findViewById(R.id.ChoosePIC_id_gridView);
		// Two cells are expected: the camera cell and the one gallery photo.
		AppRun.waitFor(() -> grid.getChildCount() == 2);
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		// Waits until the picker has started the camera activity for a result before shooting.
		AppRun.waitFor(() -> shadowOf(pic).peekNextStartedActivityForResult() != null);
		// The 20 given here is checked at the end as the width of the saved image.
		TestCamera.shoot(pic, 20);
		assertTrue(pic.isFinishing());
		shadowOf(info).receiveResult(picking, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
		// After the upload, the head URL points under /PerfectInfo/U10001/.
		AppRun.waitFor(() -> info.userInfo.getHeadUrl().startsWith("/PerfectInfo/U10001/"));
		info.findViewById(R.id.PerfectInfo_Button_SaveInfo).performClick();
		AppRun.waitFor(info::isFinishing);
		String head = seedUser().get("headurl").getAsString();
		// The storage key is the part of the head URL from PerfectInfo/ onward.
		byte[] saved = AppRun.server.storage.files.get(head.substring(head.indexOf("PerfectInfo/")));
		assertEquals(20, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
	}

	@Test
	public void profileIsCompletedWithPickersCareerCityAndAvatar() throws Exception {
		galleryPhoto();
		MainActivity main = AppRun.loggedIn();
		AppRun.tab(main, 2);
		main.findViewById(R.id.linearLayout_user_change_info).performClick();
		Intent opening = AppRun.nextScreen(PerfectInfomationActivity.class);
		PerfectInfomationActivity info = (PerfectInfomationActivity) AppRun.open(opening);
		// Waits for the nickname so the other fields are checked only after the profile has
		// loaded.
		AppRun.waitFor(() -> "小张".equals(text(info, R.id.PerfectInfo_EditText_NickName)));
		assertEquals("张三", text(info, R.id.PerfectInfo_EditText_RealName));
		assertEquals("文员", text(info, R.id.PerfectInfo_EditText_Career));
		assertEquals("北京北京海淀区", text(info, R.id.PerfectInfo_EditText_Area));

		pick(info, R.id.PerfectInfo_EditText_Gender, "女");
		pick(info, R.id.PerfectInfo_EditText_InCome, "10000元以上");
		pick(info, R.id.PerfectInfo_EditText_Emotional_Stater, "单身");

		// 职业: 第一级选"司机", 第二级列出它下面的职业
		info.findViewById(R.id.PerfectInfo_EditText_Career).performClick();
		Intent choosing = AppRun.nextScreen(PerfectInfoChooseCareerActivity.class);
		PerfectInfoChooseCareerActivity career = (PerfectInfoChooseCareerActivity) AppRun.open(choosing);
		ListView level1 = career.findViewById(R.id.PerfectInfoChooseCareer_ListView_Type1);
		// The first level is loaded once careerNames holds 大学生. After 司机 is tapped, the list holds
		// that group's careers instead.
		AppRun.waitFor(() -> career.careerNames.contains("大学生"));
		clickRow(level1, "司机");
		AppRun.waitFor(() -> career.careerNames.contains("出租车司机"));
		clickRow(career.findViewById(R.id.Layout_CustomListView), "出租车司机");
		assertTrue(career.isFinishing());
		shadowOf(info).receiveResult(choosing, shadowOf(career).getResultCode(), shadowOf(career).getResultIntent());
		assertEquals("出租车司机", text(info, R.id.PerfectInfo_EditText_Career));

		// 地区: 省市区滚轮的默认选择
		info.findViewById(R.id.PerfectInfo_EditText_Area).performClick();
		// Submitting without turning the wheels keeps the default choice, and the resulting text
		// is compared with the server record later.
		info.popupWindow.getContentView().findViewById(R.id.pop_perfectinfo_Button_submit).performClick();
		String area = text(info, R.id.PerfectInfo_EditText_Area);

		// 头像: 从相册选一张, 上传
		info.findViewById(R.id.PerfectInfo_ImageView_NickPic).performClick();
		Intent picking = AppRun.nextScreen(ChoosePICActivity.class);
		ChoosePICActivity pic = (ChoosePICActivity) AppRun.open(picking);
		GridView grid = pic.findViewById(R.id.ChoosePIC_id_gridView);
		AppRun.waitFor(() -> grid.getChildCount() == 2);
		grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
		// headpicUri is set once the gallery photo has been chosen, before submit returns it.
		AppRun.waitFor(() -> pic.headpicUri != null);
		pic.findViewById(R.id.ChoosePIC_id_choose_Button_submit).performClick();
		shadowOf(info).receiveResult(picking, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
		AppRun.waitFor(() -> info.userInfo.getHeadUrl().startsWith("/PerfectInfo/U10001/"));

		info.findViewById(R.id.PerfectInfo_Button_SaveInfo).performClick();
		AppRun.waitFor(info::isFinishing);
		JsonObject u = seedUser();
		assertEquals("女", u.get("usersex").getAsString());
		assertEquals("10000元以上", u.get("monthincome").getAsString());
		assertEquals("单身", u.get("emotionalstate").getAsString());
		// "31" is the careernum the server records for the career chosen above.
		assertEquals("31", u.get("careernum").getAsString());
		// The area field shows province, city and area joined together, as in 北京北京海淀区.
		assertEquals(area, u.get("userprovince").getAsString() + u.get("usercity").getAsString() + u.get("userarea").getAsString());
		String head = u.get("headurl").getAsString();
		assertTrue(AppRun.server.storage.files.containsKey(head.substring(head.indexOf("PerfectInfo/"))));

		// 再打开时显示保存的资料
		PerfectInfomationActivity again = (PerfectInfomationActivity) AppRun.open(opening);
		AppRun.waitFor(() -> "出租车司机".equals(text(again, R.id.PerfectInfo_EditText_Career)));
		assertEquals("女", text(again, R.id.PerfectInfo_EditText_Gender));
		assertEquals(area, text(again, R.id.PerfectInfo_EditText_Area));
	}
}
