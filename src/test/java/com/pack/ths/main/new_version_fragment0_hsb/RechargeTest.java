/*
 * Tests for recharging a membership card from the home menu. They cover the card list with bound,
 * unbound and free-entry rows, binding with a card number and identity number, the recharge
 * screen's limits and gift sums, and payment whose outcome PayAnswer decides. setUp fixes the
 * user's coin balance so the gift rate is predictable, and it remembers how many bind and charge
 * records exist. tearDown trims both arrays back to those counts and sets PayAnswer to unpaid, so
 * no test leaks records into the next. cards and charging each open a screen and wait for its
 * server data.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alipay.sdk.app.PayAnswer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 凤凰卡充值: 从首页菜单进卡列表, 绑卡, 选卡输金额, 下单, 经支付宝替身付款 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private MainActivity main;
	/**
	 * These are the record counts taken before each test; tearDown removes anything appended
	 * beyond them.
	 */
	private int bound, charges;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		// 赠送比例看合适币够不够: 用种子数据里的余额 (别的测试会改它)
		AppRun.server.user("user_code", "U10001").addProperty("userbalance", "35.50");
		bound = AppRun.server.data.getAsJsonArray("bindcards").size();
		charges = AppRun.server.data.getAsJsonArray("charges").size();
	}

	// 去掉测试里绑的卡和下的充值单
	@After
	public void tearDown() {
		// Unpaid is restored, so payments fail in later tests unless a test changes this.
		PayAnswer.set(PayAnswer.UNPAID);
		for (String list : new String[] { "bindcards", "charges" }) {
			JsonArray a = AppRun.server.data.getAsJsonArray(list);
			// Trimming from the end assumes new records are appended after the ones counted in
			// setUp.
			while (a.size() > (list.equals("charges") ? charges : bound))
				a.remove(a.size() - 1);
		}
	}

	// 从首页菜单的"充卡"进卡列表, 等卡类型和充值规则都到了
	New_ReChargeCardActivity cards() throws Exception {
		// main is kept for the whole test, so a second visit goes through the same home screen.
		if (main == null)
			main = AppRun.loggedIn();
		AppRun.homeMenu(main, "充卡");
		New_ReChargeCardActivity cards = (New_ReChargeCardActivity) AppRun.open(AppRun.nextScreen(New_ReChargeCardActivity.class));
		// Row text is read only after all four card rows and cardPassword have arrived from the
		// server.
		AppRun.waitFor(() -> cards.cardList.size() == 4 && cards.cardPassword != null);
		return cards;
	}

	static ListView rows(New_ReChargeCardActivity cards) {
		// The rows live in the first child of cardListView, not in cardListView itself.
		return (ListView) cards.cardListView.getChildAt(0);
	}

	// 第 n 行 (从 1 起) 的绑定状态
	static String state(New_ReChargeCardActivity cards, int n) {
		ListView rows = rows(cards);
		return ((TextView) rows.getChildAt(n).findViewById(R.id.item_TieCard_ListView_isTie_textView)).getText().toString();
	}

	static void tap(New_ReChargeCardActivity cards, int n) {
		// Position and id are both n, the same counting from 1 that state uses.
		rows(cards).performItemClick(rows(cards).getChildAt(n), n, n);
	}

	static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	// 选卡后进充值页, 等卡余额和合适币都到了
	static New_ReChargeCard_SingleCard_Activity charging() throws Exception {
		New_ReChargeCard_SingleCard_Activity c = (New_ReChargeCard_SingleCard_Activity) AppRun.open(AppRun.nextScreen(New_ReChargeCard_SingleCard_Activity.class));
		// Waits until usedAmount is filled and ratio is positive, the two server values the
		// balance and gift views need.
		AppRun.waitFor(() -> !"".equals(c.usedAmount) && c.ratio > 0);
		return c;
	}

	static JsonObject lastCharge() {
		JsonArray charges = AppRun.server.data.getAsJsonArray("charges");
		return charges.get(charges.size() - 1).getAsJsonObject();
	}

	@Test
	public void rechargeABoundCardAndPayThroughAlipay() throws Exception {
		New_ReChargeCardActivity cards = cards();
		assertEquals("已绑定卡号\t9100001234", state(cards, 1));
		assertEquals("未绑定", state(cards, 2));
		assertEquals("输入会员卡号进行充值", state(cards, 4));
		tap(cards, 1);
		New_ReChargeCard_SingleCard_Activity c = charging();
		assertTrue(c.balanceView.getText().toString().startsWith("120.00元"));
		// 满 100 元有赠送: 合适币够, 按 50‰
		c.rechargeEdit.setText("200");
		// 200 is at least 100 and the coins suffice, so the gift is 200 × 50 / 1000 = 10.0, and
		// the same 10.0 coins are requested.
		assertEquals("10.0", c.giftView.getText().toString());
		assertEquals("10.0", c.requestHsbView.getText().toString());
		c.submitButton.performClick();
		New_ReCharge_PayOrder_Activity order = (New_ReCharge_PayOrder_Activity) AppRun.open(AppRun.nextScreen(New_ReCharge_PayOrder_Activity.class));
		JsonObject charge = lastCharge();
		assertEquals("订单号:\t" + charge.get("tradeno").getAsString(), order.orderNoView.getText().toString());
		assertEquals("充值200.00元", order.chargesView.getText().toString());
		assertEquals("10.0", order.giftChargesView.getText().toString());
		// 支付宝替身答未支付
		order.submitButton.performClick();
		// The unpaid answer leaves the order at tstatus 0 on the server.
		AppRun.waitFor(() -> "支付失败".equals(SurveyTest.toast()));
		assertEquals("支付失败", SurveyTest.toast());
		assertEquals("0", charge.get("tstatus").getAsString());
		// 测试自己让它答已支付: 付款通知到服务器, 充值到账
		PayAnswer.set(PayAnswer.PAID);
		order.submitButton.performClick();
		AppRun.waitFor(() -> "充值成功".equals(SurveyTest.toast()));
		assertEquals("充值成功", SurveyTest.toast());
		// charge is the server's own record, so its tstatus turns 1 once the payment notice
		// arrives.
		assertEquals("1", charge.get("tstatus").getAsString());
		// A successful payment also finishes the card list screen, so cards() opens a fresh one
		// below.
		assertTrue(cards.isFinishing());
		// 卡余额里有了这笔充值
		tap(cards(), 1);
		// The earlier 120.00 plus the 200 just paid gives 320.00.
		assertTrue(charging().balanceView.getText().toString().startsWith("320.00元"));
	}

	@Test
	public void bindingACardChecksItsNumberAndHolder() throws Exception {
		New_ReChargeCardActivity cards = cards();
		tap(cards, 2);
		Dialog bind = ShadowDialog.getLatestDialog();
		// Submitting the empty dialog is refused on the phone before anything is sent.
		bind.findViewById(R.id.button_dialog_edittext_true).performClick();
		assertEquals("输入卡号", SurveyTest.toast());
		type(bind, R.id.EditText_dialog_edittext1, "9100005678");
		type(bind, R.id.EditText_dialog_edittext2, "1101011990");
		bind.findViewById(R.id.button_dialog_edittext_true).performClick();
		// A ten-digit identity number fails the local rule of 15 or 18 digits.
		assertEquals("身份证号码长度应该为15位或18位", SurveyTest.toast());
		// 号码对, 持卡人不对: 服务器拒绝
		type(bind, R.id.EditText_dialog_edittext2, "130203198506150029");
		bind.findViewById(R.id.button_dialog_edittext_true).performClick();
		// The holder check happens on the server, so its answer comes later in an alert dialog and
		// must be awaited.
		AppRun.waitFor(() -> "身份证号与持卡人不符".equals(SignInTest.dialogText(R.id.textView_dialog_message)));
		assertEquals("身份证号与持卡人不符", SignInTest.dialogText(R.id.textView_dialog_message));
		tap(cards, 2);
		bind = ShadowDialog.getLatestDialog();
		type(bind, R.id.EditText_dialog_edittext1, "9100005678");
		type(bind, R.id.EditText_dialog_edittext2, "110101199003071233");
		bind.findViewById(R.id.button_dialog_edittext_true).performClick();
		// Waits for the new server record and the reloaded four rows, so the row state read next
		// is current.
		AppRun.waitFor(() -> AppRun.server.data.getAsJsonArray("bindcards").size() == bound + 1 && cards.cardList.size() == 4);
		assertEquals("绑卡成功", SignInTest.dialogText(R.id.textView_dialog_message));
		assertEquals("已绑定卡号\t9100005678", state(cards, 2));
	}

	@Test
	public void rechargeAmountsAreCheckedAgainstTheLimits() throws Exception {
		New_ReChargeCardActivity cards = cards();
		// 任意凤凰卡: 卡号须 10 位
		tap(cards, 4);
		Dialog number = ShadowDialog.getLatestDialog();
		type(number, R.id.Dialog_YYYPayEditText_PWD, "91000");
		number.findViewById(R.id.button_YYYPay_dialog_true).performClick();
		// Five digits fail the ten-digit rule, and the dialog stays open for a second try.
		assertEquals("凤凰卡号位数不正确!", SurveyTest.toast());
		type(number, R.id.Dialog_YYYPayEditText_PWD, "9100009012");
		number.findViewById(R.id.button_YYYPay_dialog_true).performClick();
		New_ReChargeCard_SingleCard_Activity c = charging();
		assertTrue(c.balanceView.getText().toString().startsWith("4980.00元"));
		c.submitButton.performClick();
		// Empty, then 5 below the allowed range, then 30 above this card's limit of 20, each
		// refused with its own toast.
		assertEquals("充值金额不能为空!", SurveyTest.toast());
		c.rechargeEdit.setText("5");
		c.submitButton.performClick();
		assertEquals("请输入允许范围内的整数金额", SurveyTest.toast());
		c.rechargeEdit.setText("30");
		c.submitButton.performClick();
		assertEquals("您充值已超出凤凰卡允许限额,请输入小于20的整数值", SurveyTest.toast());
		// 赠送: 不满 100 元没有; 合适币不够时按 20‰
		assertEquals("0.0", c.giftView.getText().toString());
		c.rechargeEdit.setText("800");
		// A 50‰ gift on 800 would be 40, more than the 35.50 coins set in setUp, so 20‰ applies:
		// 800 × 20 / 1000 = 16.0, and no coins are requested.
		assertEquals("16.0", c.giftView.getText().toString());
		assertEquals("0.0", c.requestHsbView.getText().toString());
		// 只打了小数点: 没有赠送, 提交时提示金额
		c.rechargeEdit.setText(".");
		assertEquals("0.0", c.giftView.getText().toString());
		c.submitButton.performClick();
		assertEquals("请输入允许范围内的整数金额", SurveyTest.toast());
		// 服务器只收整数金额
		c.rechargeEdit.setText("15.5");
		c.submitButton.performClick();
		// The local checks let 15.5 through; the refusal comes from the server as an alert dialog.
		AppRun.waitFor(() -> "充值金额须为整数".equals(SignInTest.dialogText(R.id.textView_dialog_message)));
		assertEquals("充值金额须为整数", SignInTest.dialogText(R.id.textView_dialog_message));
	}
}
