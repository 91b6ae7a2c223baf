/*
 * Buys the goods prize won by shaking. ShakeTest starts the app, limits prize stock to P3 and
 * restores the server data after each test. wonGoods shakes, opens the goods detail and keeps the
 * order number. buy opens the payment screen and waits for every row. pay picks a row, taps pay
 * and types the password into the latest dialog. PrizeOrdersTest reuses these static helpers. Each
 * test checks the server JSON afterwards: the user's coin balance, the bound card's balance and
 * the order's ishave flag.
 */
package com.pack.ths.main.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.model.CardInfo;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCard_SingleCard_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReCharge_PayOrder_Activity;

/** 摇到的商品: 详情, 用合适币, 凤凰卡或支付宝付款 (屏幕放得下三种支付方式) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PrizeGoodsTest {

	/**
	 * Set by wonGoods and read by order(), so each test must call wonGoods before it looks up the
	 * order.
	 */
	String orderNum;
	/**
	 * This is a field because tooFewCoinsOffersRechargeThenTheBuyResumes reassigns it and then
	 * reads it inside a lambda, which a reassigned local variable could not be.
	 */
	YYY_GoodsDetails_ButTypesActivity buy;

	@Before
	public void setUp() throws Exception {
		// Only prize P3 keeps stock, and P3 is the car wash goods these tests expect to win.
		ShakeTest.start();
		ShakeTest.only("P3");
	}

	@After
	public void tearDown() throws Exception {
		ShakeTest.reset();
	}

	// 摇到商品, 在结果里点"查看详情"
	YYY_GoodsDetailActivity wonGoods() throws Exception {
		ShakeTest.open();
		View won = ShakeTest.shakeAndWin();
		assertEquals("精致洗车一次", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsName)).getText().toString());
		assertEquals("￥:30.00", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsDes)).getText().toString());
		won.findViewById(R.id.PopWindow_YYY_Btn_Cancle).performClick();
		Intent detail = AppRun.nextScreen(YYY_GoodsDetailActivity.class);
		// The OrderNum extra names the server order this win created; order() finds that order by
		// this number.
		orderNum = detail.getStringExtra("OrderNum");
		YYY_GoodsDetailActivity goods = (YYY_GoodsDetailActivity) AppRun.open(detail);
		// The price text fills in only after the details have loaded, so a non-empty price means
		// the page is ready.
		AppRun.waitFor(() -> goods.priceView.getText().length() > 0);
		return goods;
	}

	// 详情里点"购买", 等支付方式载入
	static YYY_GoodsDetails_ButTypesActivity buy(YYY_GoodsDetailActivity goods) throws Exception {
		goods.buyButton.performClick();
		YYY_GoodsDetails_ButTypesActivity buy = (YYY_GoodsDetails_ButTypesActivity) AppRun
				.open(AppRun.nextScreen(YYY_GoodsDetails_ButTypesActivity.class));
		// A child count equal to the adapter count means every payment row is laid out. pay needs
		// this because it reaches rows with getChildAt, and the 360x800dp qualifier leaves room
		// for all three rows.
		AppRun.waitFor(() -> buy.paymentListView.getAdapter() != null
				&& buy.paymentListView.getChildCount() == buy.paymentListView.getAdapter().getCount());
		return buy;
	}

	// 选第 row 种支付方式, 点付款, 在密码框里输入密码并确定
	static void pay(YYY_GoodsDetails_ButTypesActivity buy, int row, String password) throws Exception {
		// The row is clicked only when it is not already selected. The row number also serves as
		// the click position and id.
		if (row != buy.selectedIndex)
			buy.paymentListView.performItemClick(buy.paymentListView.getChildAt(row), row, row);
		buy.payButton.performClick();
		enterPassword(password);
	}

	static void enterPassword(String password) {
		// The password dialog is taken to be the most recent dialog, so nothing else may open a
		// dialog between the pay tap and this call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.Dialog_YYYPayEditText_PWD)).setText(password);
		dialog.findViewById(R.id.button_YYYPay_dialog_true).performClick();
	}

	static String alert() {
		// Reads the message text of the latest alert dialog. Callers use this after the app
		// reports a payment result.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_dialog_message)).getText()
				.toString();
	}

	JsonObject order() {
		return ShakeTest.order(orderNum);
	}

	@Test
	public void wonGoodsIsBoughtWithCoins() throws Exception {
		YYY_GoodsDetailActivity goods = wonGoods();
		assertEquals("精致洗车一次", goods.nameView.getText().toString());
		assertEquals("￥ 30.00", goods.priceView.getText().toString());
		assertEquals("￥ 60.00", goods.marketPriceView.getText().toString());
		assertEquals("唐山洗车行", goods.sellerNameView.getText().toString());
		assertEquals("唐山市建设路12号", goods.sellerAddressView.getText().toString());
		assertEquals("凭验证码到店使用", goods.buyMessageView.getText().toString());
		assertTrue(shadowOf(goods.descWebView).getLastLoadedUrl().endsWith("/Controllers/shake/shakeinfo.aspx?itemid=1001"));
		GridView types = goods.typesGrid;
		String[] shown = { "合适币", "凤凰公交A卡", "支付宝", "店面自提", "不支持退款" };
		assertEquals(shown.length, types.getAdapter().getCount());
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], ((CardInfo) types.getAdapter().getItem(i)).getTypeName());

		YYY_GoodsDetails_ButTypesActivity buy = buy(goods);
		assertEquals("合计:￥ 30.00", buy.totalCostView.getText().toString());
		assertEquals(3, buy.paymentListView.getAdapter().getCount());
		pay(buy, 0, AppRun.PASSWORD);
		AppRun.waitFor(goods::isFinishing);
		assertEquals("支付成功", alert());
		// Paying with coins takes the 30.00 price off the coin balance: 35.50 - 30.00 = 5.50.
		assertEquals("5.50", ShakeTest.user().get("userbalance").getAsString());
		// ishave turns to "1" once the order is paid.
		assertEquals("1", order().get("ishave").getAsString());
	}

	// 绑定的凤凰A卡
	static JsonObject card() {
		// Searches the server's cards for number 9100001234 and fails with an AssertionError if no
		// card has it.
		for (com.google.gson.JsonElement e : AppRun.server.data.getAsJsonArray("cards"))
			if ("9100001234".equals(e.getAsJsonObject().get("number").getAsString()))
				return e.getAsJsonObject();
		throw new AssertionError();
	}

	@Test
	public void payingByCardTakesItFromTheBoundCard() throws Exception {
		YYY_GoodsDetailActivity goods = wonGoods();
		YYY_GoodsDetails_ButTypesActivity buy = buy(goods);
		assertEquals("9100001234", ((TextView) buy.paymentListView.getChildAt(1)
				.findViewById(R.id.item_YYYBuyTypes_ListView_CardNumber_textView)).getText().toString());
		pay(buy, 1, AppRun.PASSWORD);
		AppRun.waitFor(goods::isFinishing);
		// The 30.00 comes off the card this time, and the coin balance stays at 35.50.
		assertEquals("90.00", card().get("balance").getAsString());
		assertEquals("35.50", ShakeTest.user().get("userbalance").getAsString());
		assertEquals("1", order().get("ishave").getAsString());
	}

	@Test
	public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() throws Exception {
		YYY_GoodsDetails_ButTypesActivity buy = buy(wonGoods());
		pay(buy, 2, AppRun.PASSWORD);
		// By default PayTask answers that the order is unpaid, so the app shows a failure toast
		// and ishave stays "0".
		AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", order().get("ishave").getAsString());
	}

	@Test
	public void passwordIsCheckedBeforeAndByTheServer() throws Exception {
		YYY_GoodsDetailActivity goods = wonGoods();
		YYY_GoodsDetails_ButTypesActivity buy = buy(goods);
		pay(buy, 0, "123");
		// "123" fails the app's length check before any request is sent, and the check is reported
		// in a toast. The next enterPassword types into whichever dialog is now the latest.
		assertEquals("登录密码位数不对!", ShadowToast.getTextOfLatestToast());
		enterPassword("654321");
		// 654321 passes the length check, but the server refuses it and the app reports that in an
		// alert.
		ShakeTest.confirm("密码错误");
		// 确定后重新要密码
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_YYYPayEditText_PWD) != null);
		enterPassword(AppRun.PASSWORD);
		AppRun.waitFor(goods::isFinishing);
		assertEquals("5.50", ShakeTest.user().get("userbalance").getAsString());
	}

	@Test
	public void tooFewCoinsOffersRechargeThenTheBuyResumes() throws Exception {
		// 10.00 coins is below the 30.00 price and the card holds 0.00, so neither can pay until
		// the recharge.
		ShakeTest.user().addProperty("userbalance", "10.00");
		card().addProperty("balance", "0.00");
		YYY_GoodsDetailActivity goods = wonGoods();
		pay(buy(goods), 0, AppRun.PASSWORD);
		ShakeTest.confirm("合适币余额不足\n换一种支付方式或者马上去充值!");

		// 充值: 选绑定的凤凰A卡, 充 50 元, 用支付宝付 (这次支付宝答已付)
		Activity cards = AppRun.open(AppRun.nextScreen(New_ReChargeCardActivity.class));
		// The card ListView is the first child of the container found by this id.
		ListView cardList = (ListView) ((ViewGroup) cards.findViewById(R.id.listView_new_Version_CardList)).getChildAt(0);
		// Row 1 is clicked next, so at least two children must be laid out first.
		AppRun.waitFor(() -> cardList.getChildCount() > 1);
		cardList.performItemClick(cardList.getChildAt(1), 1, 1);
		Activity amount = AppRun.open(AppRun.nextScreen(New_ReChargeCard_SingleCard_Activity.class));
		TextView cardBalance = amount.findViewById(R.id.editText_newRecharge_CardBalance);
		AppRun.waitFor(() -> cardBalance.getText().length() > 0);
		((EditText) amount.findViewById(R.id.editText_newRecharge_CardReCharges)).setText("50");
		amount.findViewById(R.id.button_newRecharge_CardReCharge_submit).performClick();
		Activity payOrder = AppRun.open(AppRun.nextScreen(New_ReCharge_PayOrder_Activity.class));
		// Reads the static answer field of PayTask by reflection. The saved value is put back in
		// finally, so later payments get the unpaid reply again even if opening the next screen
		// fails.
		Field answer = PayTask.class.getDeclaredField("answer");
		answer.setAccessible(true);
		Object unpaid = answer.get(null);
		try {
			answer.set(null, "resultStatus={9000};memo={};result={}");
			payOrder.findViewById(R.id.button_newReCharge_PayOrder_Submit).performClick();
			// 充值到账后回到商品的支付, 这次用凤凰卡
			buy = (YYY_GoodsDetails_ButTypesActivity) AppRun.open(AppRun.nextScreen(YYY_GoodsDetails_ButTypesActivity.class));
		} finally {
			answer.set(null, unpaid);
		}
		// Waits for all three payment rows again before paying with row 1, the card.
		AppRun.waitFor(() -> buy.paymentListView.getChildCount() == 3);
		pay(buy, 1, AppRun.PASSWORD);
		AppRun.waitFor(goods::isFinishing);
		assertEquals("1", order().get("ishave").getAsString());
		// 卡余额 = 初始余额 + 到账的充值: 0 + 50 - 30
		assertEquals(20, card().get("balance").getAsDouble() + 50, 0.001);
	}
}
