/*
 * Robolectric tests that drive the mall's purchase flows through the app's screens against the
 * JSON data held in AppRun.server. They check both what the widgets and dialogs show and how the
 * server records change. Most tests go home screen → list → details → buy screen → pay dialog →
 * card chooser; some open the buy screen directly from an Intent built here. Screens are never
 * started by the system: AppRun.nextScreen picks up the Intent a click produced and AppRun.open
 * builds the activity from it, so steps must follow the app's order. Results from the card chooser
 * are handed back by hand with receiveResult.
 */
package com.pack.ths.main.shoppingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;

/** 商城: 零元购、聚合适、超级币囤的商品, 下单和付款, 选付款的卡 (种子用户 U20001, 绑了 A卡和车友卡) */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * lastOrder matches orders by USER while logins use PHONE, so both must belong to the same
	 * seeded account for order lookups to find anything.
	 */
	static final String PHONE = "13800000020";
	static final String USER = "U20001";

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	// 从启动器走到主界面, 点首页某一栏的"更多", 打开它所指的界面
	static <T extends Activity> T fromHome(int more, Class<T> screen) throws Exception {
		// The click only produces an Intent; the activity exists once AppRun.open builds it, and
		// the cast fails with ClassCastException if the opened screen is of another class.
		MainActivity main = AppRun.loggedIn(PHONE);
		main.findViewById(more).performClick();
		return screen.cast(AppRun.open(AppRun.nextScreen(screen)));
	}

	static boolean shows(View v, String text) {
		// True when AppRun.withText finds something under v showing the text, so it searches below
		// v, not only v itself.
		return AppRun.withText(v, text) != null;
	}

	// 正显示着的对话框中最新的一个里的视图
	static View dialogView(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog backwards and skips dismissed ones still in the shadow
		// list, so a field in the top showing dialog wins over an older one with the same id; null
		// when none shows it, which makes callers that click the result throw
		// NullPointerException.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i).findViewById(id);
		return null;
	}

	static String dialogText() {
		View text = dialogView(R.id.textView_dialog_message);
		// Gives "" rather than null when no message dialog is showing, so waitFor conditions can
		// call equals or contains on it without a NullPointerException.
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	// 点列表中该商品的一行
	static void clickGoods(View list, String name) throws InterruptedException {
		// The list fills after loading, so the lookup runs again once the wait succeeds; the
		// lambda's result is not kept.
		AppRun.waitFor(() -> goods(list, name) != null);
		goods(list, name).performClick();
	}

	static View goods(View root, String name) {
		// Depth-first search; a goods-row layout that does not show the name is still searched
		// inside, and the first match in child order is returned.
		if (root.getId() == R.id.Item_GoodsRow_Layout && shows(root, name))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = goods(((ViewGroup) root).getChildAt(i), name);
				if (v != null)
					return v;
			}
		return null;
	}

	// 列表中显示着该文字的一行, 点它
	static void clickRow(ListView list, String text) throws InterruptedException {
		AppRun.waitFor(() -> row(list, text) != null);
		View row = row(list, text);
		// The row is fetched again after the wait; the assertion reports the missing text instead
		// of failing later with a NullPointerException.
		assertNotNull("no row shows " + text, row);
		// getPositionForView supplies the adapter position the item listener expects; the id is
		// passed as 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	static View row(ListView list, String text) {
		// Only attached children are checked, so rows scrolled out of the ListView are not found.
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}

	// 付款窗口里点"支付方式", 在选卡界面选显示该文字的一行, 把结果交回付款的界面
	static void chooseCard(Activity buyer, String text) throws Exception {
		dialogView(R.id.pop_ShoppingPay_Type).performClick();
		// The Intent the click started is kept because receiveResult below matches the result to
		// this request.
		Intent request = AppRun.nextScreen(Activity_PayType_Choose.class);
		Activity_PayType_Choose choose = (Activity_PayType_Choose) AppRun.open(request);
		clickRow(choose.listView, text);
		// Choosing a row must finish the chooser, so its result code and Intent are set before
		// they are read.
		assertTrue(choose.isFinishing());
		// Robolectric does not deliver the chooser's result by itself, so it is passed to the
		// buying screen's onActivityResult here.
		shadowOf(buyer).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	// 在付款窗口输入密码并确定
	static void pay(String password) {
		((EditText) dialogView(R.id.pop_ShoppingPayEditText_PWD)).setText(password);
		// Needs the pay dialog showing; otherwise dialogView gives null and the click throws.
		dialogView(R.id.pop_ShoppingPayButton_Submit).performClick();
	}

	static BigDecimal cardBalance(String number) {
		for (JsonElement e : AppRun.server.data.getAsJsonArray("cards"))
			if (e.getAsJsonObject().get("number").getAsString().equals(number))
				return e.getAsJsonObject().get("balance").getAsBigDecimal();
		// A card number missing from the server data fails the test with that number as message.
		throw new AssertionError(number);
	}

	// 服务器上该用户最新的订单
	static JsonObject lastOrder() {
		// Keeps the last matching entry in array order, so it assumes new orders are appended;
		// null when the user has none.
		JsonObject last = null;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("shoporders"))
			if (USER.equals(e.getAsJsonObject().get("user_code").getAsString()))
				last = e.getAsJsonObject();
		return last;
	}

	@Test
	public void zeroShoppingReservesAndPaysTheDepositByCard() throws Exception {
		Activity_ZeroShopping_Main list = fromHome(R.id.Fragment0_Block1_TextView_More, Activity_ZeroShopping_Main.class);
		AppRun.waitFor(() -> shows(list.listView, "汽车精洗一次"));
		assertTrue(shows(list.listView, "新春零元购"));
		AppRun.help(list, R.id.ZeroShopping_Main_Button_Help);
		clickGoods(list.listView, "汽车精洗一次");

		Activity_ZeroShopping_Details details = (Activity_ZeroShopping_Details) AppRun.open(AppRun.nextScreen(Activity_ZeroShopping_Details.class));
		AppRun.waitFor(() -> "汽车精洗一次".equals(details.nameText.getText().toString()));
		assertEquals("￥80.00", details.marketPriceText.getText().toString());
		assertEquals("预存100元30天\n预存200元60天", details.buyTypeText.getText().toString());
		// 分享签名的商品链接
		details.shareButton.performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		// The check stops at "ts=", so whatever follows it is not compared.
		assertTrue(text, text.contains("/Controllers/sharegoods.aspx?Usercode=" + USER + "&itemid=Z1&type=1&ts="));
		details.getButton.performClick();

		Activity_ZeroShopping_BuyType buy = (Activity_ZeroShopping_BuyType) AppRun.open(AppRun.nextScreen(Activity_ZeroShopping_BuyType.class));
		buy.submitButton.performClick();
		// Submitting before a row is chosen only toasts; no order or pay dialog follows.
		assertEquals("还没有选择购买方式呢!", ShadowToast.getTextOfLatestToast());
		clickRow(buy.listView, "预存200元60天");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		// The order exists as soon as the pay dialog appears, before any payment.
		JsonObject order = lastOrder();
		assertEquals(order.get("ordernum").getAsString(), buy.payTarget);
		assertEquals("200元", ((TextView) dialogView(R.id.pop_ShoppingPay_Money)).getText().toString());

		chooseCard(buy, "9100002001");
		assertEquals("凤凰A卡:卡号9100002001", ((TextView) dialogView(R.id.pop_ShoppingPay_Type)).getText().toString());
		BigDecimal before = cardBalance("9100002001");
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> "您已完成该订单".equals(buy.submitButton.getText().toString()));
		assertEquals("预约成功,可在我的订单查询订单详情", dialogText());
		// The card loses exactly the chosen rule's amount, 200.
		assertEquals(before.subtract(new BigDecimal("200")), cardBalance("9100002001"));
		// This order object was read before paying, so the check passes only if the server updates
		// that same JsonObject in place.
		assertEquals("1", order.get("orderstate").getAsString());
		assertEquals("零元购", order.get("bytype").getAsString());
		assertEquals(1, order.getAsJsonArray("codes").size());
	}

	@Test
	public void getTheRightListsByCategoryAndPaysForTheQuantity() throws Exception {
		Activity_GetTheRight_Main list = fromHome(R.id.Fragment0_Block2_TextView_More, Activity_GetTheRight_Main.class);
		AppRun.waitFor(() -> shows(list.listView, "双人套餐"));
		assertTrue(shows(list.listView, "电影票"));
		AppRun.help(list, R.id.GetTheRight_Main_Button_Help);
		((View) AppRun.withText(list.hListView, "休闲").getParent()).performClick();
		// Filtering to "休闲" leaves one goods item; the all tab brings back both.
		AppRun.waitFor(() -> list.goodsList.size() == 1);
		assertEquals("电影票", list.goodsList.get(0).getName());
		list.allTabView.performClick();
		AppRun.waitFor(() -> list.goodsList.size() == 2);
		clickGoods(list.listView, "双人套餐");

		Activity_GetTheRight_GoodDetails details = (Activity_GetTheRight_GoodDetails) AppRun.open(AppRun.nextScreen(Activity_GetTheRight_GoodDetails.class));
		AppRun.waitFor(() -> "￥68.00".equals(details.priceView.getText().toString()));
		assertEquals("商户名称:老街餐厅", details.buNameView.getText().toString());
		assertEquals("请提前一天预约", details.buyMessageView.getText().toString());
		assertTrue(shows(details.typesGridView, "车友卡"));
		assertTrue(shows(details.typesGridView, "支持退款"));
		details.buyButton.performClick();

		Activity_GetTheRight_BuyType buy = (Activity_GetTheRight_BuyType) AppRun.open(AppRun.nextScreen(Activity_GetTheRight_BuyType.class));
		buy.quantityEdit.setText("3");
		// Total = quantity × unit price: 3 × 68.00 = 204.00.
		assertEquals("合计:￥204.00", buy.totalPriceView.getText().toString());
		// The second goods entry's stock is read before submitting; the later check expects
		// submitting alone to take the 3 units off it.
		int remain = AppRun.server.data.getAsJsonArray("goods").get(1).getAsJsonObject().get("remain").getAsInt();
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		assertEquals("204.00元", ((TextView) dialogView(R.id.pop_ShoppingPay_Money)).getText().toString());
		JsonObject order = lastOrder();
		assertEquals(buy.payKey, order.get("ordernum").getAsString());
		assertEquals(remain - 3, AppRun.server.data.getAsJsonArray("goods").get(1).getAsJsonObject().get("remain").getAsInt());

		chooseCard(buy, "9100002001");
		BigDecimal before = cardBalance("9100002001");
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> "您已完成该订单".equals(buy.submitButton.getText().toString()));
		assertEquals("购买成功,可在我的订单查询订单详情", dialogText());
		assertEquals(before.subtract(new BigDecimal("204")), cardBalance("9100002001"));
		assertEquals("1", order.get("orderstate").getAsString());
		assertEquals(3, order.getAsJsonArray("codes").size());
	}

	@Test
	public void mixedPaymentUsesTheCouponsAndTheCard() throws Exception {
		HSBMixedPaymentMainActivity list = fromHome(R.id.Fragment0_Block3_TextView_More, HSBMixedPaymentMainActivity.class);
		AppRun.waitFor(() -> shows(list.listView, "机油保养"));
		assertTrue(shows(list.hListView, "汽车服务"));
		AppRun.help(list, R.id.HSBMixedPayment_Main_Button_Help);
		clickGoods(list.listView, "机油保养");

		HSBMixedPaymentDetailsActivity details = (HSBMixedPaymentDetailsActivity) AppRun.open(AppRun.nextScreen(HSBMixedPaymentDetailsActivity.class));
		AppRun.waitFor(() -> details.priceView.getText().toString().contains("兑换券"));
		assertEquals("￥20.00+10兑换券", details.priceView.getText().toString());
		// 已售: 总数减剩余
		JsonObject goods = AppRun.server.data.getAsJsonArray("goods").asList().stream().map(JsonElement::getAsJsonObject)
				.filter(g -> "H1".equals(g.get("uid").getAsString())).findFirst().get();
		// Sold count is total minus remain, e.g. total 50 and remain 45 must show "5人购买".
		assertEquals((goods.get("total").getAsInt() - goods.get("remain").getAsInt()) + "人购买", details.salesAmountView.getText().toString());
		details.getButton.performClick();

		HSBMixedPaymentBuyTypeActivity buy = (HSBMixedPaymentBuyTypeActivity) AppRun.open(AppRun.nextScreen(HSBMixedPaymentBuyTypeActivity.class));
		JsonObject user = AppRun.server.user("user_code", USER);
		BigDecimal coupons = user.get("dhq").getAsBigDecimal();
		// Exact double equality, so the screen's coupon balance must equal the server's dhq value
		// exactly.
		AppRun.waitFor(() -> buy.balance == coupons.doubleValue());
		buy.amountEdit.setText("2");
		// Each unit costs ￥20 plus 10 coupons, so 2 units give 40.0 cash plus 20.0 coupons; the
		// pay dialog then shows only the 40.00 cash part.
		assertEquals("￥40.0+20.0兑换券", buy.totalPriceView.getText().toString());
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		JsonObject order = lastOrder();
		assertEquals("币囤", order.get("bytype").getAsString());
		assertEquals("40.00元", ((TextView) dialogView(R.id.pop_ShoppingPay_Money)).getText().toString());

		chooseCard(buy, "9100002001");
		BigDecimal before = cardBalance("9100002001");
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> "您已完成该订单".equals(buy.submitButton.getText().toString()));
		assertEquals(before.subtract(new BigDecimal("40")), cardBalance("9100002001"));
		// The user object was fetched before payment, so this needs the server to change dhq on
		// that same object.
		assertEquals(coupons.subtract(new BigDecimal("20")), user.get("dhq").getAsBigDecimal());
		assertEquals("1", order.get("orderstate").getAsString());
	}

	@Test
	public void anUnboundCardIsBoundWhereThePaymentCardIsChosen() throws Exception {
		Activity_GetTheRight_Main list = fromHome(R.id.Fragment0_Block2_TextView_More, Activity_GetTheRight_Main.class);
		AppRun.waitFor(() -> shows(list.listView, "双人套餐"));
		clickGoods(list.listView, "双人套餐");
		Activity_GetTheRight_GoodDetails details = (Activity_GetTheRight_GoodDetails) AppRun.open(AppRun.nextScreen(Activity_GetTheRight_GoodDetails.class));
		AppRun.waitFor(() -> "￥68.00".equals(details.priceView.getText().toString()));
		details.buyButton.performClick();
		Activity_GetTheRight_BuyType buy = (Activity_GetTheRight_BuyType) AppRun.open(AppRun.nextScreen(Activity_GetTheRight_BuyType.class));
		buy.quantityEdit.setText("1");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);

		// Card choosing is done by hand here, because chooseCard would click a row at once and
		// leave no room for the binding steps.
		dialogView(R.id.pop_ShoppingPay_Type).performClick();
		Intent request = AppRun.nextScreen(Activity_PayType_Choose.class);
		Activity_PayType_Choose choose = (Activity_PayType_Choose) AppRun.open(request);
		// 付款方式 1|1|1|0: A卡, 车友卡, 青年卡; 青年卡还没绑定
		AppRun.waitFor(() -> row(choose.listView, "青年卡") != null);
		assertEquals(Arrays.asList("9100002001", "9100002002", "未绑定"), cardNumbers(choose.listView));
		clickRow(choose.listView, "未绑定");
		((EditText) dialogView(R.id.EditText_dialog_edittext1)).setText("9100002003");
		((EditText) dialogView(R.id.EditText_dialog_edittext2)).setText("11010119880808");
		dialogView(R.id.button_dialog_edittext_true).performClick();
		// A 14-digit ID fails the 15-or-18-digit length check before anything reaches the server;
		// the 18-digit one below passes.
		assertEquals("身份证号码长度应该为15位或18位", ShadowToast.getTextOfLatestToast());
		((EditText) dialogView(R.id.EditText_dialog_edittext2)).setText("110101198808081231");
		dialogView(R.id.button_dialog_edittext_true).performClick();
		AppRun.waitFor(() -> "绑卡成功".equals(dialogText()));
		assertEquals("绑卡成功", dialogText());
		dialogView(R.id.button_dialog_true).performClick();

		// 下拉刷新: 青年卡显示绑定的卡号, 选它回到付款窗口
		AppRun.withText(choose.listView, "下拉刷新").performClick();
		AppRun.waitFor(() -> row(choose.listView, "9100002003") != null);
		clickRow(choose.listView, "9100002003");
		// The chooser's result is delivered by hand, as in chooseCard.
		shadowOf(buy).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("青年卡:卡号9100002003", ((TextView) dialogView(R.id.pop_ShoppingPay_Type)).getText().toString());
	}

	static ArrayList<String> cardNumbers(ListView list) {
		ArrayList<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView number = list.getChildAt(i).findViewById(R.id.item_YYYBuyTypes_ListView_CardNumber_textView);
			// Rows without the card-number view, such as the refresh header, are skipped.
			if (number != null)
				numbers.add(number.getText().toString());
		}
		return numbers;
	}

	// 零元购用车友卡 (余额 10 元) 付 100 元的预存款: 提示余额不足, 可以去充值
	@Test
	public void aShortCardBalanceOffersTheRechargeScreen() throws Exception {
		AppRun.loggedIn(PHONE);
		// Opens the buy screen straight from a built Intent, skipping the list and details
		// screens.
		Activity_ZeroShopping_BuyType buy = (Activity_ZeroShopping_BuyType) AppRun.open(zeroBuyIntent());
		clickRow(buy.listView, "预存100元30天");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		chooseCard(buy, "9100002002");
		BigDecimal before = cardBalance("9100002002");
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> dialogText().contains("换一种支付方式"));
		assertEquals("卡内余额不足\n换一种支付方式或者马上去充值!", dialogText());
		// A failed payment leaves the card balance unchanged.
		assertEquals(before, cardBalance("9100002002"));
		dialogView(R.id.button_dialog_true).performClick();
		// Only relies on AppRun.nextScreen finding an Intent for the recharge screen; the return
		// value is unused.
		AppRun.nextScreen(New_ReChargeCardActivity.class);
	}

	static Intent zeroBuyIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ZeroShopping_BuyType.class);
		// Takes the first goods entry as Z1 and copies each of its rules into a ReservationRule,
		// giving the buy screen the same extras as the flow from the details screen.
		JsonObject z1 = AppRun.server.data.getAsJsonArray("goods").get(0).getAsJsonObject();
		ArrayList<com.pack.model.ReservationRule> rules = new ArrayList<>();
		for (JsonElement e : z1.getAsJsonArray("rules")) {
			com.pack.model.ReservationRule r = new com.pack.model.ReservationRule();
			r.setProAmount(e.getAsJsonObject().get("amount").getAsString());
			r.setProDay(e.getAsJsonObject().get("days").getAsString());
			r.setPayId(e.getAsJsonObject().get("payid").getAsString());
			r.setItemId("Z1");
			rules.add(r);
		}
		// The payment flags are split on a literal "|", e.g. "1|1|1|0" gives ["1","1","1","0"];
		// the extra keys must match, spelling included, what the buy screen reads.
		intent.putStringArrayListExtra("PaymentArray", new ArrayList<>(Arrays.asList(z1.get("payment").getAsString().split("\\|"))));
		intent.putParcelableArrayListExtra("ReservetionRules", rules);
		intent.putExtra("UID", "Z1");
		intent.putExtra("BusName", "洁车坊");
		intent.putExtra("BusAddr", "北京朝阳区路1号");
		intent.putExtra("GoodsName", "汽车精洗一次");
		return intent;
	}

	static Intent rightBuyIntent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GetTheRight_BuyType.class);
		// Flags "1,1,1,0"; the coin-only test uses "0,0,0,1".
		intent.putStringArrayListExtra("PaymentArray", new ArrayList<>(Arrays.asList("1", "1", "1", "0")));
		intent.putExtra("UID", "J1");
		intent.putExtra("BusName", "老街餐厅");
		intent.putExtra("GoodsName", "双人套餐");
		intent.putExtra("BusAddr", "北京朝阳区路2号");
		intent.putExtra("GoodsPrice", "68.00");
		return intent;
	}

	// 数量为空或为 0 时不下单; 密码错误时可以重输, 重输后付款
	@Test
	public void quantityAndPasswordAreChecked() throws Exception {
		AppRun.loggedIn(PHONE);
		Activity_GetTheRight_BuyType buy = (Activity_GetTheRight_BuyType) AppRun.open(rightBuyIntent());
		// May be null when the user has no orders; assertEquals below handles that and checks no
		// order was added by the rejected submits.
		JsonObject before = lastOrder();
		buy.submitButton.performClick();
		assertEquals("购买数量不能为空!", ShadowToast.getTextOfLatestToast());
		buy.quantityEdit.setText("0");
		buy.submitButton.performClick();
		assertEquals("购买数量不能为'0'!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, lastOrder());

		buy.quantityEdit.setText("1");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		chooseCard(buy, "9100002001");
		// A five-digit password only gets a toast; "654321" gets through to the server's "支付密码错误"
		// dialog.
		pay("12345");
		assertEquals("请输入正确的登录密码!", ShadowToast.getTextOfLatestToast());
		pay("654321");
		AppRun.waitFor(() -> "支付密码错误".equals(dialogText()));
		dialogView(R.id.button_dialog_true).performClick();
		// After the error dialog is closed, the pay dialog's password field must show again for
		// the retry.
		AppRun.waitFor(() -> dialogView(R.id.pop_ShoppingPayEditText_PWD) != null);
		pay(AppRun.PASSWORD);
		AppRun.waitFor(() -> "您已完成该订单".equals(buy.submitButton.getText().toString()));
		assertEquals("1", lastOrder().get("orderstate").getAsString());
	}

	// 返回键: 订单未生成时问是否放弃, 已生成时提示 15 分钟内支付, 可继续支付
	@Test
	public void leavingTheBuyScreenAsksFirst() throws Exception {
		AppRun.loggedIn(PHONE);
		Activity_GetTheRight_BuyType buy = (Activity_GetTheRight_BuyType) AppRun.open(rightBuyIntent());
		buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("订单尚未生成,返回后需重新下单,确定返回?", dialogText());
		dialogView(R.id.button_dialog_true).performClick();
		// The true button on the not-yet-ordered prompt leaves the screen open here, while after
		// an order exists the same button finishes it.
		assertTrue(!buy.isFinishing());

		buy.quantityEdit.setText("1");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> buy.payDialog != null);
		buy.payDialog.dismiss();
		buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("订单已生成,请您在15分钟内支付,返回后可在我的订单中查询", dialogText());
		// Dismissing the "order generated" prompt brings the pay dialog back.
		dialogView(R.id.button_DoubleButton_dialog_dismiss).performClick();
		assertTrue(buy.payDialog.isShowing());

		buy.payDialog.dismiss();
		buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogView(R.id.button_dialog_true).performClick();
		assertTrue(buy.isFinishing());
	}

	// 只用合适币的商品: 余额够时输密码付款, 合适币减少并记一笔明细
	@Test
	public void coinOnlyGoodsArePaidWithThePassword() throws Exception {
		AppRun.loggedIn(PHONE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HSBMixedPaymentBuyTypeActivity.class);
		intent.putStringArrayListExtra("PaymentArray", new ArrayList<>(Arrays.asList("0", "0", "0", "1")));
		intent.putExtra("UID", "H2");
		intent.putExtra("BusName", "汽修一店");
		intent.putExtra("GoodsName", "玻璃水");
		intent.putExtra("BusAddr", "北京朝阳区路4号");
		// Price 0 and pbamount 5 make the goods coin-only: 3 units × 5 = 15.0 coins.
		intent.putExtra("GoodsPrice", "0");
		intent.putExtra("pbamount", "5");
		HSBMixedPaymentBuyTypeActivity buy = (HSBMixedPaymentBuyTypeActivity) AppRun.open(intent);
		JsonObject user = AppRun.server.user("user_code", USER);
		BigDecimal coins = user.get("userbalance").getAsBigDecimal();
		AppRun.waitFor(() -> buy.balance == coins.doubleValue());
		int records = AppRun.server.data.getAsJsonArray("coinrecords").size();
		buy.amountEdit.setText("3");
		buy.submitButton.performClick();
		AppRun.waitFor(() -> dialogView(R.id.Dialog_YYYPayEditText_PWD) != null);
		assertEquals("需要支付15.0合适币", ((TextView) dialogView(R.id.Dialog_YYYPay_DialogMessages)).getText().toString());
		((EditText) dialogView(R.id.Dialog_YYYPayEditText_PWD)).setText(AppRun.PASSWORD);
		dialogView(R.id.button_YYYPay_dialog_true).performClick();
		AppRun.waitFor(() -> "您已完成该订单".equals(buy.submitButton.getText().toString()));
		assertEquals(coins.subtract(new BigDecimal("15")), user.get("userbalance").getAsBigDecimal());
		// A successful coin payment adds exactly one coin record.
		assertEquals(records + 1, AppRun.server.data.getAsJsonArray("coinrecords").size());
	}
}
