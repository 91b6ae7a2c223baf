/*
 * Drives the shake lottery screen against the server data and provides static helpers that the
 * prize tests reuse. start registers an accelerometer before the app starts. reset reloads
 * seed.json to restore the shake data, cards, charges, coin records and the seeded user's coins
 * and vouchers. only sets which prize has stock, shake sends three accelerometer readings,
 * shakeAndWin waits for the result popup, and confirm taps the latest alert once it shows the
 * expected text. The tests cover free and paid shakes, claiming coins, coupons and vouchers, and
 * the used-up and maintenance cases.
 */
package com.pack.ths.main.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pack.AppRun;
import com.pack.stubserver.BackendServer;
import com.pack.ths.main.R;

/** 摇一摇: 从首页功能格进入, 摇手机 (加速度传感器) 向服务器抽奖, 领奖 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() throws Exception {
		reset();
	}

	// 手机有加速度传感器; 服务器上是种子数据
	static void start() throws Exception {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// The sensor is added before the app starts, so the shake screen finds a default
		// accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppRun.start();
		// reset runs after start, so every test begins from the seed values.
		reset();
	}

	// 把这里的测试改过的数据恢复成种子里的 (活动, 奖品库存, 摇奖订单, 用户的合适币和兑换券, 卡, 充值, 合适币明细)
	static void reset() throws Exception {
		JsonObject seed;
		// The seed is parsed again on each call, so the elements put into the server data are
		// fresh and later edits cannot carry into the next reset.
		try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		// These whole lists are replaced. For the shake object below, only the keys in the seed
		// are replaced, and any other keys stay.
		for (String list : new String[] { "cards", "charges", "coinrecords" })
			AppRun.server.data.add(list, seed.get(list));
		for (String key : seed.getAsJsonObject("shake").keySet())
			AppRun.server.data.getAsJsonObject("shake").add(key, seed.getAsJsonObject("shake").get(key));
		JsonObject user = user();
		// shakedate and dhq are removed first, so a seed user without dhq ends up without it.
		// userbalance and dhq are copied back only when the seed user, matched by user_code, has
		// them.
		user.remove("shakedate");
		user.remove("dhq");
		for (JsonElement u : seed.getAsJsonArray("users"))
			if (u.getAsJsonObject().get("user_code").equals(user.get("user_code")))
				for (String key : new String[] { "userbalance", "dhq" })
					if (u.getAsJsonObject().has(key))
						user.add(key, u.getAsJsonObject().get(key));
	}

	static JsonObject user() {
		return AppRun.server.user("user_code", "U10001");
	}

	// 奖品库里只有 uid 这一种奖品还有库存
	static void only(String uid) {
		for (JsonElement e : AppRun.server.data.getAsJsonObject("shake").getAsJsonArray("prizes"))
			e.getAsJsonObject().addProperty("stock", uid.equals(e.getAsJsonObject().get("uid").getAsString()) ? 5 : 0);
	}

	// 摇手机: x 方向的加速度来回大幅变化
	static void shake() throws InterruptedException {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// x swings 0, 60, 0 while z holds 9.8. Each step moves the Robolectric clock and real time
		// by 60 ms, so both the uptime clock and the event timestamps advance between readings.
		for (float x : new float[] { 0, 60, 0 }) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(60));
			Thread.sleep(60);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 9.8f }).setTimestamp(System.nanoTime()).build());
		}
	}

	// 从启动器到主界面, 点首页功能格里的"摇一摇", 等次数和余额载入
	static YYY_FirstActivity open() throws Exception {
		// Reaches the main screen through loggedIn and taps the shake cell in the home grid.
		AppRun.homeMenu(AppRun.loggedIn(), "摇一摇");
		YYY_FirstActivity shake = (YYY_FirstActivity) AppRun.open(AppRun.nextScreen(YYY_FirstActivity.class));
		// Both texts are filled only after the free count and the balance have been loaded.
		AppRun.waitFor(() -> shake.freeCountView.getText().length() > 0 && shake.balanceView.getText().length() > 0);
		return shake;
	}

	// 摇手机, 等结果弹出
	static View shakeAndWin() throws InterruptedException {
		// The previous popup is recorded so the wait sees a new popup and not one left over from
		// an earlier shake.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shake();
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p.getContentView();
	}

	@Test
	public void shakeWinsCoinsAndClaimsThem() throws Exception {
		only("P1");
		YYY_FirstActivity shake = open();
		assertEquals("今日还可以免费摇2次", shake.freeCountView.getText().toString());
		assertEquals("剩余35.5合适币", shake.balanceView.getText().toString());
		// The first entry of request carries a message that names the seeded fuel coupon.
		assertTrue(shake.request.get(0).message.contains("加油9折优惠券"));
		// 关掉声音, 再打开
		shake.soundIcon.performClick();
		assertEquals(R.drawable.image_icon_yyy_nosound, shadowOf(shake.soundIcon.getDrawable()).getCreatedFromResId());
		assertEquals("false", shake.preferences.getUserValue(shake, "isSound"));
		shake.soundIcon.performClick();
		assertEquals(R.drawable.image_icon_yyy_sound, shadowOf(shake.soundIcon.getDrawable()).getCreatedFromResId());

		View won = shakeAndWin();
		// Each free shake lowers the count, from 2 to 1 here.
		assertEquals("今日还可以免费摇1次", shake.freeCountView.getText().toString());
		assertEquals("恭喜摇到10合适币", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsName)).getText().toString());
		won.findViewById(R.id.PopWindow_YYY_Btn_Cancle).performClick();
		AppRun.waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
		// 35.50 + 10 claimed coins = 45.50.
		assertEquals("45.50", user().get("userbalance").getAsString());
	}

	@Test
	public void wonCouponShowsItsDetailsAndIsClaimed() throws Exception {
		only("P5");
		YYY_FirstActivity shake = open();
		View won = shakeAndWin();
		assertEquals("今日还可以免费摇1次", shake.freeCountView.getText().toString());
		assertEquals("加油9折优惠券", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsName)).getText().toString());
		assertEquals("有效期2015-01-01~2099-12-31", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsDes)).getText().toString());
		won.findViewById(R.id.PopWindow_YYY_Btn_Cancle).performClick();

		Intent request = AppRun.nextScreen(YYY_CouponDetailActivity.class);
		YYY_CouponDetailActivity coupon = (YYY_CouponDetailActivity) AppRun.open(request);
		AppRun.waitFor(() -> coupon.validDate.getText().length() > 0);
		assertEquals("加油9折优惠券", coupon.gameName.getText().toString());
		assertEquals("有效期:2015-01-01~2099-12-31", coupon.validDate.getText().toString());
		assertTrue(coupon.description.getText().toString().startsWith("单次加油满200元可用"));
		coupon.getButton.performClick();
		AppRun.waitFor(coupon::isFinishing);
		assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
		JsonObject order = order(request.getStringExtra("OrderNum"));
		assertEquals("1", order.get("ishave").getAsString());
		// Claiming gives the order an eight-character validcode.
		assertEquals(8, order.get("validcode").getAsString().length());
		// 回到摇一摇, 中奖名单刷新
		shake.request.clear();
		shadowOf(shake).receiveResult(request, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());
		AppRun.waitFor(() -> !shake.request.isEmpty());
	}

	// 今天的免费次数已用完
	static void freeUsedUp() {
		// Today's shakedate with shakesused at 2 uses up both of the day's free shakes that the
		// screen shows at the start.
		user().addProperty("shakedate", java.time.LocalDate.now().toString());
		user().addProperty("shakesused", 2);
	}

	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert has been shown, so confirm can keep polling before any
		// dialog exists.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textView_dialog_message)).getText().toString();
	}

	// 等对话框显示 text, 点它的确定键
	static void confirm(String text) throws InterruptedException {
		// The text is checked again after the wait so that a failure shows the text actually
		// displayed.
		AppRun.waitFor(() -> text.equals(alert()));
		assertEquals(text, alert());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
	}

	@Test
	public void paidShakeAsksFirstAndNeedsCoins() throws Exception {
		only("P4");
		freeUsedUp();
		user().addProperty("userbalance", "7.00");
		YYY_FirstActivity shake = open();
		assertEquals("今日还可以免费摇0次", shake.freeCountView.getText().toString());
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shake();
		confirm("免费抽奖次数已用完,\n继续抽奖需花费5.0合适币");
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		// The paid shake costs 5.0 coins: 7.00 - 5.00 = 2.00.
		assertEquals("2.00", user().get("userbalance").getAsString());
		// 没摇到: 点"确定"后余额刷新, 可以再摇
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.PopWindow_Btn_NullResult).performClick();
		AppRun.waitFor(() -> "剩余2.0合适币".equals(shake.balanceView.getText().toString()));
		shake();
		confirm("免费抽奖次数已用完,\n继续抽奖需花费5.0合适币");
		// 2.00 is less than the 5.0 cost, so the shake is refused and the balance stays at 2.00.
		AppRun.waitFor(() -> "合适币余额不足".equals(alert()));
		assertEquals("2.00", user().get("userbalance").getAsString());
	}

	@Test
	public void noShakingWhenFreeShakesAreUsedUpOrTheActivityIsOver() throws Exception {
		// With nums set to "1" and the free shakes used up, the shake is refused outright and the
		// screen closes.
		AppRun.server.data.getAsJsonObject("shake").addProperty("nums", "1");
		freeUsedUp();
		YYY_FirstActivity shake = open();
		shake();
		confirm("免费次数已用完,请明天再来尝试!");
		assertTrue(shake.isFinishing());

		// With state "1" the maintenance alert appears as soon as the screen opens, before any
		// shake.
		AppRun.server.data.getAsJsonObject("shake").addProperty("state", "1");
		AppRun.homeMenu(AppRun.loggedIn(), "摇一摇");
		AppRun.open(AppRun.nextScreen(YYY_FirstActivity.class));
		confirm("系统维护中请稍候再试!");
	}

	@Test
	public void nothingWonThenAVoucherClaimed() throws Exception {
		only("P4");
		YYY_FirstActivity shake = open();
		// With only P4 in stock, the result popup offers the NullResult button, and tapping it
		// closes the popup.
		shakeAndWin().findViewById(R.id.PopWindow_Btn_NullResult).performClick();
		// The stock switches to P2 between shakes, so the second shake wins the voucher.
		only("P2");
		View won = shakeAndWin();
		assertEquals("恭喜摇到兑换券", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsName)).getText().toString());
		assertEquals("今日还可以免费摇0次", shake.freeCountView.getText().toString());
		// Reads the voucher count before claiming, or 0 when the user has no dhq, so the check
		// below expects one more.
		double vouchers = user().has("dhq") ? user().get("dhq").getAsDouble() : 0;
		won.findViewById(R.id.PopWindow_YYY_Btn_Cancle).performClick();
		AppRun.waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(vouchers + 1, user().get("dhq").getAsDouble(), 0.001);
	}

	static JsonObject order(String orderNum) {
		// Finds the shake order by ordernum and fails with an AssertionError if none matches.
		for (JsonElement e : AppRun.server.data.getAsJsonObject("shake").getAsJsonArray("orders"))
			if (orderNum.equals(e.getAsJsonObject().get("ordernum").getAsString()))
				return e.getAsJsonObject();
		throw new AssertionError("no order " + orderNum);
	}
}
