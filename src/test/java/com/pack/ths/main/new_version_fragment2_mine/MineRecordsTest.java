package com.pack.ths.main.new_version_fragment2_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.pulllist.PullToRefreshListView;

/** "我的"页下的记录: 从主界面的一行进入, 列表是服务器上该用户的记录 */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	// 从启动器走到主界面, 在"我的"页 (资料已载入) 点一行, 打开它所指的界面
	static <T extends Activity> T fromMine(int row, Class<T> screen) throws Exception {
		MainActivity main = AppRun.loggedIn();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.Main_RadioGroup_BottomMenu)).getChildAt(2)).performClick();
		String balance = user().get("userbalance").getAsString();
		AppRun.waitFor(() -> main.findViewById(R.id.textView_MyFragement_my_money) != null
				&& balance.equals(((TextView) main.findViewById(R.id.textView_MyFragement_my_money)).getText().toString()));
		main.findViewById(row).performClick();
		return screen.cast(AppRun.open(AppRun.nextScreen(screen)));
	}

	static JsonObject user() {
		return AppRun.server.user("user_code", "U10001");
	}

	// 在服务器上给种子用户加一条记录
	static JsonObject add(String list, String... fields) {
		JsonObject r = new JsonObject();
		r.addProperty("user_code", "U10001");
		for (int i = 0; i < fields.length; i += 2)
			r.addProperty(fields[i], fields[i + 1]);
		AppRun.server.data.getAsJsonArray(list).add(r);
		return r;
	}

	static int count(String list) {
		int n = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray(list))
			if ("U10001".equals(e.getAsJsonObject().get("user_code").getAsString()))
				n++;
		return n;
	}

	// 界面上有含该文字的 TextView
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	// 列表的表尾 ("加载更多")
	static View footer(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(a.getCount() - 1, null, list);
	}

	// 列表中显示着该文字的一行
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	// 点对话框的确定按钮
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
	}

	static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_dialog_message)).getText().toString();
	}

	// 测试自己让支付宝替身答已支付 (只有测试能这样做)
	static void alipayAnswers(String answer) throws Exception {
		Field f = PayTask.class.getDeclaredField("answer");
		f.setAccessible(true);
		f.set(null, answer);
	}

	// 在下拉刷新列表上一路拖动后松手: dy > 0 在顶部下拉; dy < 0 先把列表滚到底, 再上拉
	static void pull(PullToRefreshListView list, float dy) {
		float y = dy > 0 ? 10 : list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 40; i++)
			{ boolean r = list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 40, 0));
			ListView in = (ListView) list.getChildAt(0); System.out.println("DBG " + r + " " + in.getFirstVisiblePosition() + "-" + in.getLastVisiblePosition() + "/" + in.getCount() + " h=" + list.getHeight()); }
		list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	@Test
	public void phoneTopUpRecordsPageByTen() throws Exception {
		for (int i = 0; i < 10; i++)
			add("phoneorders", "ordernum", "T2015020100000" + i, "goodsname", "联通话费30元", "userpayphone", "13000000000",
					"payprice", "29.70", "payokamount", "30", "prodisptype", "1", "adddatetime", "2015-02-01T10:00:0" + i,
					"orderstates", "未付款");
		int all = count("phoneorders");
		MyPaymentRecordActivity screen = fromMine(R.id.linearlayout_MyFragement_spphone_details, MyPaymentRecordActivity.class);
		AppRun.waitFor(() -> screen.adapter.getCount() > 0);
		assertEquals(10, screen.adapter.getCount());
		assertTrue(shows(screen.listView, "订单号:T20150201000009"));

		footer(screen.listView).performClick();
		AppRun.waitFor(() -> screen.adapter.getCount() > 10);
		assertEquals(all, screen.adapter.getCount());
		footer(screen.listView).performClick();
		AppRun.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeOrderCancelledOrPaid() throws Exception {
		JsonObject a = add("charges", "tradeno", "R20150301000001", "cardnum", "9100000000004321", "cardtypename", "青年卡",
				"inmoney", "100.00", "tstatus", "0", "arvstatus", "0", "addate", "2015-03-01T09:00:00");
		JsonObject b = add("charges", "tradeno", "R20150301000002", "cardnum", "9100000000004321", "cardtypename", "青年卡",
				"inmoney", "60.00", "tstatus", "0", "arvstatus", "0", "addate", "2015-03-01T10:00:00");
		NewRechargeDetailsActivity screen = fromMine(R.id.linearlayout_MyFragement_recharge_details, NewRechargeDetailsActivity.class);
		AppRun.waitFor(() -> screen.adapter.getCount() > 0);
		assertEquals(count("charges"), screen.adapter.getCount());

		row(screen.listView, "R20150301000002").findViewById(R.id.button_BuyCardDetails_cancle).performClick();
		confirm();
		AppRun.waitFor(() -> !shows(screen.listView, "R20150301000002") && shows(screen.listView, "R20150301000001"));
		assertFalse(AppRun.server.data.getAsJsonArray("charges").contains(b));
		assertTrue(shows(screen.listView, "R20150301000001"));

		// 支付宝替身答未支付: 订单仍未付款
		row(screen.listView, "R20150301000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
		AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0", a.get("tstatus").getAsString());
		try {
			alipayAnswers("resultStatus={9000};memo={};result={}");
			row(screen.listView, "R20150301000001").findViewById(R.id.button_BuyCardDetails_pay).performClick();
			AppRun.waitFor(() -> "1".equals(a.get("tstatus").getAsString()));
			assertEquals("1", a.get("tstatus").getAsString());
			assertEquals("支付成功", dialogText());
		} finally {
			alipayAnswers("resultStatus={4000};memo={未支付};result={}");
		}
	}

	@Test
	public void experienceRecordsRefreshAndPage() throws Exception {
		New_MainEXPDetails_Activity screen = fromMine(R.id.linearlayout_MyFragement_experience, New_MainEXPDetails_Activity.class);
		AppRun.waitFor(() -> screen.listAdapter.getCount() > 0);
		int exp = user().get("experience").getAsInt();
		assertEquals("当前等级: " + (exp < 100 ? 1 : exp < 500 ? 2 : 3) + "级", screen.levelView.getText().toString());
		assertEquals("总经验值：" + exp, screen.allExpView.getText().toString());
		assertEquals(count("exprecords"), screen.listAdapter.getCount());

		for (int i = 0; i < 10; i++)
			add("exprecords", "description", "分享奖励" + i, "exstate", "增加", "experience", "5", "adddate", "2015-03-02T08:00:00");
		pull(screen.listView, 300);
		AppRun.waitFor(() -> shows(screen.listView, "分享奖励9"));
		assertEquals(10, screen.listAdapter.getCount());
		pull(screen.listView, -3000);
		AppRun.waitFor(() -> screen.listAdapter.getCount() > 10);
		assertEquals(count("exprecords"), screen.listAdapter.getCount());
	}

	@Test
	public void coinTransactionsWithTotalsRefreshAndPage() throws Exception {
		New_MainTransDetails_Activity screen = fromMine(R.id.linearlayout_MyFragement_hsb_details, New_MainTransDetails_Activity.class);
		AppRun.waitFor(() -> screen.transAdapter.getCount() > 0);
		assertEquals(user().get("userbalance").getAsString() + "合适币", screen.balanceView.getText().toString());
		assertEquals(count("coinrecords"), screen.transAdapter.getCount());

		for (int i = 0; i < 10; i++)
			add("coinrecords", "description", "购物抵扣" + i, "state", "减少", "amount", "1.00", "adddate", "2015-03-02T08:00:00");
		double in = 0, out = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("coinrecords")) {
			JsonObject r = e.getAsJsonObject();
			if ("U10001".equals(r.get("user_code").getAsString()))
				if ("增加".equals(r.get("state").getAsString()))
					in += r.get("amount").getAsDouble();
				else
					out += r.get("amount").getAsDouble();
		}
		pull(screen.listView, 300);
		AppRun.waitFor(() -> shows(screen.listView, "购物抵扣9"));
		assertEquals(10, screen.transAdapter.getCount());
		assertEquals(String.format("总收入合适币：%.2f", in), screen.totalIncomeView.getText().toString());
		assertEquals(String.format("总支出合适币：%.2f", out), screen.totalExpenseView.getText().toString());
		pull(screen.listView, -3000);
		AppRun.waitFor(() -> screen.transAdapter.getCount() > 10);
		assertEquals(count("coinrecords"), screen.transAdapter.getCount());
	}
}
