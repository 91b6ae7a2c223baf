/*
 * Drives the discover tab's screens end to end under Robolectric. Each test starts the app with
 * AppRun, reaches a screen through fromDiscover or buyForm, acts on its views, and checks both the
 * UI and AppRun.server.data. The JSON lists there are read and changed in place by helpers such as
 * bind, unbind and giveVouchers. Several assertions re-read an object fetched before the action,
 * so they expect the server to update that same object. The user-scoped helpers all work on the
 * seed user U10001.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayAnswer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.foundation.PerfectInfomationActivity;
import com.pack.tool.http.AppSettings;
import com.pack.tool.pulllist.PullToRefreshListView;

/** 发现页的各项: 从启动器走到主界面, 点发现页的一项, 再按应用自己的跳转走下去 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	// 从启动器走到主界面, 在发现页点一项, 打开它所指的界面
	static <T extends Activity> T fromDiscover(int item, Class<T> screen) throws Exception {
		// Index 1 of the bottom radio group is the discover tab. The item is looked up only after
		// waiting, because it has to exist before it can be clicked.
		MainActivity main = AppRun.loggedIn();
		((RadioButton) ((RadioGroup) main.findViewById(R.id.Main_RadioGroup_BottomMenu)).getChildAt(1)).performClick();
		AppRun.waitFor(() -> main.findViewById(item) != null);
		main.findViewById(item).performClick();
		// The cast throws if the next screen opened is of a different class than the one
		// requested.
		return screen.cast(AppRun.open(AppRun.nextScreen(screen)));
	}

	// 列表中显示着该文字的一行
	static View row(ListView list, String text) {
		// Only rows that are currently laid out as children are scanned, so a row scrolled out of
		// view is not found.
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppRun.withText(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	// 服务器上 list 中 key 为 value 的一条
	static JsonObject find(String list, String key, String value) {
		// Compares the field as a string and returns the first match only.
		for (JsonElement e : AppRun.server.data.getAsJsonArray(list))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		throw new AssertionError("no " + value + " in " + list);
	}

	// 服务器上 list 的最后一条 (新加的)
	static JsonObject last(String list) {
		JsonArray all = AppRun.server.data.getAsJsonArray(list);
		// Relies on new records being appended. An empty list makes get(-1) throw.
		return all.get(all.size() - 1).getAsJsonObject();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	// 列表的表尾 ("加载更多")
	static View footer(ListView list) {
		// A HeaderViewListAdapter places footers after the items, so the last position is the
		// footer.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(a.getCount() - 1, null, list);
	}

	// 点下拉刷新列表里显示着该文字的一行
	static void clickRow(PullToRefreshListView list, String text) {
		// The pull-to-refresh widget's first child is the ListView that holds the rows.
		ListView inner = (ListView) list.getChildAt(0);
		View row = row(inner, text);
		int position = inner.getPositionForView(row);
		inner.performItemClick(row, position, inner.getItemIdAtPosition(position));
	}

	// 在下拉刷新列表上拉动 (dy > 0 下拉, < 0 先滚到底再上拉) 后松手
	static void pull(PullToRefreshListView list, float dy) throws InterruptedException {
		ListView inner = (ListView) list.getChildAt(0);
		if (dy < 0) {
			// 表尾不可选, 选最后一行
			inner.setSelection(inner.getCount() - 2);
			// Waits until the list has scrolled and the footer is the last visible position, so
			// the upward drag starts at the bottom.
			AppRun.waitFor(() -> inner.getFirstVisiblePosition() > 0 && inner.getLastVisiblePosition() == inner.getCount() - 1);
		}
		// The drag starts near the top for a pull down and lower for a pull up. With dy = -300 the
		// finger moves 400, 325, 250, 175, 100 and is lifted at 100.
		float y = dy > 0 ? 10 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	// 应用最近发出的某个动作的意图 (跳过其它的)
	static Intent started(String action) {
		// Consumes the started-activity queue, so intents skipped here are no longer available to
		// later reads.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!action.equals(i.getAction()))
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i;
	}

	// 最近弹出的提示框的文字
	static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.textView_dialog_message)).getText().toString();
	}

	// 种子用户在服务器上的记录
	static JsonArray mine(String list, String key, String value) {
		// Returns a new array of the matching elements, so callers can remove them from the server
		// list while iterating over this array.
		JsonArray rows = new JsonArray();
		for (JsonElement e : AppRun.server.data.getAsJsonArray(list))
			if ("U10001".equals(e.getAsJsonObject().get("user_code").getAsString())
					&& e.getAsJsonObject().get(key).getAsString().equals(value))
				rows.add(e);
		return rows;
	}

	// 服务器上种子用户没有绑这一类卡
	static void unbind(String type) {
		// Iterates over the array from mine() rather than bindcards itself, so removing entries
		// does not disturb the loop.
		for (JsonElement e : mine("bindcards", "card_type", type))
			AppRun.server.data.getAsJsonArray("bindcards").remove(e);
	}

	// 服务器上种子用户绑了这张卡
	static void bind(String type, String number) {
		// Clearing the type first leaves exactly one card of that type for the seed user.
		unbind(type);
		JsonObject b = new JsonObject();
		b.addProperty("user_code", "U10001");
		b.addProperty("card_type", type);
		b.addProperty("card_number", number);
		AppRun.server.data.getAsJsonArray("bindcards").add(b);
	}

	// 种子用户的经验
	static int experience() {
		return find("users", "user_code", "U10001").get("experience").getAsInt();
	}

	// 服务器上给种子用户补足 n 张未使用的兑换券
	static void giveVouchers(int n) {
		// Adds only the shortfall: with 3 unused vouchers and n = 5 it adds 2, and with 5 or more
		// it adds none.
		while (vouchers() < n) {
			JsonObject p = new JsonObject();
			p.addProperty("user_code", "U10001");
			p.addProperty("propid", "1");
			p.addProperty("adddatetime", "2015-02-01 08:00:00");
			p.addProperty("propstate", "未使用");
			p.addProperty("gettype", "签到奖励");
			AppRun.server.data.getAsJsonArray("userprops").add(p);
		}
	}

	// 种子用户未使用的兑换券张数
	static int vouchers() {
		int n = 0;
		// Only propid "1" rows in the unused state are counted. Used vouchers stay in the list.
		for (JsonElement e : mine("userprops", "propid", "1"))
			if ("未使用".equals(e.getAsJsonObject().get("propstate").getAsString()))
				n++;
		return n;
	}

	@Test
	public void buyCardFromListToPayment() throws Exception {
		JsonObject card = find("buycards", "uid", "1");
		// Stock is read before ordering so that the decrement can be checked on the same object
		// afterwards.
		int stock = card.get("cardstock").getAsInt();
		NewDiscover_BuyCardActivity list = fromDiscover(R.id.linearlayout_discver_buy_card, NewDiscover_BuyCardActivity.class);
		// Requires more than one child as well as the named row, so the check does not run against
		// a half-filled list.
		AppRun.waitFor(() -> list.listView.getChildCount() > 1 && AppRun.withText(list.listView, "凤凰A卡") != null);
		assertTrue(AppRun.withText(list.listView, "剩余:" + stock + "张") != null);
		row(list.listView, "凤凰A卡").findViewById(R.id.Item_BuyCrad_CardInfo_Linearlayout).performClick();

		// 服务信息: 四栏各自折叠
		NewDiscover_BuyCard_CardInfoActivity info = (NewDiscover_BuyCard_CardInfoActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_CardInfoActivity.class));
		AppRun.waitFor(() -> info.goodsOnlySeeView.getText().length() > 0);
		assertEquals(card.get("cardintro").getAsString(), info.goodsOnlySeeView.getText().toString());
		assertEquals(card.get("usemethod").getAsString(), info.useOnlySeeView.getText().toString());
		// Two sections are clicked and one is left alone; the asserts check that each section
		// toggles on its own.
		info.goodsInfoLayout.performClick();
		info.buyInfoLayout.performClick();
		assertEquals(View.GONE, info.goodsOnlySeeView.getVisibility());
		assertEquals(View.GONE, info.buyOnlySeeView.getVisibility());
		assertEquals(View.VISIBLE, info.useOnlySeeView.getVisibility());
		info.buyButton.performClick();

		// 办卡资料: 快递到路北区, 卡费加快递费
		NewDiscover_BuyCard_BuyActivity buy = (NewDiscover_BuyCard_BuyActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_BuyActivity.class));
		AppRun.waitFor(() -> buy.placeList.size() > 0);
		buy.getTypeGroup.check(R.id.GetType_buycard_radio1);
		// Choosing delivery loads the area asynchronously, and the total then adds the shipping
		// fee: 20.00 + 5.00 = 25.00.
		AppRun.waitFor(() -> "路北区".equals(buy.deliveryArea));
		assertEquals("卡费:￥20.00\t快递费:￥5.00\t合计:￥25.00", buy.totalText.getText().toString());
		type(buy, R.id.editText_AirCard_Message_UName, "张三");
		type(buy, R.id.editText_AirCard_Message_PhoneNum, "138 0000 0001");
		type(buy, R.id.editText_AirCard_Message_UIDNum, "110101199003071233");
		type(buy, R.id.editText_AirCard_Message_UPSW, "123456");
		type(buy, R.id.editText_AirCard_Message_UREPSW, "123456");
		type(buy, R.id.editText_AirCard_address, "新华道1号");
		buy.submitButton.performClick();

		// 订单: 服务器上是未付款的一张单, 库存少一张; 支付宝替身答未支付
		NewDiscover_BuyCard_OrderPayActivity pay = (NewDiscover_BuyCard_OrderPayActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_OrderPayActivity.class));
		JsonObject order = last("cardorders");
		assertEquals(order.get("ordernum").getAsString(), pay.orderNoView.getText().toString());
		assertEquals("25.00", pay.totalView.getText().toString());
		assertEquals("25.00", order.get("alipayfee").getAsString());
		assertEquals("路北区新华道1号", order.get("mailaddress").getAsString());
		assertEquals("0", order.get("dostate").getAsString());
		// The card object was fetched before ordering, so this checks the server's in-place stock
		// change.
		assertEquals(stock - 1, card.get("cardstock").getAsInt());
		pay.submitButton.performClick();
		AppRun.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A failed payment leaves the order in state "0".
		assertEquals("0", order.get("dostate").getAsString());
	}

	@Test
	public void bindCardByNumberAndIdNumber() throws Exception {
		// Type 03 starts unbound and type 02 starts bound, so the list shows one card with a bound
		// number and one without.
		unbind("03");
		bind("02", "9100001234");
		NewDiscover_TieCardActivity tie = fromDiscover(R.id.linearlayout_discver_tie_card, NewDiscover_TieCardActivity.class);
		AppRun.waitFor(() -> tie.cards.size() > 0 && AppRun.withText(tie.cardListView, "车友卡") != null);
		assertEquals(AppRun.server.data.getAsJsonObject("cashout").get("remarks").getAsString(), tie.tipsView.getText().toString());
		assertEquals("1", tie.selectedId);
		assertTrue(AppRun.withText(tie.cardListView, "已绑定卡号\t9100001234") != null);
		clickRow(tie.cardListView, "车友卡");

		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext1)).setText("9100005678");
		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext2)).setText("110101199003071233");
		dialog.findViewById(R.id.button_dialog_edittext_true).performClick();
		AppRun.waitFor(() -> AppRun.withText(tie.cardListView, "9100005678") != null);
		// The server must now hold the new number for the seed user's type 03 binding.
		assertEquals("绑卡成功", dialogText());
		assertEquals("9100005678", mine("bindcards", "card_type", "03").get(0).getAsJsonObject().get("card_number").getAsString());
	}

	@Test
	public void cashOutWithVouchersThenShare() throws Exception {
		// At least five vouchers are needed for the five spent below.
		giveVouchers(5);
		bind("02", "9100001234");
		int vouchers = vouchers();
		JsonObject card = find("cards", "number", "9100001234");
		double balance = card.get("balance").getAsDouble();
		NewDiscover_TieCardActivity tie = fromDiscover(R.id.linearlayout_discver_tie_card, NewDiscover_TieCardActivity.class);
		AppRun.waitFor(() -> AppRun.withText(tie.cardListView, "凤凰A卡") != null);
		clickRow(tie.cardListView, "凤凰A卡");
		Newdiscover_CashDetailsActivity cash = (Newdiscover_CashDetailsActivity) AppRun.open(
				AppRun.nextScreen(Newdiscover_CashDetailsActivity.class));
		AppRun.waitFor(() -> cash.cardNumberView.getText().length() > 0);
		assertEquals("9100001234(凤凰A卡)", cash.cardNumberView.getText().toString());
		int level = 0;
		// Keeps the last level in array order whose exp threshold is reached. With thresholds 0,
		// 100 and 500 and experience 300, the level at 100 wins.
		for (JsonElement e : AppRun.server.data.getAsJsonArray("levels"))
			if (e.getAsJsonObject().get("exp").getAsInt() <= experience())
				level = e.getAsJsonObject().get("level").getAsInt();
		assertTrue(cash.userLevelView.getText().toString().startsWith("Lv" + level + "(可提现"));
		assertEquals(vouchers + "个兑换券", cash.userPropNumberView.getText().toString());

		cash.propNumberInput.setText("5");
		cash.agreeCheckBox.performClick();
		cash.okButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("使用兑换券\t5张", ((TextView) dialog.findViewById(R.id.textView_et_tv_propnumber)).getText().toString());
		((TextView) dialog.findViewById(R.id.EditText_dialog_ev_tv_loginpw)).setText(AppRun.PASSWORD);
		dialog.findViewById(R.id.button_dialog_edittext_true).performClick();
		AppRun.waitFor(() -> "提现成功,本次提现5元".equals(dialogText()));
		assertEquals("提现成功,本次提现5元", dialogText());
		// Spending five vouchers takes five from the count and adds 5 to the card balance.
		assertEquals(vouchers - 5, vouchers());
		assertEquals(balance + 5, card.get("balance").getAsDouble(), 0.001);
		assertEquals("5", last("cashouts").get("amount").getAsString());

		// Dismissing the success dialog starts the share. The chooser wraps the actual send intent
		// in EXTRA_INTENT.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_DoubleButton_dialog_dismiss).performClick();
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我又在合适币提现了5元。 "));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("amount=5&"));
		NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Sharing finishes asynchronously and posts a notification, so the test waits for it.
		AppRun.waitFor(() -> shadowOf(notices).size() > 0);
		assertEquals("分享完成", shadowOf(notices).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void ownRankThenPrivilegesPageByPageThenDetails() throws Exception {
		NewMy_RankPrivilegeActivity rank = fromDiscover(R.id.textView_discover_Rank_privilege, NewMy_RankPrivilegeActivity.class);
		AppRun.waitFor(() -> rank.userNameView.getText().length() > 0);
		JsonObject own = null;
		// Picks the rank whose experience range contains the user's experience. If ranges overlap,
		// the last one wins.
		for (JsonElement e : AppRun.server.data.getAsJsonArray("ranks"))
			if (e.getAsJsonObject().get("StartExperience").getAsInt() <= experience()
					&& experience() <= e.getAsJsonObject().get("EndExperience").getAsInt())
				own = e.getAsJsonObject();
		assertEquals("我的等级:\t" + own.get("RuleName").getAsString() + "\t\t当前经验:\t" + experience(),
				rank.userNameView.getText().toString());
		assertEquals(own.getAsJsonArray("PrivList").size(), rank.gridView.getAdapter().getCount());
		rank.moreButton.performClick();

		NewMy_MoreRankPrivilegeActivity more = (NewMy_MoreRankPrivilegeActivity) AppRun.open(
				AppRun.nextScreen(NewMy_MoreRankPrivilegeActivity.class));
		AppRun.waitFor(() -> more.pagerAdapter != null && more.pagerAdapter.getItem(0).getView() != null);
		assertEquals(2, more.pagerAdapter.getCount());
		assertTrue(AppRun.withText(more.pagerAdapter.getItem(0).getView(), "青铜特权") != null);
		more.viewPager.setCurrentItem(1);
		AppRun.waitFor(() -> more.pagerAdapter.getItem(1).getView() != null
				&& AppRun.withText(more.pagerAdapter.getItem(1).getView(), "钻石特权") != null);
		// No alert dialog has appeared up to this point in the paging.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		((View) AppRun.withText(more.pagerAdapter.getItem(1).getView(), "钻石特权").getParent()).performClick();

		NewMy_RankPrivilegeInfoActivity info = (NewMy_RankPrivilegeInfoActivity) AppRun.open(
				AppRun.nextScreen(NewMy_RankPrivilegeInfoActivity.class));
		AppRun.waitFor(() -> info.userNameView.getText().length() > 0);
		assertEquals("钻石特权", info.titleView.getText().toString());
		assertEquals("特权所需经验:\t2000 - 999999", info.userNameView.getText().toString());
		assertEquals(4, info.gridView.getAdapter().getCount());
	}

	@Test
	public void propsThenRecordsUnusedPagedAndUsed() throws Exception {
		// Eleven unused vouchers exceed the first page of ten, so a second page has to load.
		giveVouchers(11);
		int unused = vouchers();
		// Used is every propid "1" record minus the unused ones.
		int used = mine("userprops", "propid", "1").size() - unused;
		New_MyProps_Activity props = fromDiscover(R.id.linearlayout_discover_own_prop, New_MyProps_Activity.class);
		AppRun.waitFor(() -> AppRun.withText(props.listView, "兑换券") != null);
		assertTrue(AppRun.withText(props.listView, "未使用:" + unused) != null);
		assertTrue(AppRun.withText(props.listView, "经验卡") != null);
		clickRow(props.listView, "兑换券");

		New_MyPropDetail_Activity detail = (New_MyPropDetail_Activity) AppRun.open(AppRun.nextScreen(New_MyPropDetail_Activity.class));
		AppRun.waitFor(() -> detail.adapter.getCount() > 0);
		assertEquals(10, detail.adapter.getCount());
		assertTrue(AppRun.withText(detail.listView, "未使用") != null);
		// Pulling up past the end loads the remaining unused vouchers, bringing the count to the
		// full total.
		pull(detail.listView, -300);
		AppRun.waitFor(() -> detail.adapter.getCount() > 10);
		assertEquals(unused, detail.adapter.getCount());
		detail.titlte.performClick();
		// Confirming the popup switches the list from unused to used records.
		detail.popupWindow.getContentView().findViewById(R.id.PopWindow_Btn_True).performClick();
		AppRun.waitFor(() -> detail.adapter.getCount() == used && AppRun.withText(detail.listView, "已使用") != null);
		assertEquals("已使用", detail.titlte.getText().toString());
		assertEquals(null, AppRun.withText(detail.listView, "未使用"));
	}

	@Test
	public void phoneTopUpOrderPaidWithBoundCard() throws Exception {
		bind("02", "9100001234");
		JsonObject card = find("cards", "number", "9100001234");
		double balance = card.get("balance").getAsDouble();
		SpendPrepaidPhoneMainActivity phone = fromDiscover(R.id.linearlayout_discver_spendprepaidphone, SpendPrepaidPhoneMainActivity.class);
		// The field starts with the user's phone number, and input is shown in 3-4-4 groups.
		assertEquals("138 0000 0001", phone.phoneEdit.getText().toString());
		phone.phoneEdit.setText("13812345678");
		assertEquals("138 1234 5678", phone.phoneEdit.getText().toString());
		AppRun.waitFor(() -> phone.phoneBelongto.getText().length() > 0 && phone.gridView.getChildCount() == 3);
		assertEquals("北京移动", phone.phoneBelongto.getText().toString());
		View value = AppRun.withText(phone.gridView, "50元");
		phone.gridView.performItemClick((View) value.getParent(), phone.gridView.indexOfChild((View) value.getParent()), 0);
		// The 50元 option costs 49.75, which is the amount later taken from the card.
		assertEquals("需要支付:49.75元", phone.totalPriceView.getText().toString());
		phone.submitButton.performClick();

		SpendPrepaidPhoneBuyTypeActivity buy = (SpendPrepaidPhoneBuyTypeActivity) AppRun.open(
				AppRun.nextScreen(SpendPrepaidPhoneBuyTypeActivity.class));
		// Submitting creates an unpaid order on the server before the payment screen opens.
		JsonObject order = last("phoneorders");
		assertEquals("13812345678", order.get("userpayphone").getAsString());
		assertEquals("未付款", order.get("orderstates").getAsString());
		assertTrue(buy.orderNumView.getText().toString().endsWith(order.get("ordernum").getAsString()));
		AppRun.waitFor(() -> buy.paymentList.getChildCount() == 3);
		// Confirms with the default payment choice, which must be the bound type 02 card for the
		// balance check below to hold.
		buy.confirmButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.Dialog_YYYPayEditText_PWD)).setText(AppRun.PASSWORD);
		dialog.findViewById(R.id.button_YYYPay_dialog_true).performClick();
		// The server marks the order paid and takes 49.75 from the bound card's balance.
		AppRun.waitFor(() -> "已付款".equals(order.get("orderstates").getAsString()));
		assertEquals("已付款", order.get("orderstates").getAsString());
		assertEquals(balance - 49.75, card.get("balance").getAsDouble(), 0.001);
		AppRun.waitFor(() -> "支付成功!".equals(dialogText()));
		assertEquals("支付成功!", dialogText());
	}
	// 从发现页经卡列表、服务信息进入某张卡的办卡资料页
	static NewDiscover_BuyCard_BuyActivity buyForm(String cardName) throws Exception {
		// The path is: card list, then service info via its buy button, then the form, which is
		// returned once its place list has loaded.
		NewDiscover_BuyCardActivity list = fromDiscover(R.id.linearlayout_discver_buy_card, NewDiscover_BuyCardActivity.class);
		AppRun.waitFor(() -> AppRun.withText(list.listView, cardName) != null);
		row(list.listView, cardName).findViewById(R.id.Item_BuyCrad_CardInfo_Linearlayout).performClick();
		AppRun.open(AppRun.nextScreen(NewDiscover_BuyCard_CardInfoActivity.class)).findViewById(R.id.button_BuyCardInfo_buy).performClick();
		NewDiscover_BuyCard_BuyActivity buy = (NewDiscover_BuyCard_BuyActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_BuyActivity.class));
		AppRun.waitFor(() -> buy.placeList.size() > 0);
		return buy;
	}

	static void fillBuyForm(NewDiscover_BuyCard_BuyActivity buy) {
		type(buy, R.id.editText_AirCard_Message_UName, "张三");
		// The phone number is entered without spaces here, and no delivery address is filled in.
		type(buy, R.id.editText_AirCard_Message_PhoneNum, "13800000001");
		type(buy, R.id.editText_AirCard_Message_UIDNum, "110101199003071233");
		type(buy, R.id.editText_AirCard_Message_UPSW, "123456");
		type(buy, R.id.editText_AirCard_Message_UREPSW, "123456");
	}

	@Test
	public void cardListPagesByTenWithHeaderRow() throws Exception {
		JsonArray cards = AppRun.server.data.getAsJsonArray("buycards");
		// Pads buycards to 12 by copying the first entry with a fresh uid and name, so the list
		// needs two pages.
		while (cards.size() < 12) {
			JsonObject c = cards.get(0).getAsJsonObject().deepCopy();
			c.addProperty("uid", "9" + cards.size());
			c.addProperty("cardname", "加印卡" + cards.size());
			cards.add(c);
		}
		NewDiscover_BuyCardActivity list = fromDiscover(R.id.linearlayout_discver_buy_card, NewDiscover_BuyCardActivity.class);
		AppRun.waitFor(() -> list.cards.size() > 0);
		// The first page holds ten cards plus a header row. The header is the entry at index 3,
		// the one with an empty uid.
		assertEquals(11, list.cards.size());
		assertEquals("", list.cards.get(3).uid);
		footer(list.listView).performClick();
		AppRun.waitFor(() -> list.cards.size() > 11);
		// The second page adds the remaining cards: 12 cards + 1 header = 13.
		assertEquals(cards.size() + 1, list.cards.size());
		footer(list.listView).performClick();
		AppRun.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// 下拉刷新回到第一页
		list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 4; i++)
			list.listView.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, 10 + 50 * i, 0));
		list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 210, 0));
		AppRun.waitFor(() -> list.cards.size() == 11);
		assertEquals(11, list.cards.size());
	}

	@Test
	public void outOfStockCardIsNotOrdered() throws Exception {
		int orders = AppRun.server.data.getAsJsonArray("cardorders").size();
		NewDiscover_BuyCard_BuyActivity buy = buyForm("青年卡");
		buy.submitButton.performClick();
		// The empty form fails first on the name check, before any server call.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		fillBuyForm(buy);
		buy.submitButton.performClick();
		AppRun.waitFor(() -> "卡片库存不足".equals(dialogText()));
		assertEquals("卡片库存不足", dialogText());
		// The stock refusal must not add an order.
		assertEquals(orders, AppRun.server.data.getAsJsonArray("cardorders").size());
	}

	@Test
	public void freeShippingCardPickedUpAtBranch() throws Exception {
		NewDiscover_BuyCard_BuyActivity buy = buyForm("凤凰纪念卡");
		buy.getTypeGroup.check(R.id.GetType_buycard_radio1);
		AppRun.waitFor(() -> !buy.deliveryArea.isEmpty());
		// This card has no shipping fee, so the total equals the card fee of 50.00.
		assertEquals("卡费:￥50.00\t快递费:￥0.00\t合计:￥50.00", buy.totalText.getText().toString());
		buy.getTypeGroup.check(R.id.GetType_buycard_radio0);
		// Switching to pickup at a branch puts the branch name in the order's mail address.
		buy.addressTypeGroup.check(R.id.GetAddress_DaLiRoad);
		fillBuyForm(buy);
		buy.submitButton.performClick();
		NewDiscover_BuyCard_OrderPayActivity pay = (NewDiscover_BuyCard_OrderPayActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_OrderPayActivity.class));
		assertEquals("大里路营业厅:示例路1号示例大厦底层", pay.addressView.getText().toString());
		assertEquals("50.00", pay.totalView.getText().toString());
		assertEquals("大里路营业厅", last("cardorders").get("mailaddress").getAsString());
		// 付款成功时关掉卡列表
		try {
			PayAnswer.paid(true);
			pay.submitButton.performClick();
			AppRun.waitFor(() -> "支付成功".equals(dialogText()));
			assertEquals("支付成功", dialogText());
			assertTrue(NewDiscover_BuyCardActivity.instance.isFinishing());
		} finally {
			// Resets the payment stub even if an assertion fails, so other tests still get "not
			// paid".
			PayAnswer.paid(false);
		}
	}

	@Test
	public void carCardNeedsPlateAndUploadedLicence() throws Exception {
		NewDiscover_BuyCard_BuyActivity buy = buyForm("车友卡");
		assertEquals(View.VISIBLE, buy.carInfoRow.getVisibility());
		fillBuyForm(buy);
		buy.submitButton.performClick();
		// The check fails with neither a plate nor a licence photo present.
		assertEquals("请填写车牌号并上传行驶证照片", ShadowToast.getTextOfLatestToast());

		// 从相册选一张照片
		Uri photo = Uri.parse("android.resource://" + buy.getPackageName() + "/" + R.drawable.pic_phoenixcard_car);
		buy.uploadButton.performClick();
		buy.popupWindow.getContentView().findViewById(R.id.button_popwindow_uploadreport_pic).performClick();
		// Answers the picker's ACTION_GET_CONTENT request with the resource URI, as a gallery
		// would.
		shadowOf(buy).receiveResult(started(Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(photo));
		type(buy, R.id.editText_AirCard_Message_CarNum, "冀b 12345");
		buy.submitButton.performClick();
		NewDiscover_BuyCard_OrderPayActivity pay = (NewDiscover_BuyCard_OrderPayActivity) AppRun.open(
				AppRun.nextScreen(NewDiscover_BuyCard_OrderPayActivity.class));
		JsonObject order = last("cardorders");
		assertEquals(order.get("ordernum").getAsString(), pay.orderNoView.getText().toString());
		// The plate is stored uppercased with the space removed: "冀b 12345" becomes "冀B12345".
		assertEquals("冀B12345", order.get("platenum").getAsString());
		String key = order.get("licencepic").getAsString();
		try (InputStream in = buy.getContentResolver().openInputStream(photo)) {
			// The storage key is the URL part after ".com/". The +5 skips that marker, and the
			// uploaded bytes must match the picked photo.
			assertArrayEquals(in.readAllBytes(), AppRun.server.storage.files.get(key.substring(key.indexOf(".com/") + 5)));
		}
	}

	@Test
	public void bindRefusesInvalidIdNumberAndUnknownCard() throws Exception {
		unbind("03");
		NewDiscover_TieCardActivity tie = fromDiscover(R.id.linearlayout_discver_tie_card, NewDiscover_TieCardActivity.class);
		AppRun.waitFor(() -> AppRun.withText(tie.cardListView, "车友卡") != null);
		clickRow(tie.cardListView, "车友卡");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext1)).setText("9100005678");
		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext2)).setText("110101199003071234");
		dialog.findViewById(R.id.button_dialog_edittext_true).performClick();
		// The ID check fails in the app, and the dialog stays open for a retry.
		assertEquals("身份证号码无效", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext1)).setText("9100000000");
		((TextView) dialog.findViewById(R.id.EditText_dialog_edittext2)).setText("110101199003071233");
		dialog.findViewById(R.id.button_dialog_edittext_true).performClick();
		AppRun.waitFor(() -> "卡号不存在".equals(dialogText()));
		assertEquals("卡号不存在", dialogText());
		// Neither refusal may create a type 03 binding.
		assertEquals(0, mine("bindcards", "card_type", "03").size());
	}

	@Test
	public void incompleteProfileLeadsToProfileScreen() throws Exception {
		JsonObject user = find("users", "user_code", "U10001");
		String nickname = user.get("nickname").getAsString();
		// A blank nickname makes the profile incomplete. It is restored in finally so the change
		// does not outlast this test.
		user.addProperty("nickname", "");
		try {
			NewDiscover_TieCardActivity tie = fromDiscover(R.id.linearlayout_discver_tie_card, NewDiscover_TieCardActivity.class);
			// 首页载入时得知资料不完善, 已先打开过一次资料页
			AppRun.waitFor(() -> !AppSettings.getInstance().firstOption && AppRun.withText(tie.cardListView, "凤凰A卡") != null);
			// Drains the profile screen opened during loading, so that the nextScreen check below
			// sees only the one this click opens.
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
				;
			clickRow(tie.cardListView, "凤凰A卡");
			assertEquals("请完善资料", dialogText());
			AppRun.nextScreen(PerfectInfomationActivity.class);
		} finally {
			user.addProperty("nickname", nickname);
		}
	}

	@Test
	public void cashOutRefusesTooManyVouchersAndWrongPassword() throws Exception {
		giveVouchers(1);
		bind("02", "9100001234");
		int vouchers = vouchers();
		NewDiscover_TieCardActivity tie = fromDiscover(R.id.linearlayout_discver_tie_card, NewDiscover_TieCardActivity.class);
		AppRun.waitFor(() -> AppRun.withText(tie.cardListView, "凤凰A卡") != null);
		clickRow(tie.cardListView, "凤凰A卡");
		Newdiscover_CashDetailsActivity cash = (Newdiscover_CashDetailsActivity) AppRun.open(
				AppRun.nextScreen(Newdiscover_CashDetailsActivity.class));
		AppRun.waitFor(() -> cash.cardNumberView.getText().length() > 0);
		// The confirm button stays hidden until the agreement box is checked.
		assertEquals(View.GONE, cash.okButton.getVisibility());
		cash.agreeCheckBox.performClick();
		// One more voucher than owned is refused locally with a toast.
		cash.propNumberInput.setText(String.valueOf(vouchers + 1));
		cash.okButton.performClick();
		assertEquals("您的兑换券不足!", ShadowToast.getTextOfLatestToast());

		cash.propNumberInput.setText("1");
		cash.okButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.EditText_dialog_ev_tv_loginpw)).setText("654321");
		dialog.findViewById(R.id.button_dialog_edittext_true).performClick();
		AppRun.waitFor(() -> "密码错误".equals(dialogText()));
		assertEquals("密码错误", dialogText());
		// A wrong password leaves the voucher count unchanged.
		assertEquals(vouchers, vouchers());
	}

	@Test
	public void propsRefreshShowsEachPropOnce() throws Exception {
		New_MyProps_Activity props = fromDiscover(R.id.linearlayout_discover_own_prop, New_MyProps_Activity.class);
		AppRun.waitFor(() -> props.items.size() > 0);
		int count = props.items.size();
		pull(props.listView, 300);
		// Refreshing first clears the items and then reloads them, so the test waits for both
		// steps.
		AppRun.waitFor(() -> props.items.size() == 0);
		AppRun.waitFor(() -> props.items.size() > 0);
		// 再等一会, 看有没有第二次加载
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, props.items.size());
	}

	@Test
	public void phoneTopUpRefusesUnknownNumberAndUnboundCard() throws Exception {
		unbind("03");
		bind("02", "9100001234");
		SpendPrepaidPhoneMainActivity phone = fromDiscover(R.id.linearlayout_discver_spendprepaidphone, SpendPrepaidPhoneMainActivity.class);
		phone.phoneEdit.setText("19912345678");
		// An unsupported number prefix shows a dialog and hides the denomination grid.
		AppRun.waitFor(() -> "暂不支持该号码充值".equals(dialogText()));
		assertEquals("暂不支持该号码充值", dialogText());
		assertEquals(View.INVISIBLE, phone.gridView.getVisibility());

		phone.phoneEdit.setText("13312345678");
		AppRun.waitFor(() -> phone.gridView.getChildCount() == 1);
		assertEquals("河北电信", phone.phoneBelongto.getText().toString());
		phone.gridView.performItemClick(phone.gridView.getChildAt(0), 0, 0);
		phone.submitButton.performClick();
		SpendPrepaidPhoneBuyTypeActivity buy = (SpendPrepaidPhoneBuyTypeActivity) AppRun.open(
				AppRun.nextScreen(SpendPrepaidPhoneBuyTypeActivity.class));
		JsonObject order = last("phoneorders");
		AppRun.waitFor(() -> buy.paymentList.getChildCount() == 3);
		// Pays with the unbound type 03 card to reach the server's refusal.
		View car = row(buy.paymentList, "车友卡");
		buy.paymentList.performItemClick(car, buy.paymentList.indexOfChild(car), 0);
		buy.confirmButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.Dialog_YYYPayEditText_PWD)).setText("12345");
		dialog.findViewById(R.id.button_YYYPay_dialog_true).performClick();
		// A five-character password is refused locally before any request is made.
		assertEquals("登录密码位数不对!", ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.Dialog_YYYPayEditText_PWD)).setText(AppRun.PASSWORD);
		dialog.findViewById(R.id.button_YYYPay_dialog_true).performClick();
		assertEquals("未绑定该卡请重新选择支付", dialogText());
		// The refused payment leaves the order unpaid.
		assertEquals("未付款", order.get("orderstates").getAsString());
	}

	// 通讯录: 一个联系人和他的号码
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Contact queries return one contact with id 7. Any other path is treated as a phone
			// query and gets a number only when the first selection argument is "7".
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { "7", "李四" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if ("7".equals(args[0]))
				c.addRow(new Object[] { "130-1234-5678" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void phoneNumberFromContacts() throws Exception {
		// Registers the fake provider under the contacts authority, so the app's queries reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		SpendPrepaidPhoneMainActivity phone = fromDiscover(R.id.linearlayout_discver_spendprepaidphone, SpendPrepaidPhoneMainActivity.class);
		phone.redContactsButton.performClick();
		shadowOf(phone).receiveResult(started(Intent.ACTION_PICK), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// The picked number is reformatted from dashes into 3-4-4 groups.
		assertEquals("130 1234 5678", phone.phoneEdit.getText().toString());
		assertEquals("李四", phone.nameView.getText().toString());
		AppRun.waitFor(() -> phone.phoneBelongto.getText().length() > 0);
		assertEquals("河北联通", phone.phoneBelongto.getText().toString());
	}

	@Test
	public void comingSoonScreensOpenWithTheirLayouts() throws Exception {
		// These screens are only opened directly, and each must produce a window decor view.
		for (Class<?> screen : new Class<?>[] { NewMy_PropStoreActivity.class, NewMy_PropsInfoActivity.class,
				NewMy_MedalSystemActivity.class })
			assertNotNull(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), screen)).getWindow().getDecorView());
	}
}
