/*
 * Covers the discover, mine and invite tabs of a logged-in MainActivity, reaching each one with
 * AppRun.tab and comparing what it shows with the test server's JSON data. The helper opens clicks
 * views in order and checks that each click starts the screen at the same index, returning the
 * started Intents so their extras can be checked. The invite tests first clear the seeded user's
 * invitecode through unbound, which has to run before login, and then drive the input dialog
 * through enterCode. Server-side results are checked on the same JsonObject the server holds, so a
 * successful bind shows up on it directly.
 */
package com.pack.ths.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.foundation.PerfectInfomationActivity;
import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_BuyCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_TieCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewMy_RankPrivilegeActivity;
import com.pack.ths.main.new_version_fragment1_discover.New_MyProps_Activity;
import com.pack.ths.main.new_version_fragment1_discover.SpendPrepaidPhoneMainActivity;
import com.pack.ths.main.new_version_fragment2_mine.MyPaymentRecordActivity;
import com.pack.ths.main.new_version_fragment2_mine.NewBuyCardDetailsActivity;
import com.pack.ths.main.new_version_fragment2_mine.NewRechargeDetailsActivity;
import com.pack.ths.main.new_version_fragment2_mine.New_MainEXPDetails_Activity;
import com.pack.ths.main.new_version_fragment2_mine.New_MainTransDetails_Activity;
import com.pack.ths.main.shoppingmall.Activity_OrderList;
import com.pack.tool.image.DisplayOptionsFactory;

