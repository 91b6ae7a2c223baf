/*
 * Drives the home tab of a logged-in MainActivity under Robolectric against the test server, whose
 * JSON in AppRun.server.data is both the fixture and the source of expected values. The first test
 * waits for the home data, checks each goods grid's size against the server goods of its type,
 * then clicks menu entries, banners, buttons and grid cells and checks which screen each one
 * starts. The second test marks messages read on the server before logging in, then checks that
 * the profile screen opens first and that the badge stays hidden.
 */
package com.pack.ths.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.coupon.YYY_FirstActivity;
import com.pack.ths.main.foundation.PerfectInfomationActivity;
import com.pack.ths.main.new_version_fragment0_hsb.Activity_NearGass_Main;
import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.BannerWeb_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.NFC_FirstActivity;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.ths.main.shequ.Activity_SheQu_New;
import com.pack.ths.main.shoppingmall.Activity_GetTheRight_GoodDetails;
import com.pack.ths.main.shoppingmall.Activity_GetTheRight_Main;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Details;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Main;
import com.pack.ths.main.shoppingmall.HSBMixedPaymentDetailsActivity;
import com.pack.ths.main.shoppingmall.HSBMixedPaymentMainActivity;
import com.pack.tool.http.ServerConfig;

/** 首页: 后台的首页数据, 功能菜单、广告、商品栏和按钮打开的界面; 资料不全时先去完善资料 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Test
	public void homeShowsServerDataAndOpensItsScreens() throws Exception {
		MainActivity main = AppRun.loggedIn();
		// Index 0 of main.fragments is the home fragment, so the field assertions below read its
		// views directly.
		Main_BottomMenuFragment0 home = (Main_BottomMenuFragment0) main.fragments.get(0);
		// The third grid getting an adapter is the signal that the server's home data has arrived;
		// the counts below would race the request without this wait.
		AppRun.waitFor(() -> home.block3Grid.getAdapter() != null);
		// 有未读消息; 三栏是商城里能买的三类商品
		assertEquals(View.VISIBLE, home.messagesNumView.getVisibility());
		// The three grids map to bytype values "1", "2" and "5" in order, so adding a goods row of
		// one of those types to the server data changes the expected count.
		assertEquals(goods("1"), home.block1Grid.getAdapter().getCount());
		assertEquals(goods("2"), home.block2Grid.getAdapter().getCount());
		assertEquals(goods("5"), home.block3Grid.getAdapter().getCount());

		// Labels and screen classes are paired by index, so both arrays must stay the same length
		// and order.
		String[] menu = { "签到", "调查问卷", "摇一摇", "附近油站", "充卡", "社区" };
		Class<?>[] menuScreens = { NewSignMainActivity.class, AnswerQuestionList_Activity.class, YYY_FirstActivity.class,
				Activity_NearGass_Main.class, New_ReChargeCardActivity.class, Activity_SheQu_New.class };
		for (int i = 0; i < menu.length; i++) {
			AppRun.homeMenu(main, menu[i]);
			// asSubclass throws ClassCastException if an entry is not an Activity.
			AppRun.nextScreen(menuScreens[i].asSubclass(Activity.class));
		}
		// 当前广告是站内的零元购, 左边一张是网页
		home.viewFlow.getSelectedView().findViewById(R.id.Item_Banner_ImageView).performClick();
		// The selected banner is an in-app item and opens the zero-price list, not a web page.
		AppRun.nextScreen(Activity_ZeroShopping_Main.class);
		// Child 0 is the banner to the left of the selected one; its Intent must carry the full
		// page URL built from the configured host.
		home.viewFlow.getChildAt(0).findViewById(R.id.Item_Banner_ImageView).performClick();
		assertEquals("http://" + ServerConfig.getHost() + "/html/newyear.html",
				AppRun.nextScreen(BannerWeb_Activity.class).getStringExtra("BannerURL"));

		// Buttons and screens are matched by position: the three "more" links, then NFC, then
		// messages.
		View[] buttons = { home.block1MoreView, home.block2MoreView, home.block3MoreView, home.nfcButton, home.messagesButton };
		Class<?>[] buttonScreens = { Activity_ZeroShopping_Main.class, Activity_GetTheRight_Main.class,
				HSBMixedPaymentMainActivity.class, NFC_FirstActivity.class, New_TitleMessageActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			AppRun.nextScreen(buttonScreens[i].asSubclass(Activity.class));
		}
		// The UID passed to each details screen must equal the id of the first item in the
		// matching bannerData list, so the cell order follows the server order.
		assertEquals(home.bannerData.getOldGoods().get(0).getId(), cell(home.block1Grid, Activity_ZeroShopping_Details.class));
		assertEquals(home.bannerData.getNewGoods().get(0).getId(), cell(home.block2Grid, Activity_GetTheRight_GoodDetails.class));
		assertEquals(home.bannerData.getDoorSaleGoods().get(0).getId(), cell(home.block3Grid, HSBMixedPaymentDetailsActivity.class));
	}

	@Test
	public void incompleteProfileOpensTheProfileScreenFirstAndReadMessagesHideTheBadge() throws Exception {
		// 这个用户已读过发给他的所有消息
		AppRun.start();
		// Messages without a "to" field are sent to everyone; their uids become this user's read
		// list.
		JsonArray read = new JsonArray();
		for (JsonElement m : AppRun.server.data.getAsJsonArray("messages"))
			if (!m.getAsJsonObject().has("to"))
				read.add(m.getAsJsonObject().get("uid"));
		// This change to the server user has to happen after AppRun.start and before login, so the
		// first message fetch already sees everything as read.
		AppRun.server.user("user_code", "U10002").add("readmsgs", read);
		MainActivity main = AppRun.loggedIn("13800000002");
		// With an incomplete profile, the first screen started after login is the profile form.
		AppRun.nextScreen(PerfectInfomationActivity.class);
		Main_BottomMenuFragment0 home = (Main_BottomMenuFragment0) main.fragments.get(0);
		assertEquals(View.GONE, home.messagesNumView.getVisibility());
		// Block 1 has no adapter at this point.
		assertNull(home.block1Grid.getAdapter());
	}

	// 后台某类商品的个数
	private static int goods(String type) {
		// Counts goods entries whose bytype equals type; an entry without bytype throws
		// NullPointerException, because Gson's get returns null.
		int n = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("goods"))
			if (type.equals(e.getAsJsonObject().get("bytype").getAsString()))
				n++;
		return n;
	}

	// 点商品栏的第一格, 返回打开的详情页收到的商品编号
	private static String cell(GridView grid, Class<? extends Activity> screen) throws Exception {
		// Clicks position 0 with id 0 through the grid's item-click listener, just as a tap on the
		// first cell would.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent details = AppRun.nextScreen(screen);
		return details.getStringExtra("UID");
	}
}
