/*
 * Exercises the shop order screens reached from the Mine page. These are the order list with pay,
 * cancel, filter and paging, the details of paid orders with partial refunds, the countdown and
 * payment of unpaid orders, and the refund status page. Orders are either placed through the buy
 * screen with placeOrder or written straight into the server's shoporders array with order(),
 * which copies price and other fields from a goods record. Tests then keep that server object and
 * watch its fields change as the screens act. ShopTest supplies the user, card, dialog and payment
 * helpers.
 */
package com.pack.ths.main.shoppingmall;

import static com.pack.ths.main.shoppingmall.ShopTest.USER;
import static com.pack.ths.main.shoppingmall.ShopTest.cardBalance;
import static com.pack.ths.main.shoppingmall.ShopTest.chooseCard;
import static com.pack.ths.main.shoppingmall.ShopTest.dialogText;
import static com.pack.ths.main.shoppingmall.ShopTest.dialogView;
import static com.pack.ths.main.shoppingmall.ShopTest.pay;
import static com.pack.ths.main.shoppingmall.ShopTest.row;
import static com.pack.ths.main.shoppingmall.ShopTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 我的订单: 列表 (付款, 取消, 筛选, 分页), 已付款订单的退款, 未付款订单, 退款状态 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	// 在"我的"页点一行, 打开它所指的界面
	static <T extends Activity> T fromMine(MainActivity main, int row, Class<T> screen) throws Exception {
		((RadioButton) ((RadioGroup) main.findViewById(R.id.Main_RadioGroup_BottomMenu)).getChildAt(2)).performClick();
		AppRun.waitFor(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
		return screen.cast(AppRun.open(AppRun.nextScreen(screen)));
	}

	static Activity_OrderList orders() throws Exception {
		// Logs in with ShopTest's phone and waits until at least one order is loaded, so callers
		// start from a filled first page.
		Activity_OrderList list = fromMine(AppRun.loggedIn(ShopTest.PHONE), R.id.linearlayout_MyFragement_my_orders, Activity_OrderList.class);
		AppRun.waitFor(() -> list.orders.size() > 0);
		return list;
	}

	// 在聚合适的购买界面下单 (不付款), 返回订单号
	static String placeOrder(int nums) throws Exception {
		// The quantity set before submitting fixes how many items the order holds. For example, 2
		// items at 68.00 make the 136.00 total checked in the first test.
		Activity_GetTheRight_BuyType buy = (Activity_GetTheRight_BuyType) AppRun.open(ShopTest.rightBuyIntent());
		buy.quantityEdit.setText(String.valueOf(nums));
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		// Dismissing the pay dialog leaves the order created but unpaid, and payKey is returned as
		// its order number.
		buy.payDialog.dismiss();
		return buy.payKey;
	}

	// 服务器上该用户的一个订单 (测试数据), 已付款的每件一个未验证的验证码
	static JsonObject order(String uid, String type, int nums, boolean paid) {
		// Finds the goods record with the given uid. If several match, the last one wins. An
		// unknown uid leaves g null, so the copies below throw NullPointerException.
		JsonObject g = null;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("goods"))
			if (uid.equals(e.getAsJsonObject().get("uid").getAsString()))
				g = e.getAsJsonObject();
		BigDecimal n = BigDecimal.valueOf(nums);
		JsonObject o = new JsonObject();
		o.addProperty("user_code", USER);
		// nanoTime makes this order number differ from other orders created in the same run.
		o.addProperty("ordernum", "T" + System.nanoTime());
		// Each pair is an order field followed by the goods field it copies; for example, amount
		// takes price and pic_addr takes pic.
		String[] fields = { "proid", "uid", "item_name", "name", "pic_addr", "pic", "payment", "payment", "ifreturn", "ifreturn",
				"amount", "price", "pbamount", "pbamount", "startdate", "start", "enddate", "end" };
		for (int i = 0; i < fields.length; i += 2)
			o.add(fields[i], g.get(fields[i + 1]));
		o.addProperty("bytype", type);
		o.addProperty("sliang", String.valueOf(nums));
		// Totals are unit values times quantity in BigDecimal; for example, price 68 and 3 items
		// give totalamount 204, the 合计:￥204.00 checked in the refund test.
		o.addProperty("totalamount", g.get("price").getAsBigDecimal().multiply(n).toPlainString());
		o.addProperty("totalpb", g.get("pbamount").getAsBigDecimal().multiply(n).toPlainString());
		// Only 零元购 orders carry a prepaid amount of 100 for 30 days; every other kind gets 0 for
		// both.
		o.addProperty("proday", "零元购".equals(type) ? "30" : "0");
		o.addProperty("proAmount", "零元购".equals(type) ? "100" : "0");
		o.addProperty("orderstate", paid ? "1" : "0");
		o.addProperty("returnstate", "0");
		// Paid orders are bound to card 9100002001 of type 02, and unpaid ones have no card.
		o.addProperty("cardprintnum", paid ? "9100002001" : "");
		o.addProperty("cardtypenum", paid ? "02" : "");
		// add_time is the current local time, so an unpaid order's countdown starts near its full
		// length.
		o.addProperty("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
		JsonArray codes = new JsonArray();
		// Only a paid order gets codes, one per item; an unpaid order keeps an empty codes array.
		for (int i = 0; paid && i < nums; i++) {
			JsonObject code = new JsonObject();
			// Codes are eight digits from 70000000 to 79999999, derived from nanoTime plus the
			// index.
			code.addProperty("exchangecode", String.valueOf(70000000 + (System.nanoTime() + i) % 10000000));
			code.addProperty("orstatus", "未验证");
			codes.add(code);
		}
		o.add("codes", codes);
		AppRun.server.data.getAsJsonArray("shoporders").add(o);
		return o;
	}

	/**
	 * Returns null once the order is gone, which the cancel tests use to check removal on the
	 * server.
	 */
	static JsonObject serverOrder(String orderNum) {
		for (JsonElement e : AppRun.server.data.getAsJsonArray("shoporders"))
			if (orderNum.equals(e.getAsJsonObject().get("ordernum").getAsString()))
				return e.getAsJsonObject();
		return null;
	}

	static void clickOrder(Activity_OrderList list, String orderNum) throws InterruptedException {
		// The row is polled for first because the list may still be loading when the order is
		// asked for.
		AppRun.waitFor(() -> row(list.orderListView, orderNum) != null);
		View row = row(list.orderListView, orderNum);
		list.orderListView.performItemClick(row, list.orderListView.getPositionForView(row), 0);
	}

	// 选筛选窗口里的一项
	static void filter(Activity_OrderList list, String name) {
		// Opens the filter popup and clicks each entry equal to name. An unknown name clicks
		// nothing and leaves the list unfiltered.
		list.screenButton.performClick();
		ListView sorts = list.popupWindow.getContentView().findViewById(R.id.pop_perfectinfo_ListView);
		for (int i = 0; i < sorts.getCount(); i++)
			if (name.equals(sorts.getItemAtPosition(i)))
				sorts.performItemClick(sorts.getChildAt(i), i, i);
	}

	static View footer(ListView list) {
		// The list adapter wraps header and footer views, so its last position is the load-more
		// footer.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(a.getCount() - 1, null, list);
	}

	@Test
	public void theOrderListShowsTheShopOrdersWhichArePaidOrCancelledFromTheirRows() throws Exception {
		MainActivity main = AppRun.loggedIn(ShopTest.PHONE);
		// Two orders are placed before the list opens: one of 1 item to cancel, one of 2 items to
		// pay.
		String cancelled = placeOrder(1);
		String paid = placeOrder(2);
		Activity_OrderList list = fromMine(main, R.id.linearlayout_MyFragement_my_orders, Activity_OrderList.class);
		AppRun.waitFor(() -> row(list.orderListView, paid) != null);
		assertTrue(shows(row(list.orderListView, paid), "合计:￥136.00"));
		assertTrue(shows(list.orderListView, cancelled));

		// Cancelling asks for confirmation; here the button with the dismiss id is the one that
		// goes on with cancelling, after which success is shown.
		row(list.orderListView, cancelled).findViewById(R.id.Item_CommonOrder_Button_CancleOrder).performClick();
		AppRun.waitFor(() -> dialogText().length() > 0);
		assertEquals("是否确定取消订单,取消后将不再显示该订单", dialogText());
		dialogView(R.id.button_DoubleButton_dialog_dismiss).performClick();
		AppRun.waitFor(() -> "已成功取消".equals(dialogText()));
		dialogView(R.id.button_dialog_true).performClick();
		// Waiting on both rows shows the list has reloaded with the cancelled order gone and the
		// other still present.
		AppRun.waitFor(() -> row(list.orderListView, cancelled) == null && row(list.orderListView, paid) != null);
		assertEquals(null, serverOrder(cancelled));

		row(list.orderListView, paid).findViewById(R.id.Item_CommonOrder_Button_Pay).performClick();
		AppRun.waitFor(() -> dialogView(R.id.pop_ShoppingPay_Money) != null);
		// The pay dialog shows the 136.00 total formatted as 136.0元.
		assertEquals("136.0元", ((TextView) dialogView(R.id.pop_ShoppingPay_Money)).getText().toString());
		chooseCard(list, "9100002001");
		// The balance is read after choosing the card and before paying, so the difference is
		// exactly the 136 paid.
		BigDecimal before = cardBalance("9100002001");
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> "购买成功,可在我的订单中查询".equals(dialogText()));
		assertEquals(before.subtract(new BigDecimal("136")), cardBalance("9100002001"));
		dialogView(R.id.button_dialog_true).performClick();
		AppRun.waitFor(() -> row(list.orderListView, paid) != null && shows(row(list.orderListView, paid), "未验证"));
		// Once paid, the row hides its pay button, and the server order holds one code per item,
		// here 2.
		assertEquals(View.GONE, row(list.orderListView, paid).findViewById(R.id.Item_CommonOrder_Button_Pay).getVisibility());
		assertEquals(2, serverOrder(paid).getAsJsonArray("codes").size());
	}

	@Test
	public void chosenCodesOfAPaidOrderAreRefundedAndTheListRefreshes() throws Exception {
		// A paid 聚合适 order of 3 items of J1, so the details show 3 codes and offer a refund.
		JsonObject order = order("J1", "聚合适", 3, true);
		String orderNum = order.get("ordernum").getAsString();
		Activity_OrderList list = orders();
		clickOrder(list, orderNum);
		Activity_OrderList_Details details = (Activity_OrderList_Details) AppRun.open(AppRun.nextScreen(Activity_OrderList_Details.class));
		AppRun.waitFor(() -> ("订单号:" + orderNum).equals(details.orderNumText.getText().toString()));
		assertEquals("合计:￥204.00", details.totalPriceText.getText().toString());
		assertEquals("绑定卡号:9100002001", details.payCardMessageText.getText().toString());
		assertEquals(3, details.verifyCodeList.getAdapter().getCount());
		assertEquals(View.VISIBLE, details.applyRefundRow.getVisibility());

		details.applyRefundButton.performClick();
		assertEquals("退款将收取5.0%的手续费,并在7个工作日内返回到原卡",
				((TextView) dialogView(R.id.pop_ShoppingReFund_TextView_AlertMessage)).getText().toString());
		ListView codes = (ListView) dialogView(R.id.pop_ShoppingReFund_ListView_Returned);
		AppRun.waitFor(() -> codes.getChildCount() == 3);
		String[] code = new String[3];
		for (int i = 0; i < 3; i++)
			code[i] = order.getAsJsonArray("codes").get(i).getAsJsonObject().get("exchangecode").getAsString();
		// Codes 0 and 2 are chosen: 2 × 68.00 = 136.00, less the 5.0% fee of 6.80, gives the
		// 129.20 that is shown and stored as refund.
		row(codes, code[0]).performClick();
		row(codes, code[2]).performClick();
		AppRun.waitFor(() -> "129.20元".equals(details.returnedMoneyText.getText().toString()));
		assertEquals("129.20元", details.returnedMoneyText.getText().toString());
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_Reason)).setText("行程有变");
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_PWD)).setText(AppRun.PASSWORD);
		dialogView(R.id.pop_ShoppingReFundButton_Submit).performClick();
		AppRun.waitFor(() -> "退款已达成,请耐心等待系统消息通知".equals(dialogText()));
		// Only the chosen codes change to 退款中; code 1 stays unverified.
		assertEquals("退款中", order.getAsJsonArray("codes").get(0).getAsJsonObject().get("orstatus").getAsString());
		assertEquals("未验证", order.getAsJsonArray("codes").get(1).getAsJsonObject().get("orstatus").getAsString());
		assertEquals("退款中", order.getAsJsonArray("codes").get(2).getAsJsonObject().get("orstatus").getAsString());
		assertEquals("129.20", order.get("refund").getAsString());

		// 关掉提示: 详情页请订单列表刷新, 然后关闭
		dialogView(R.id.button_dialog_true).performClick();
		AppRun.waitFor(() -> details.isFinishing());
		assertTrue(details.isFinishing());
		// The refreshed list puts this order first with returnState 1.
		AppRun.waitFor(() -> "1".equals(list.orders.get(0).getReturnState()));
		assertEquals(orderNum, list.orders.get(0).getOrderNum());
	}

	@Test
	public void anUnpaidOrderCountsDownAndIsPaidByItsKind() throws Exception {
		// An unpaid 零元购 order of 1 item, so its total and payment are the prepaid 100.00 for 30
		// days rather than the goods price.
		JsonObject order = order("Z1", "零元购", 1, false);
		String orderNum = order.get("ordernum").getAsString();
		Activity_OrderList list = orders();
		clickOrder(list, orderNum);
		Activity_OrderList_Details_NonPayment details = (Activity_OrderList_Details_NonPayment) AppRun.open(
				AppRun.nextScreen(Activity_OrderList_Details_NonPayment.class));
		try {
			// The order was created moments ago, so the time left reads 14 or 15 minutes depending
			// on how many seconds have passed, and the regex accepts both.
			AppRun.waitFor(() -> details.alTimeText.getText().toString().startsWith("订单在1"));
			String left = details.alTimeText.getText().toString();
			assertTrue(left, left.matches("订单在1[45]分[0-9]+秒之内支付有效,否则自动取消"));
			assertEquals("合计:预存100.00元30天", details.totalPriceText.getText().toString());
			// The text must change again, showing the countdown keeps ticking.
			AppRun.waitFor(() -> !left.equals(details.alTimeText.getText().toString()));
			assertFalse(left.equals(details.alTimeText.getText().toString()));

			// 零元购付的是预存款
			details.payButton.performClick();
			assertEquals("100.00元", ((TextView) dialogView(R.id.pop_ShoppingPay_Money)).getText().toString());
			chooseCard(details, "9100002001");
			BigDecimal before = cardBalance("9100002001");
			pay(AppRun.PASSWORD);
			AppRun.waitFor(() -> "购买成功,可在我的订单中查询".equals(dialogText()));
			assertEquals(before.subtract(new BigDecimal("100")), cardBalance("9100002001"));
			assertEquals("1", order.get("orderstate").getAsString());
			dialogView(R.id.button_dialog_true).performClick();
			AppRun.waitFor(() -> details.isFinishing());
			assertTrue(details.isFinishing());
			AppRun.waitFor(() -> "1".equals(list.orders.get(0).getOrderState()));
		} finally {
			// onPause is called in finally so the screen is paused even when an assertion throws.
			details.onPause();
		}
	}

	@Test
	public void anUnpaidOrderIsCancelledFromItsDetails() throws Exception {
		JsonObject order = order("J1", "聚合适", 1, false);
		String orderNum = order.get("ordernum").getAsString();
		Activity_OrderList list = orders();
		clickOrder(list, orderNum);
		Activity_OrderList_Details_NonPayment details = (Activity_OrderList_Details_NonPayment) AppRun.open(
				AppRun.nextScreen(Activity_OrderList_Details_NonPayment.class));
		try {
			AppRun.waitFor(() -> details.alTimeText.getText().length() > 0);
			details.cancelOrderButton.performClick();
			dialogView(R.id.button_DoubleButton_dialog_dismiss).performClick();
			AppRun.waitFor(() -> "已成功取消".equals(dialogText()));
			assertEquals(null, serverOrder(orderNum));
			dialogView(R.id.button_dialog_true).performClick();
			// The list has reloaded once its first order is another one, so the cancelled order is
			// no longer on top.
			AppRun.waitFor(() -> list.orders.size() > 0 && !orderNum.equals(list.orders.get(0).getOrderNum()));
			assertTrue(details.isFinishing());
		} finally {
			details.onPause();
		}
	}

	@Test
	public void aRefundedOrderOpensItsRefundStatus() throws Exception {
		JsonObject order = order("J1", "聚合适", 1, true);
		// Setting returnstate to 1 and code 0 to 退款中 makes this paid order a refund order, which
		// opens the refund screen.
		order.addProperty("returnstate", "1");
		order.getAsJsonArray("codes").get(0).getAsJsonObject().addProperty("orstatus", "退款中");
		String orderNum = order.get("ordernum").getAsString();
		Activity_OrderList list = orders();
		filter(list, "退款订单");
		AppRun.waitFor(() -> row(list.orderListView, orderNum) != null);
		// Every order left after the 退款订单 filter has a returnState other than 0.
		for (int i = 0; i < list.orders.size(); i++)
			assertFalse("0".equals(list.orders.get(i).getReturnState()));
		clickOrder(list, orderNum);
		Activity_OrderList_Details_Refund refund = (Activity_OrderList_Details_Refund) AppRun.open(
				AppRun.nextScreen(Activity_OrderList_Details_Refund.class));
		// The status is checked before any wait, so it must be set as soon as the screen opens,
		// before its data loads.
		assertEquals("退货申请中", refund.applyStatusText.getText().toString());
		AppRun.waitFor(() -> ("订单号:" + orderNum).equals(refund.orderNumText.getText().toString()));
		assertEquals("凤凰公交A卡", refund.payCardNameText.getText().toString());
		assertTrue(shows(refund.vertifyListView, "退款中"));
	}

	// 11 个以上的订单分两页; 筛选未付款只列出未付款的
	@Test
	public void theOrderListPagesByTenAndFilters() throws Exception {
		// Eleven paid orders give the user more than one page of 10, whatever the seed data holds.
		for (int i = 0; i < 11; i++)
			order("J1", "聚合适", 1, true);
		int all = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("shoporders"))
			if (USER.equals(e.getAsJsonObject().get("user_code").getAsString()))
				all++;
		int total = all;
		Activity_OrderList list = orders();
		assertEquals(10, list.orders.size());
		footer(list.orderListView).performClick();
		AppRun.waitFor(() -> list.orders.size() > 10);
		// The second page adds up to 10 more, so the list holds min(20, total) orders.
		assertEquals(Math.min(20, total), list.orders.size());

		// One unpaid order is added so the 未付款 filter has something to show. The filtered list
		// must hold between 1 and 9 orders, all with orderState 0.
		order("J1", "聚合适", 1, false);
		filter(list, "未付款");
		AppRun.waitFor(() -> list.orders.size() > 0 && list.orders.size() < 10);
		for (int i = 0; i < list.orders.size(); i++)
			assertEquals("0", list.orders.get(i).getOrderState());
	}

	// 退款: 要选验证码、输够密码, 密码错了可再申请; 手续费率取三位小数 (12.34% 按 12.3%), 金额截到分
	@Test
	public void theRefundAmountFollowsTheFeeRateAndTheCodesChosen() throws Exception {
		// A paid 币囤 order of 3 items of H1, whose refund fee rate shows as 12.34%.
		JsonObject order = order("H1", "币囤", 3, true);
		String orderNum = order.get("ordernum").getAsString();
		Activity_OrderList list = orders();
		clickOrder(list, orderNum);
		Activity_OrderList_Details details = (Activity_OrderList_Details) AppRun.open(AppRun.nextScreen(Activity_OrderList_Details.class));
		AppRun.waitFor(() -> ("订单号:" + orderNum).equals(details.orderNumText.getText().toString()));
		details.applyRefundButton.performClick();
		assertEquals("退款将收取12.34%的手续费,并在7个工作日内返回到原卡",
				((TextView) dialogView(R.id.pop_ShoppingReFund_TextView_AlertMessage)).getText().toString());
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_PWD)).setText(AppRun.PASSWORD);
		// Submitting with a password but no code chosen is refused with a toast.
		dialogView(R.id.pop_ShoppingReFundButton_Submit).performClick();
		assertEquals("请选择需要退款的验证码!", ShadowToast.getTextOfLatestToast());

		ListView codes = (ListView) dialogView(R.id.pop_ShoppingReFund_ListView_Returned);
		AppRun.waitFor(() -> codes.getChildCount() == 3);
		codes.getChildAt(0).performClick();
		codes.getChildAt(1).performClick();
		// The two codes are worth 40.00 together, and 40.00 × (1 − 0.123) = 35.08; the full 12.34%
		// would give 35.064, cut to 35.06.
		AppRun.waitFor(() -> "35.08元".equals(details.returnedMoneyText.getText().toString()));
		assertEquals("35.08元", details.returnedMoneyText.getText().toString());
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_PWD)).setText("12345");
		dialogView(R.id.pop_ShoppingReFundButton_Submit).performClick();
		// A 5-digit password is rejected as malformed. The well-formed wrong one that follows is
		// refused with a dialog instead.
		assertEquals("密码格式有误!", ShadowToast.getTextOfLatestToast());
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_PWD)).setText("654321");
		dialogView(R.id.pop_ShoppingReFundButton_Submit).performClick();
		AppRun.waitFor(() -> "支付密码错误".equals(dialogText()));
		dialogView(R.id.button_dialog_true).performClick();

		// 重新申请, 选同样的两个验证码
		details.applyRefundButton.performClick();
		ListView again = (ListView) dialogView(R.id.pop_ShoppingReFund_ListView_Returned);
		AppRun.waitFor(() -> again.getChildCount() == 3);
		again.getChildAt(0).performClick();
		again.getChildAt(1).performClick();
		AppRun.waitFor(() -> "35.08元".equals(details.returnedMoneyText.getText().toString()));
		((EditText) dialogView(R.id.pop_ShoppingReFundEditText_PWD)).setText(AppRun.PASSWORD);
		dialogView(R.id.pop_ShoppingReFundButton_Submit).performClick();
		AppRun.waitFor(() -> "退款已达成,请耐心等待系统消息通知".equals(dialogText()));
		// The stored refund equals the 35.08 shown, and the unchosen third code stays unverified.
		assertEquals("35.08", order.get("refund").getAsString());
		assertEquals("未验证", order.getAsJsonArray("codes").get(2).getAsJsonObject().get("orstatus").getAsString());
	}
}
