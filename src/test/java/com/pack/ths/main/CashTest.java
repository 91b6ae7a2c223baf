/*
 * Exercises cash-out through the rule list with the server's data: a successful cash-out, refusals
 * for rules the user cannot take or for a wrong password, and the path to the rules web page. Each
 * test logs in the seeded user, and fresh() first clears that user's earlier cash-outs.
 */
package com.pack.ths.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_TieCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.Newdiscover_CashDetailsActivity;
import com.pack.tool.http.ServerConfig;

/** 按规则提现: 规则列表, 提现确认, 提现规则页 */
@RunWith(RobolectricTestRunner.class)
public class CashTest {

	@Test
	public void cashOutByARule() throws Exception {
		JsonObject me = fresh();
		// Read before cashing out so the later check can subtract 10.
		double balance = me.get("userbalance").getAsDouble();
		CashRule_Activity rules = rules();
		View first = row(rules, 1);
		assertEquals("凤凰A卡", ((TextView) first.findViewById(R.id.textView_CardRule_CardName)).getText().toString());
		assertEquals("可提现金额:10元", ((TextView) first.findViewById(R.id.textView_CardRule_CashMoney)).getText().toString());
		Cash_Activity cash = confirm(rules, 1);
		assertEquals("10元", cash.cashMoneyText.getText().toString());
		assertEquals("当前绑定卡号：9100001234", cash.bindCardText.getText().toString());

		cash.safePwdEdit.setText(AppRun.PASSWORD);
		cash.sureButton.performClick();
		AppRun.waitFor(() -> !cash.loadingDialog.isShowing());
		// get(0) is the first recorded cash-out; fresh() removed this user's older ones.
		JsonObject out = AppRun.server.data.getAsJsonArray("cashouts").get(0).getAsJsonObject();
		assertEquals("R1", out.get("rule").getAsString());
		assertEquals("9100001234", out.get("card_number").getAsString());
		// me is read after the request, so this checks that the server's own user record was
		// debited by 10.
		assertEquals(balance - 10, me.get("userbalance").getAsDouble(), 0.001);
		// Confirming the success dialog closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
		assertTrue(cash.isFinishing());
	}

	@Test
	public void rulesTheUserCannotTakeAreRefused() throws Exception {
		fresh();
		CashRule_Activity rules = rules();
		// 已结束, 等级不够
		ListView list = (ListView) rules.ruleListView.getChildAt(0);
		// Rows 4 and 3 open no screen; only the toast answers.
		list.performItemClick(list.getChildAt(4), 4, 0);
		assertEquals("此提现活动已结束", ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getChildAt(3), 3, 0);
		assertEquals("您的当前等级不够!", ShadowToast.getTextOfLatestToast());
		// 没绑这类卡: 不能提交
		Cash_Activity unbound = confirm(rules, 2);
		// The screen opens, but its submit button is not clickable.
		assertFalse(unbound.sureButton.isClickable());

		Cash_Activity cash = confirm(rules, 1);
		cash.sureButton.performClick();
		// Checked right after the click, with no wait for the server.
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		cash.safePwdEdit.setText("654321");
		cash.sureButton.performClick();
		AppRun.waitFor(() -> !cash.loadingDialog.isShowing());
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录密码错误", ((TextView) refused.findViewById(R.id.textView_dialog_message)).getText().toString());
		// The refused request leaves no cash-out in the server data at all.
		assertEquals(0, AppRun.server.data.getAsJsonArray("cashouts").size());
	}

	@Test
	public void theRulesPageOpensFromTheCashOutScreen() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// Tab 1's page holds the entry that opens the card list.
		AppRun.tab(main, 1).getView().findViewById(R.id.linearlayout_discver_tie_card).performClick();
		NewDiscover_TieCardActivity cards = (NewDiscover_TieCardActivity) AppRun.open(AppRun.nextScreen(NewDiscover_TieCardActivity.class));
		// The ListView sits as the first child of that container.
		ListView list = (ListView) ((ViewGroup) cards.findViewById(R.id.listView_new_Version_CardList)).getChildAt(0);
		// The adapter is set once the card list has loaded.
		AppRun.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getChildAt(1), 1, 0);
		Newdiscover_CashDetailsActivity details = (Newdiscover_CashDetailsActivity) AppRun.open(
				AppRun.nextScreen(Newdiscover_CashDetailsActivity.class));
		details.findViewById(R.id.textView_user_rull).performClick();
		CashBook_Activity book = (CashBook_Activity) AppRun.open(AppRun.nextScreen(CashBook_Activity.class));
		// The rules page loads guize.html from the configured host and service path.
		assertEquals("http://" + ServerConfig.getHost() + ServerConfig.getServicePathA() + "/guize.html",
				shadowOf(book.webView).getLastLoadedUrl());
	}

	// 登录到主界面, 这个用户还没有提过现
	private static JsonObject fresh() throws Exception {
		AppRun.loggedIn();
		JsonArray outs = AppRun.server.data.getAsJsonArray("cashouts");
		// Walking backwards keeps the remaining indexes valid while removing.
		for (int i = outs.size() - 1; i >= 0; i--)
			if ("U10001".equals(outs.get(i).getAsJsonObject().get("user_code").getAsString()))
				outs.remove(i);
		// The returned object is user U10001's record in the server data.
		return AppRun.server.user("user_code", "U10001");
	}

	// 提现规则列表: 应用里没有界面打开它
	private static CashRule_Activity rules() throws Exception {
		// An explicit intent with package and class name builds it directly.
		CashRule_Activity rules = (CashRule_Activity) AppRun.open(new Intent().setClassName("com.pack.ths.main",
				CashRule_Activity.class.getName()));
		AppRun.waitFor(() -> !rules.loadingDialog.isShowing());
		// Every rule in the server data must appear in the loaded list.
		assertEquals(AppRun.server.data.getAsJsonArray("cashrules").size(), rules.ruleMaps.size());
		return rules;
	}

	// 列表第 position 行 (第 0 行是表头)
	private static View row(CashRule_Activity rules, int position) {
		// The ListView is the first child of ruleListView.
		return ((ListView) rules.ruleListView.getChildAt(0)).getChildAt(position);
	}

	// 点第 position 行的规则, 打开提现确认
	private static Cash_Activity confirm(CashRule_Activity rules, int position) throws Exception {
		ListView list = (ListView) rules.ruleListView.getChildAt(0);
		list.performItemClick(row(rules, position), position, 0);
		// The click starts Cash_Activity; it is then built from the recorded intent and waited on
		// until its loading finishes.
		Cash_Activity cash = (Cash_Activity) AppRun.open(AppRun.nextScreen(Cash_Activity.class));
		AppRun.waitFor(() -> !cash.loadingDialog.isShowing());
		return cash;
	}
}
