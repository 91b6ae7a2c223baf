/*
 * Drives the app from login to the Mine page and into each record screen, seeding the test
 * server's JSON arrays with records for user U10001 and checking what each screen lists, pages,
 * cancels, pays or reports on error. Each test starts the app in setUp, reaches the Mine page
 * through mine() and opens a screen with open(). add() and count() write and read the same server
 * data the screens load. Records seeded before a screen opens appear on its first page, and
 * records added later appear only after a refresh or a load-more.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import static com.pack.AppRun.waitFor;
import static com.pack.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayAnswer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.stubserver.BackendServer;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.pulllist.PullToRefreshListView;

/** "我的"页下的记录: 从主界面的一行进入, 列表是服务器上该用户的记录 (别的功能下的单也在里面) */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test so every test starts from a fresh app run;
		// recordsShowNetworkErrorsAndRefusals calls it again partway through, after stopping the
		// server.
		AppRun.start();
	}

	// 从启动器走到主界面, 换到"我的"页, 等资料载入 (合适币明细要带上余额)
	static MainActivity mine() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// getView() is the tab fragment's root view, where the balance text is searched for below.
		View page = AppRun.tab(main, 2).getView();
		// The balance comes from the server's user record. Waiting until the page's balance text
		// equals it shows the profile request has finished before any row is clicked.
		String balance = user().get("userbalance").getAsString();
		waitFor(() -> balance.equals(((TextView) page.findViewById(R.id.textView_MyFragement_my_money)).getText().toString()));
		return main;
	}

	// 在"我的"页点一行, 打开它所指的界面
	static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) throws Exception {
		main.findViewById(row).performClick();
		// The result of AppRun.open is cast to the requested class, so if a screen of another type
		// opens, the test fails with ClassCastException.
		return screen.cast(AppRun.open(AppRun.nextScreen(screen)));
	}

	static JsonObject user() {
		// Looks up the seed user's server record by user_code. mine() reads userbalance from it,
		// and the experience and coin tests read experience and userbalance.
		return AppRun.server.user("user_code", "U10001");
	}

	// 在服务器上给种子用户加一条记录
	static JsonObject add(String list, String... fields) {
		// fields are key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		// user_code is set first, so a pair naming user_code overrides it. The returned object is
		// the one held in the server array, so tests can read its later state changes through it.
		JsonObject r = new JsonObject();
		r.addProperty("user_code", "U10001");
		for (int i = 0; i < fields.length; i += 2)
			r.addProperty(fields[i], fields[i + 1]);
		AppRun.server.data.getAsJsonArray(list).add(r);
		return r;
	}

	// 服务器上种子用户的记录数, 第一页最多 10 条
	static int count(String list) {
		// Counts every record of the seed user, including those already seeded on the server.
		// Callers therefore compare it with min(10, n) for a first page and with the full adapter
		// count after load-more.
		int n = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray(list))
			if ("U10001".equals(e.getAsJsonObject().get("user_code").getAsString()))
				n++;
		return n;
	}

	// 列表中显示着该文字的一行
	static View row(ListView list, String text) {
		// Only children currently laid out are searched, so a row scrolled off screen is not
		// found. A missing row fails the test at once instead of returning null.
		for (int i = 0; i < list.getChildCount(); i++)
			if (withText(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	static String dialogText() {
		// Returns an empty string when the latest dialog has no message view, so waitFor
		// conditions can compare it before the wanted dialog appears.
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_dialog_message);
		return message == null ? "" : message.getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// 在下拉刷新列表上拖动 dy 后松手 (在顶部下拉是刷新; 滚到底后上拉是加载更多)
	static void drag(PullToRefreshListView list, float dy) {
		// A downward drag starts 10 px below the top and an upward one 10 px above the bottom, so
		// the gesture stays inside the list. The 20 moves each advance dy/20, 20 ms apart, and the
		// release lands at y + dy at 500 ms. For dy = 300 the finger goes from 10 to 310 in 15 px
		// steps.
		float y = dy > 0 ? 10 : list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 100, y + dy * i / 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	@Test
	public void phoneTopUpRecordsPageByTen() throws Exception {
		// Ten unpaid orders, numbered T20150201000000 to T20150201000009 and a second apart in
		// time, are added to what the seed user already has. The last one, ...09, must show on the
		// first page.
		for (int i = 0; i < 10; i++)
			add("phoneorders", "ordernum", "T2015020100000" + i, "goodsname", "联通话费30元", "userpayphone", "13000000000",
					"payprice", "29.70", "payokamount", "30", "prodisptype", "联通", "adddatetime", "2015-02-01T10:00:0" + i,
					"orderstates", "未付款");
		MyPaymentRecordActivity screen = open(mine(), R.id.linearlayout_MyFragement_spphone_details, MyPaymentRecordActivity.class);
		waitFor(() -> screen.adapter.getCount() > 0);
		assertEquals(10, screen.adapter.getCount());
		assertNotNull(withText(screen.listView, "订单号:T20150201000009"));

		// 表尾: 加载更多
		HeaderViewListAdapter list = (HeaderViewListAdapter) screen.listView.getAdapter();
		// The list adapter is the header/footer wrapper around the screen's adapter, so its last
		// position is the load-more footer.
		View footer = list.getView(list.getCount() - 1, null, screen.listView);
		footer.performClick();
		waitFor(() -> screen.adapter.getCount() > 10);
		// After one load-more every record of the user is shown, so a second click finds nothing
		// and only the toast follows.
		assertEquals(count("phoneorders"), screen.adapter.getCount());
		footer.performClick();
		waitFor(() -> "没有更多了".equals(toast()));
		assertEquals("没有更多了", toast());
	}

	// 种子用户的一张未付款的购卡单
	static JsonObject cardOrder(String ordernum, String cardid) {
		// ordernum and cardid vary per call, and cardid picks the card whose stock is checked
		// before paying. dostate 0 keeps the order unpaid, so both cancel and pay are offered.
		return add("cardorders", "ordernum", ordernum, "cardid", cardid, "cardname", "凤凰A卡", "cardtypenum", "02",
				"cardpic", "card_a.png", "recemode", "营业厅自取", "mailaddress", "大学路营业厅", "alipayfee", "20.00",
				"alipaystyle", "1", "cardprintnum", "", "cardchipnum", "CPU卡", "addtime", "2015-03-01T09:00:00",
				"dostate", "0", "vercode", "", "ifcheck", "0");
	}

	@Test
	public void cardOrderCancelledOrPaid() throws Exception {
		JsonObject a = cardOrder("C20150301000001", "1");
		JsonObject b = cardOrder("C20150301000002", "1");
		NewBuyCardDetailsActivity screen = open(mine(), R.id.linearlayout_MyFragement_buycard_details, NewBuyCardDetailsActivity.class);
		waitFor(() -> screen.adapter.getCount() > 0);
		// Any seeded card orders come on top of the two added ones, so the first page holds at
		// most 10.
		assertEquals(Math.min(10, count("cardorders")), screen.adapter.getCount());

		// Rows are found by their order number text, so cancel and pay act on the right order
		// whatever the list order.
		row(screen.listView, "C20150301000002").findViewById(R.id.button_BuyCardDetails_cancle).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
		waitFor(() -> withText(screen.listView, "C20150301000002") == null);
		assertFalse(AppRun.server.data.getAsJsonArray("cardorders").contains(b));
		assertNotNull(withText(screen.listView, "C20150301000001"));

		// 有库存, 转去支付宝; 替身答未支付, 订单仍未付款
		row(screen.listView, "C20150301000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		assertEquals("支付失败", toast());
		// a is the server object itself, so its dostate still being 0 shows the failed payment did
		// not mark the order paid.
		assertEquals("0", a.get("dostate").getAsString());
	}

	// 付款前查库存: 没有库存的卡不去支付; 列表显示之后已付款的订单不能再取消
	@Test
	public void cardOrderOutOfStockOrPaidMeanwhile() throws Exception {
		// Card id 3 has no stock in the seed data, so paying this order is refused before any
		// payment starts.
		cardOrder("C20150302000001", "3");
		JsonObject paid = cardOrder("C20150302000002", "1");
		NewBuyCardDetailsActivity screen = open(mine(), R.id.linearlayout_MyFragement_buycard_details, NewBuyCardDetailsActivity.class);
		waitFor(() -> withText(screen.listView, "C20150302000001") != null);
		row(screen.listView, "C20150302000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
		waitFor(() -> "库存不足".equals(toast()));
		assertEquals("库存不足", toast());

		// The server copy is marked paid only after the list has loaded. The row still offers
		// cancel, so the refusal must come from the server's check at cancel time.
		paid.addProperty("dostate", "1");
		row(screen.listView, "C20150302000002").findViewById(R.id.button_BuyCardDetails_cancle).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
		waitFor(() -> "订单已付款, 不能取消".equals(dialogText()));
		assertEquals("订单已付款, 不能取消", dialogText());
		assertTrue(AppRun.server.data.getAsJsonArray("cardorders").contains(paid));
	}

	@Test
	public void rechargeOrderCancelledOrPaid() throws Exception {
		JsonObject a = add("charges", "tradeno", "R20150301000001", "cardnum", "9100000000004321", "cardtypename", "青年卡",
				"inmoney", "100.00", "tstatus", "0", "arvstatus", "0", "addate", "2015-03-01T09:00:00");
		JsonObject b = add("charges", "tradeno", "R20150301000002", "cardnum", "9100000000004321", "cardtypename", "青年卡",
				"inmoney", "60.00", "tstatus", "0", "arvstatus", "0", "addate", "2015-03-01T10:00:00");
		NewRechargeDetailsActivity screen = open(mine(), R.id.linearlayout_MyFragement_recharge_details, NewRechargeDetailsActivity.class);
		waitFor(() -> screen.adapter.getCount() > 0);
		assertEquals(Math.min(10, count("charges")), screen.adapter.getCount());

		// Recharge rows use the same cancel and pay button ids as card-order rows.
		row(screen.listView, "R20150301000002").findViewById(R.id.button_BuyCardDetails_cancle).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
		waitFor(() -> withText(screen.listView, "R20150301000002") == null);
		assertFalse(AppRun.server.data.getAsJsonArray("charges").contains(b));
		assertNotNull(withText(screen.listView, "R20150301000001"));

		// 支付宝替身答未支付: 订单仍未付款; 测试让它答已支付: 付款通知带着这张单的单号, 服务器记为已付款
		row(screen.listView, "R20150301000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
		waitFor(() -> "支付失败".equals(toast()));
		assertEquals("支付失败", toast());
		assertEquals("0", a.get("tstatus").getAsString());
		// The paid answer is switched on inside try and back off in finally, so a failing
		// assertion cannot leave later tests with payments that succeed.
		try {
			PayAnswer.paid(true);
			row(screen.listView, "R20150301000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
			// Waiting on the server object's tstatus shows the payment notice reached the server
			// and named this order.
			waitFor(() -> "1".equals(a.get("tstatus").getAsString()));
			assertEquals("1", a.get("tstatus").getAsString());
			assertEquals("支付成功", dialogText());
		} finally {
			PayAnswer.paid(false);
		}
	}

	@Test
	public void experienceRecordsRefreshAndPage() throws Exception {
		// No records are added first, so the first page comes from the server's seeded experience
		// records.
		New_MainEXPDetails_Activity screen = open(mine(), R.id.linearlayout_MyFragement_experience, New_MainEXPDetails_Activity.class);
		waitFor(() -> screen.listAdapter.getCount() > 0);
		int exp = user().get("experience").getAsInt();
		// The expected level follows this test's thresholds: under 100 is level 1, under 500 is
		// level 2, otherwise level 3. For example, experience 120 gives 当前等级: 2级.
		assertEquals("当前等级: " + (exp < 100 ? 1 : exp < 500 ? 2 : 3) + "级", screen.levelView.getText().toString());
		assertEquals("总经验值：" + exp, screen.allExpView.getText().toString());
		assertEquals(Math.min(10, count("exprecords")), screen.listAdapter.getCount());

		// The ten newer records are added after the screen has loaded, so they appear only after
		// the pull-down refresh.
		for (int i = 0; i < 10; i++)
			add("exprecords", "description", "分享奖励" + i, "exstate", "增加", "experience", "5", "adddate", "2015-03-02T08:00:00");
		drag(screen.listView, 300);
		waitFor(() -> withText(screen.listView, "分享奖励9") != null);
		// A refresh reloads the first page instead of appending to it, so the adapter holds
		// exactly 10 again.
		assertEquals(10, screen.listAdapter.getCount());
		// The long upward drag scrolls to the end of the list, and the short one then pulls up
		// there to load the next page, which must bring in every record of the user.
		drag(screen.listView, -3000);
		drag(screen.listView, -300);
		waitFor(() -> screen.listAdapter.getCount() > 10);
		assertEquals(count("exprecords"), screen.listAdapter.getCount());
	}

	@Test
	public void coinTransactionsWithTotalsRefreshAndPage() throws Exception {
		New_MainTransDetails_Activity screen = open(mine(), R.id.linearlayout_MyFragement_hsb_details, New_MainTransDetails_Activity.class);
		waitFor(() -> screen.transAdapter.getCount() > 0);
		assertEquals(user().get("userbalance").getAsString() + "合适币", screen.balanceView.getText().toString());
		assertEquals(Math.min(10, count("coinrecords")), screen.transAdapter.getCount());

		for (int i = 0; i < 10; i++)
			add("coinrecords", "description", "购物抵扣" + i, "state", "减少", "amount", "1.00", "adddate", "2015-03-02T08:00:00");
		// Totals cover all of the seed user's coin records, including the ten just added. State 增加
		// counts as income and any other state as expense, so each added record adds 1.00 to
		// expense.
		double in = 0, out = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("coinrecords")) {
			JsonObject r = e.getAsJsonObject();
			if ("U10001".equals(r.get("user_code").getAsString()))
				if ("增加".equals(r.get("state").getAsString()))
					in += r.get("amount").getAsDouble();
				else
					out += r.get("amount").getAsDouble();
		}
		drag(screen.listView, 300);
		waitFor(() -> withText(screen.listView, "购物抵扣9") != null);
		assertEquals(10, screen.transAdapter.getCount());
		// Totals are checked after the refresh, so they include the new records and are formatted
		// with two decimals; for example, 12.5 shows as 12.50.
		assertEquals(String.format("总收入合适币：%.2f", in), screen.totalIncomeView.getText().toString());
		assertEquals(String.format("总支出合适币：%.2f", out), screen.totalExpenseView.getText().toString());
		drag(screen.listView, -3000);
		drag(screen.listView, -300);
		waitFor(() -> screen.transAdapter.getCount() > 10);
		assertEquals(count("coinrecords"), screen.transAdapter.getCount());
	}

	// 网络不通时显示网络异常; 服务器重启后不再认得这次登录, 经验和合适币明细的请求被拒绝, 显示服务器的信息和错误码
	@Test
	public void recordsShowNetworkErrorsAndRefusals() throws Exception {
		MainActivity main = mine();
		New_MainEXPDetails_Activity exp = open(main, R.id.linearlayout_MyFragement_experience, New_MainEXPDetails_Activity.class);
		waitFor(() -> exp.listAdapter.getCount() > 0);
		// With the server stopped the refresh request fails, and the screen's messageView is
		// expected to become non-null to show the error.
		BackendServer.stop();
		drag(exp.listView, 300);
		waitFor(() -> exp.messageView != null);
		assertEquals("网络异常!", exp.messageView.getText().toString());

		// Restarting brings the server back without the earlier login, so the session the app
		// still holds is refused.
		AppRun.start();
		drag(exp.listView, 300);
		waitFor(() -> exp.messageView.getText().toString().startsWith("用户"));
		// The refusal text is the server's message, a newline, then the message code.
		assertEquals("用户未登录\n消息代码1", exp.messageView.getText().toString());
		// The coin screen opens from the same main screen with the same refused session and
		// reports the refusal in a dialog rather than in a list message.
		New_MainTransDetails_Activity trans = open(main, R.id.linearlayout_MyFragement_hsb_details, New_MainTransDetails_Activity.class);
		waitFor(() -> trans.dialogMessage != null);
		assertEquals("用户未登录\n消息代码1", trans.dialogMessage.getText().toString());
	}
}
