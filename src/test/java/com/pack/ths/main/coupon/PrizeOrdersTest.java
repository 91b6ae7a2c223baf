/*
 * Shows the prizes the seeded user has won, reached through the my orders button on the shake
 * screen, and opens their detail screens. Orders come either from buying the goods prize with the
 * PrizeGoodsTest helpers or from won, which adds them straight to the server data. The list shows
 * ten orders per page, and a footer row loads the next page in a background task. loadMore taps
 * that footer and pumps the main looper until a condition holds.
 */
package com.pack.ths.main.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.R;

/** 我摇到的奖品: 分页的列表, 每张券的验证码 (文字和二维码) 和有效期 */
@RunWith(RobolectricTestRunner.class)
public class PrizeOrdersTest {

	@Before
	public void setUp() throws Exception {
		ShakeTest.start();
	}

	@After
	public void tearDown() throws Exception {
		ShakeTest.reset();
	}

	// 服务器上给种子用户加一条已领到的奖品
	static void won(String types, String sname, String sid) {
		// The fields are given as key and value pairs and copied two at a time. The end time lies
		// far ahead, unlike the seeded coupon that ends on 2015-01-31.
		JsonObject o = new JsonObject();
		String[] f = { "uid", "9", "sid", sid, "user_code", "U10001", "types", types, "sname", sname, "svalue", "10",
				"itemid", "1001", "addtime", "2015-02-01T10:00:00", "sttime", "2015-01-01T00:00:00", "edtime",
				"2099-12-31T23:59:59", "description", "", "validcode", "31415926", "validstatus", "0", "ishave", "1" };
		for (int i = 0; i < f.length; i += 2)
			o.addProperty(f[i], f[i + 1]);
		// The suffix is the array size before the add, so consecutive calls get different order
		// numbers.
		o.addProperty("ordernum", "Y2015020100" + AppRun.server.data.getAsJsonObject("shake").getAsJsonArray("orders").size());
		AppRun.server.data.getAsJsonObject("shake").getAsJsonArray("orders").add(o);
	}

	// 摇一摇界面上点"我的订单", 等第一页载入
	static YYY_OrderListActivity orders() throws Exception {
		ShakeTest.open().myOrdersButton.performClick();
		YYY_OrderListActivity list = (YYY_OrderListActivity) AppRun.open(AppRun.nextScreen(YYY_OrderListActivity.class));
		AppRun.waitFor(() -> list.listView.getAdapter() != null);
		return list;
	}

	// 点列表的表尾 "加载更多", 等到 done。任务在后台线程上往列表里加行, 之后才通知列表:
	// 等待时让主线程上的界面刷新 (布局) 跟着请求及时做完, 不落在加行和通知之间
	static void loadMore(YYY_OrderListActivity list, BooleanSupplier done) throws InterruptedException {
		ListAdapter rows = list.listView.getAdapter();
		// The footer is the last adapter position. Its view is built with getView and clicked
		// directly, rather than looked up among the laid-out rows.
		rows.getView(rows.getCount() - 1, null, list.listView).performClick();
		// Allows up to 200 rounds of 50 ms, about ten seconds. Each round moves both the main
		// looper's clock and real time, so the background task and the main-thread work both go
		// on.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Fails when the condition still does not hold after all rounds.
		assertTrue(done.getAsBoolean());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void prizeOrdersShowVerifyCodeAndExpiry() throws Exception {
		// 摇到商品, 用合适币付款
		ShakeTest.only("P3");
		PrizeGoodsTest won = new PrizeGoodsTest();
		YYY_GoodsDetailActivity bought = won.wonGoods();
		PrizeGoodsTest.pay(PrizeGoodsTest.buy(bought), 0, AppRun.PASSWORD);
		AppRun.waitFor(bought::isFinishing);
		YYY_OrderListActivity list = orders();
		// Two orders: the goods just bought and the seeded fuel coupon.
		assertEquals(2, list.orders.size());
		// Child 0 is not an order row; order rows start at child and position 1.
		View goodsRow = list.listView.getChildAt(1);
		View couponRow = list.listView.getChildAt(2);
		assertEquals("未验证", text(goodsRow, R.id.item_yyy_orderlist_Status));
		assertEquals("有效期:2015-01-01~2099-12-31", text(goodsRow, R.id.item_yyy_orderlist_Valdate));
		// The coupon's end date, 2015-01-31, has passed, so its row reads expired and its detail
		// shows the expired stamp. The goods row runs to 2099 and reads unverified.
		assertEquals("已过期", text(couponRow, R.id.item_yyy_orderlist_Status));
		assertEquals("有效期:2015-01-01~2015-01-31", text(couponRow, R.id.item_yyy_orderlist_Valdate));

		list.listView.performItemClick(goodsRow, 1, 1);
		YYY_OrderGoodsDetailsActivity goods = (YYY_OrderGoodsDetailsActivity) AppRun
				.open(AppRun.nextScreen(YYY_OrderGoodsDetailsActivity.class));
		AppRun.waitFor(() -> goods.gName.getText().length() > 0);
		assertEquals("精致洗车一次", goods.gName.getText().toString());
		assertEquals("￥ 30.00 ", goods.valPrice.getText().toString());
		assertEquals("唐山市建设路12号", goods.buAddr.getText().toString());
		// The code shown must be the validcode the server stored for the bought order.
		assertEquals("验证码:" + won.order().get("validcode").getAsString(), goods.verCode.getText().toString());
		assertNotNull(goods.qrImagePic.getDrawable());
		assertEquals(View.GONE, goods.expiredPic.getVisibility());

		list.listView.performItemClick(couponRow, 2, 2);
		YYY_OrderDetailActivity coupon = (YYY_OrderDetailActivity) AppRun.open(AppRun.nextScreen(YYY_OrderDetailActivity.class));
		AppRun.waitFor(() -> coupon.validDateView.getText().length() > 0);
		assertEquals("加油9折优惠券", coupon.goodsNameView.getText().toString());
		assertEquals("有效期:2015-01-01~2015-01-31", coupon.validDateView.getText().toString());
		assertEquals("验证码:58231907", coupon.verCodeView.getText().toString());
		assertNotNull(coupon.qrCodeView.getDrawable());
		assertEquals(View.VISIBLE, coupon.expiredStampView.getVisibility());
	}

	@Test
	public void ordersComeInPagesOfTen() throws Exception {
		// Eleven coin prizes plus the seeded coupon make twelve orders: 10 on the first page, 2 on
		// the second and none after that.
		for (int i = 0; i < 11; i++)
			won("0", "合适币", "P1");
		YYY_OrderListActivity list = orders();
		assertEquals(10, list.orders.size());
		View row = list.listView.getChildAt(1);
		assertEquals("10合适币", text(row, R.id.item_yyy_Orderlist_GoodsName));
		assertEquals("已领取", text(row, R.id.item_yyy_orderlist_Status));
		list.listView.performItemClick(row, 1, 1);
		// A coin prize row has no detail screen, so tapping it only shows a toast.
		assertEquals("暂无详情!", ShadowToast.getTextOfLatestToast());

		loadMore(list, () -> list.orders.size() == 12);
		// Position 11 is the last order, and the seeded coupon comes after the added coin prizes.
		assertEquals("加油9折优惠券", list.orders.get(11).getSname());
		// Loading again with nothing left ends with the "no more" toast.
		loadMore(list, () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
