/*
 * Covers the message centre, from the category list on the home tab to each category's list
 * screen, using the test server's messages and users JSON. New_TtileMessageListActivity is opened
 * directly with a MessageType extra through the open helper; its list has a header row at position
 * 0 and a load-more footer at the last position, which footer and tap rely on. The paging test
 * adds rows to the shared server messages and removes them in finally. The other tests check where
 * a tapped row leads and which extras it passes.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.ths.main.shequ.Activity_PostDetail;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Details;

/** 消息中心: 各类消息, 每类的列表 (刷新, 分页), 点一条打开帖子或商品 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void categoriesThenTheSystemMessages() throws Exception {
		MainActivity main = AppRun.loggedIn();
		main.findViewById(R.id.Fragment0_Button_Messages).performClick();
		// The message button is clicked on the main activity, and the started Intent is then
		// turned into a live activity.
		New_TitleMessageActivity titles = (New_TitleMessageActivity) AppRun.open(AppRun.nextScreen(New_TitleMessageActivity.class));
		AppRun.waitFor(() -> titles.messageListView.getAdapter() != null);
		// Five categories are listed, with system messages first; clicking row 0 therefore opens
		// type "0".
		assertEquals(5, titles.messages.size());
		assertEquals("系统消息", titles.messages.get(0).getBrand());
		assertEquals("系统维护通知", AppRun.withText(titles.messageListView, "系统维护").getText().toString());

		titles.messageListView.performItemClick(titles.messageListView.getChildAt(0), 0, 0);
		Intent list = AppRun.nextScreen(New_TtileMessageListActivity.class);
		assertEquals("0", list.getStringExtra("MessageType"));
		New_TtileMessageListActivity system = (New_TtileMessageListActivity) AppRun.open(list);
		AppRun.waitFor(() -> system.listView.getAdapter() != null);
		assertEquals("系统消息", system.titleView.getText().toString());
		// The first system message's text is read through getIpAddress.
		assertEquals("1月8日凌晨2点至4点系统维护", system.SystemMsg_Lists.get(0).getIpAddress());
		// 取到的消息记为已读
		assertTrue(AppRun.server.user("user_code", "U10001").getAsJsonArray("readmsgs").contains(new JsonPrimitive("M1")));
	}

	@Test
	public void listPagesByTenAndRefreshes() throws Exception {
		AppRun.loggedIn();
		JsonArray messages = AppRun.server.data.getAsJsonArray("messages");
		JsonArray added = new JsonArray();
		// Adds 11 system messages (T10 to T20) for U10001, dated 10 to 20 December.
		for (int i = 10; i < 21; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("uid", "T" + i);
			m.addProperty("type", "0");
			m.addProperty("to", "U10001");
			m.addProperty("time", "2014-12-" + i + "T08:00:00");
			m.addProperty("mname", "通知" + i);
			m.addProperty("mcontent", "");
			added.add(m);
		}
		// The same JsonArray the server reads is changed in place, so the added rows are visible
		// to the next request.
		messages.addAll(added);
		try {
			New_TtileMessageListActivity system = open("0");
			AppRun.waitFor(() -> system.listView.getAdapter() != null);
			// The first page holds 10 rows even though more are available.
			assertEquals(10, system.SystemMsg_Lists.size());
			ListView list = system.listView;
			int rows = list.getAdapter().getCount();
			footer(list).performClick();
			// Loading more is asynchronous; hasMore[0] turning false marks the end of the second
			// page.
			AppRun.waitFor(() -> !system.hasMore[0]);
			// The second page adds 2 rows, 12 in all; 通知10, the oldest added message, comes last,
			// so the rows are sorted newest first.
			assertEquals(12, system.SystemMsg_Lists.size());
			assertEquals("通知10", system.SystemMsg_Lists.get(11).getNation());
			assertFalse(system.hasMore[0]);
			// The adapter count, which includes the header and footer, grows by exactly the 2 new
			// rows.
			assertEquals(rows + 2, list.getAdapter().getCount());
			footer(list).performClick();
			// Once hasMore is false, another footer click loads nothing and only shows this toast.
			AppRun.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
			// 下拉刷新: 从头再取一页
			((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).performClick();
			// A refresh drops the loaded pages and refetches the first page, so the list goes back
			// to 10 rows with hasMore true.
			AppRun.waitFor(() -> system.SystemMsg_Lists.size() == 10 && system.hasMore[0]);
			assertEquals(10, system.SystemMsg_Lists.size());
			assertTrue(system.hasMore[0]);
		} finally {
			// Removing the added rows even when an assertion fails keeps the shared server data at
			// its seed.
			for (JsonElement m : added)
				messages.remove(m);
		}
	}

	@Test
	public void rowsOpenTheirPostOrGoods() throws Exception {
		AppRun.loggedIn();
		New_TtileMessageListActivity community = open("3");
		// The community list fills two collections, messages and message types, and both must be
		// loaded before a row is tapped.
		AppRun.waitFor(() -> community.communityMessages.size() > 0 && community.messageTypes.size() > 0);
		Intent post = tap(community, Activity_PostDetail.class);
		assertEquals("1001", post.getStringExtra("_ID"));
		assertEquals("1", post.getStringExtra("ForumID"));
		// The post time is passed with a tab between the date and the time.
		assertEquals("2015-01-04\t18:30", post.getStringExtra("_Time"));
		assertEquals(Arrays.asList("U10009"), post.getStringArrayListExtra("ForumAdmins"));
		// Opening a post also finishes the list screen.
		assertTrue(community.isFinishing());

		// The activity list (type "4") opens a post too, but with forum id "0".
		New_TtileMessageListActivity activities = open("4");
		AppRun.waitFor(() -> activities.postList.size() > 0 && activities.messageTypes.size() > 0);
		post = tap(activities, Activity_PostDetail.class);
		assertEquals("1002", post.getStringExtra("_ID"));
		assertEquals("0", post.getStringExtra("ForumID"));

		// 新品的图片打开它的商品, 文字里有"预约"的是零元购
		New_TtileMessageListActivity goods = open("1");
		AppRun.waitFor(() -> goods.listView.getAdapter() != null);
		// Child 1 is the first message row after the header; its image grid lists the new goods of
		// that message.
		GridView pics = goods.listView.getChildAt(1).findViewById(R.id.Item_GrideView_NewGoodsPics);
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		// This message's text contains 预约, so tapping the first picture opens the zero-price
		// details for Z1.
		assertEquals("Z1", AppRun.nextScreen(Activity_ZeroShopping_Details.class).getStringExtra("UID"));
	}

	private static New_TtileMessageListActivity open(String type) {
		// Builds an explicit Intent for the app package, so the list can be opened without going
		// through the category screen.
		Intent intent = new Intent().setClassName("com.pack.ths.main", New_TtileMessageListActivity.class.getName());
		return (New_TtileMessageListActivity) AppRun.open(intent.putExtra("MessageType", type));
	}

	// 列表的表尾 "加载更多"
	private static android.view.View footer(ListView list) {
		// The last adapter position is the load-more footer; getView creates it without the list
		// being laid out.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
	}

	// 点第一条消息 (表头之后), 返回打开的界面
	private static Intent tap(New_TtileMessageListActivity screen, Class<? extends android.app.Activity> opens) throws Exception {
		// Position 1 is clicked because position 0 is the header.
		screen.listView.performItemClick(screen.listView.getChildAt(1), 1, 0);
		return AppRun.nextScreen(opens);
	}
}