/** 发现、我的、邀请三个标签 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void discoverEntriesOpenTheirScreensOrSayComingSoon() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// Tab index 1 is discover, 2 is mine and 3 is invite.
		Main_BottomMenuFragment1 discover = (Main_BottomMenuFragment1) AppRun.tab(main, 1);
		opens(new View[] { discover.messagesButton, discover.rankPrivilegeView, discover.buyCardLayout, discover.tieCardLayout,
				discover.prepaidPhoneLayout, discover.ownPropLayout, discover.answerQuestionLayout },
				New_TitleMessageActivity.class, NewMy_RankPrivilegeActivity.class, NewDiscover_BuyCardActivity.class,
				NewDiscover_TieCardActivity.class, SpendPrepaidPhoneMainActivity.class, New_MyProps_Activity.class,
				AnswerQuestionList_Activity.class);
		// 道具商店和勋章: 提示即将开放, 确定后仍在主界面
		for (View comingSoon : new View[] { discover.propStoreView, discover.medalLayout }) {
			// These two entries start no screen; each one shows a notice dialog instead.
			comingSoon.performClick();
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("此功能即将开放", ((TextView) notice.findViewById(R.id.textView_dialog_message)).getText().toString());
			// Confirming must close only the dialog; the checks below make sure the activity is
			// not finished with it.
			notice.findViewById(R.id.button_dialog_true).performClick();
			assertFalse(notice.isShowing());
			assertFalse(main.isFinishing());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mineShowsTheUserAndOpensTheRecords() throws Exception {
		// 新用户: 没有昵称, 1 级, 没有经验和合适币
		MainActivity main = AppRun.loggedIn("13800000002");
		Main_BottomMenuFragment2 mine = (Main_BottomMenuFragment2) AppRun.tab(main, 2);
		// The level text filling in marks the end of the user info request; the nickname, coin and
		// progress fields are read after this.
		AppRun.waitFor(() -> mine.levelText.getText().length() > 0);
		// With no nickname on the server, the screen shows this default text.
		assertEquals("合适币用户", mine.nicknameText.getText().toString());
		assertEquals("1", mine.levelText.getText().toString());
		assertEquals("0", mine.moneyText.getText().toString());
		assertEquals(0, mine.levelProgress.getProgress());
		// The progress bar max of 100 matches the NextLvExp value passed to the experience screen
		// below.
		assertEquals(100, mine.levelProgress.getMax());
		// The profile image comes from the placeholder resource because the new user has no head
		// picture.
		assertEquals(R.drawable.icon_null_head_pic, shadowOf(mine.userImage.getDrawable()).getCreatedFromResId());
		// 等级图标: 存储服务上 1 级的图标
		AppRun.waitFor(() -> mine.levelMedal.getDrawable() != null);
		Bitmap medal = ((BitmapDrawable) mine.levelMedal.getDrawable()).getBitmap();
		byte[] ico = AppRun.server.storage.files.get("levels/level1.png");
		// The stored icon is decoded with the app's own image options, so both bitmaps share the
		// same pixel configuration.
		Bitmap served = BitmapFactory.decodeByteArray(ico, 0, ico.length, DisplayOptionsFactory.getOptions().getDecodingOptions());
		// Only one pixel is compared: pixel (16, 16) of the stored icon against the centre of the
		// displayed medal.
		assertEquals(served.getPixel(16, 16), medal.getPixel(medal.getWidth() / 2, medal.getHeight() / 2));
		Intent[] opened = opens(new View[] { mine.messagesButton, mine.myOrdersLayout, mine.rechargeDetailsLayout,
				mine.hsbDetailsLayout, mine.spphoneDetailsLayout, mine.experienceLayout, mine.buyCardDetailsLayout,
				mine.changeInfoLayout }, New_TitleMessageActivity.class, Activity_OrderList.class,
				NewRechargeDetailsActivity.class, New_MainTransDetails_Activity.class, MyPaymentRecordActivity.class,
				New_MainEXPDetails_Activity.class, NewBuyCardDetailsActivity.class, PerfectInfomationActivity.class);
		// opened[3] comes from the coin details row and opened[5] from the experience row, so
		// changing the order of views shifts these indexes.
		assertEquals("0", opened[3].getStringExtra("Balance"));
		assertEquals("1", opened[5].getStringExtra("Lv"));
		assertEquals("100", opened[5].getStringExtra("NextLvExp"));
	}

	@Test
	public void inviteShowsTheCodeBindsAFriendsCodeAndShares() throws Exception {
		// Clears the invitecode before login so the tab shows the code input rather than a bound
		// code.
		JsonObject me = unbound();
		MainActivity main = AppRun.loggedIn();
		Main_BottomMenuFragment3 invite = (Main_BottomMenuFragment3) AppRun.tab(main, 3);
		AppRun.waitFor(() -> invite.noText.getText().length() > 0);
		// The user's own code is shown, and the friend count must equal the number of server users
		// whose invitecode is U10001.
		assertEquals("U10001", invite.noText.getText().toString());
		assertEquals(String.valueOf(invitedBy("U10001")), invite.friendsNoText.getText().toString());

		enterCode(invite, "U10002");
		// A successful bind hides the input field; the check on me then confirms that the server
		// stored the code.
		AppRun.waitFor(() -> invite.inputText.getVisibility() == View.GONE);
		assertEquals("我的被邀请码:U10002", invite.onlySeeText.getText().toString());
		assertEquals("U10002", me.get("invitecode").getAsString());

		// 分享邀请链接, 结果在通知栏
		invite.otherPeoplesButton.performClick();
		// The share goes through a chooser, and the actual send Intent is inside its EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries this user's code as a user_code parameter.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("user_code=U10001"));
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The result of the share is reported through a notification, which arrives
		// asynchronously, hence the wait.
		AppRun.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification shared = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("分享完成", shared.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void inviteCodeMustBeGivenAndBelongToAnotherUser() throws Exception {
		JsonObject me = unbound();
		MainActivity main = AppRun.loggedIn();
		Main_BottomMenuFragment3 invite = (Main_BottomMenuFragment3) AppRun.tab(main, 3);
		AppRun.waitFor(() -> invite.noText.getText().length() > 0);
		// An empty code is rejected on the client: a toast appears, no request is sent and the
		// input dialog stays open.
		AlertDialog input = enterCode(invite, "");
		assertEquals("请填写被邀请码", ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		input.dismiss();
		for (String[] wrong : new String[][] { { "U99999", "邀请码不存在" }, { "U10001", "不能输入自己的邀请码" } }) {
			AlertDialog entered = enterCode(invite, wrong[0]);
			// Waits until the server reply produces a new dialog; until then the latest dialog is
			// still the input one.
			AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != entered);
			AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(wrong[1], ((TextView) refused.findViewById(R.id.textView_dialog_message)).getText().toString());
			refused.findViewById(R.id.button_dialog_true).performClick();
			// After each refusal the input field is still shown, so the user can try again.
			assertEquals(View.VISIBLE, invite.inputText.getVisibility());
		}
		// Neither the unknown code nor the user's own code was stored on the server.
		assertFalse(me.has("invitecode"));
		assertFalse(main.isFinishing());
	}

	// 在邀请码输入框里填上 code, 点确定
	private static AlertDialog enterCode(Main_BottomMenuFragment3 invite, String code) {
		// Each call opens a new input dialog; the latest dialog is taken right after the click.
		invite.inputText.performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.EditText_dialog_edittext2)).setText(code);
		// The confirm click sends the code; the dialog is returned so callers can check its state
		// or tell it apart from a later reply dialog.
		input.findViewById(R.id.button_dialog_edittext_true).performClick();
		return input;
	}

	// 种子用户还没有填过被邀请码
	private static JsonObject unbound() throws Exception {
		// Starts the app and server first, because the user record only exists once the server
		// data is loaded.
		AppRun.start();
		JsonObject me = AppRun.server.user("user_code", "U10001");
		me.remove("invitecode");
		return me;
	}

	private static int invitedBy(String code) {
		// Counts users whose invitecode equals code; users without the field are skipped.
		int n = 0;
		for (var e : AppRun.server.data.getAsJsonArray("users"))
			if (e.getAsJsonObject().has("invitecode") && code.equals(e.getAsJsonObject().get("invitecode").getAsString()))
				n++;
		return n;
	}

	// 依次点 views, 每次打开对应的界面; 返回打开的意图
	private static Intent[] opens(View[] views, Class<?>... screens) throws Exception {
		// views[i] must start screens[i]; if screens is shorter than views, this throws
		// ArrayIndexOutOfBoundsException.
		Intent[] opened = new Intent[views.length];
		for (int i = 0; i < views.length; i++) {
			views[i].performClick();
			// A click that starts a different screen, or none, fails inside AppRun.nextScreen.
			opened[i] = AppRun.nextScreen(screens[i].asSubclass(Activity.class));
		}
		return opened;
	}
}
