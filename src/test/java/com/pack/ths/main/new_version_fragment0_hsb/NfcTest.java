/*
 * Robolectric tests for loading money onto an NFC card. A TestCard plays the card through
 * TestCard.Shadow, and AppRun.server holds the card and order records that the assertions read
 * back. setUp switches on NFC hardware, the feature and the adapter, then makes a fresh card. tap
 * delivers the card's intent only after checking that the screen owns foreground dispatch. openNfc
 * and readCard walk from home to the load screen, and order submits an amount and waits for the
 * prompt to tap. The tests then compare card balance, counter, server balance and order status
 * after each step.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** NFC 圈存: 从主界面的 NFC 按钮进入, 读卡, 按服务器的在线余额填金额, 下单, 卡和服务器交换圈存指令 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCard.Shadow.class)
public class NfcTest {
	/**
	 * Recreated for each test. Its balance counts hundredths, so 12000 is shown as 120.0, and
	 * loading 50 makes it 17000.
	 */
	TestCard card;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		// Hardware, system feature and adapter state are all set so the first screen's device
		// check finds NFC present and enabled.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		card = new TestCard("04A1B2C3", "31040000000000001234", 12000);
	}

	// 卡贴近手机: 系统把意图交给开了前台分发的界面
	static void tap(Activity screen, TestCard card) {
		// A real tap reaches only the activity with foreground dispatch enabled. The assertion
		// makes the test fail if the screen never enabled it, instead of delivering an intent the
		// system would not.
		assertSame(screen, shadowOf(NfcAdapter.getDefaultAdapter(screen)).getEnabledActivity());
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(screen, card.tap());
	}

	// 从启动器走到主界面, 点 NFC 按钮, 等设备检查的结果
	static NFC_FirstActivity openNfc() throws Exception {
		MainActivity main = AppRun.loggedIn();
		main.findViewById(R.id.Fragment0_Button_NFC).performClick();
		NFC_FirstActivity first = (NFC_FirstActivity) AppRun.open(AppRun.nextScreen(NFC_FirstActivity.class));
		// Either the usable message or the untested-model message ends the wait, so the
		// compatibility test can share this helper; (?s) lets the pattern match across line
		// breaks.
		AppRun.waitFor(() -> text(first.messageView).matches("(?s).*(可以使用|空圈).*"));
		return first;
	}

	// 读卡后进入圈存界面, 等服务器的余额和订单查询
	NFC_MainActivity readCard() throws Exception {
		NFC_FirstActivity first = openNfc();
		tap(first, card);
		NFC_MainActivity load = (NFC_MainActivity) AppRun.open(AppRun.nextScreen(NFC_MainActivity.class));
		// The screen is ready when the confirm button has a listener, or when a dialog about an
		// unfinished order is up; readCard serves both cases.
		AppRun.waitFor(() -> load.btnConfirm.hasOnClickListeners() || load.dialog != null);
		return load;
	}

	// 种子里唯一的卡, 和最近的订单
	static JsonObject serverCard() {
		return AppRun.server.data.getAsJsonArray("nfccards").get(0).getAsJsonObject();
	}

	static JsonObject lastOrder() {
		JsonArray orders = AppRun.server.data.getAsJsonArray("nfcorders");
		// Takes the last element, so at least one order must exist; with none, index -1 throws.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	// 填金额, 确认: 服务器下单后提示贴卡
	static void order(NFC_MainActivity load, String amount) throws InterruptedException {
		load.etAmount.setText(amount);
		load.btnConfirm.performClick();
		AppRun.waitFor(() -> text(load.logView).contains("请将卡片贴于手机背面"));
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	@Test
	public void loadsTheEnteredAmountFromTheOnlineBalanceOntoTheCard() throws Exception {
		// The online balance is read before the load so the expected server balance can be worked
		// out afterwards.
		String online = serverCard().get("balance").getAsString();
		NFC_MainActivity load = readCard();
		assertEquals(card.number, text(load.cardNumView));
		assertEquals("120.0", text(load.offlineBalanceView));
		assertEquals(online, text(load.onlineBalanceView));
		order(load, "50");
		// A placed order reads status 0 until the card exchange; after a successful load the same
		// order reads 10.
		assertEquals("0", lastOrder().get("status").getAsString());
		tap(load, card);
		AppRun.waitFor(() -> text(load.reponseInsight).contains("成功完成圈存"));
		// 12000 plus 50 as 5000 hundredths gives 17000, and the card's counter goes from 0 to 1.
		assertEquals(17000, card.balance);
		assertEquals(1, card.counter);
		assertEquals(Double.parseDouble(online) - 50, serverCard().get("balance").getAsDouble(), 0.001);
		assertEquals("10", lastOrder().get("status").getAsString());
	}

	@Test
	public void unfinishedOrderIsOfferedAgainAndCancelReachesTheServer() throws Exception {
		NFC_MainActivity load = readCard();
		order(load, "30");
		JsonObject order = lastOrder();
		// 没贴卡就离开, 下次读卡时提示这个订单
		load.backButton.performClick();
		NFC_MainActivity again = readCard();
		assertTrue(text(again.dialogMessage).contains("订单号: " + order.get("order_id").getAsString()));
		// Confirming the dialog cancels the order on the server, which answers with a toast.
		again.dialog.findViewById(R.id.button_dialog_true).performClick();
		AppRun.waitFor(() -> "成功取消".equals(ShadowToast.getTextOfLatestToast()));
		// order is the element taken from the server's own array before leaving, so its new status
		// shows without reading it again.
		assertEquals("-1", order.get("status").getAsString());
	}

	@Test
	public void cardTakenAwayDuringTheLoadIsLoadedOnTheNextTap() throws Exception {
		NFC_MainActivity load = readCard();
		double online = serverCard().get("balance").getAsDouble();
		order(load, "20");
		// With leaveOn set, the first tap breaks off partway and the card keeps 12000; the second
		// tap finishes the load to 14000.
		card.leaveOn = "8052";
		tap(load, card);
		AppRun.waitFor(() -> text(load.reponseInsight).contains("补圈"));
		assertEquals("异常信息:卡返回值解析不正确\n请立即进行补圈操作,补圈成功之前请勿在线下进行充值或者消费操作", text(load.reponseInsight));
		assertEquals(12000, card.balance);
		tap(load, card);
		AppRun.waitFor(() -> text(load.reponseInsight).contains("成功完成圈存"));
		assertEquals(14000, card.balance);
		assertEquals(online - 20, serverCard().get("balance").getAsDouble(), 0.001);
		// A load finished on a repeat tap leaves status 12, not the 10 of a first-time success.
		assertEquals("12", lastOrder().get("status").getAsString());
	}

	@Test
	public void amountIsKeptWithinTheLimits() throws Exception {
		NFC_MainActivity load = readCard();
		int orders = AppRun.server.data.getAsJsonArray("nfcorders").size();
		// The limit is the smaller of the online balance and 1000 minus the card's 120. An online
		// balance of 500 gives 500; anything above 880 gives 880.
		int most = (int) Math.min(serverCard().get("balance").getAsDouble(), 1000 - 120);
		// Typing past the limit is clamped in the field at once, before any click, and a toast
		// explains why.
		load.etAmount.setText("5000");
		assertEquals(String.valueOf(most), text(load.etAmount));
		assertEquals("转账金额超过允许最大范围!", ShadowToast.getTextOfLatestToast());
		load.etAmount.setText("0");
		load.btnConfirm.performClick();
		AppRun.waitFor(() -> "数据输入不合法!".equals(ShadowToast.getTextOfLatestToast()));
		// Zero is refused on the phone, so the server's order count stays what it was before.
		assertEquals(orders, AppRun.server.data.getAsJsonArray("nfcorders").size());
	}

	@Test
	public void untestedPhoneCannotReadCards() throws Exception {
		// An unlisted model makes the first screen report it untested, and a tap then shows a
		// dialog instead of opening the load screen.
		ShadowBuild.setModel("X9");
		NFC_FirstActivity first = openNfc();
		assertTrue(text(first.messageView).contains("空圈 - 该手机型号未经过兼容性测试"));
		tap(first, card);
		assertEquals("该设备未完成兼容性测试", text((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_message)));
	}
}
