package com.pack.ths.main.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.model.PostInfo;
import com.pack.ths.main.Activity_GridView_PicEdit;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 社区: 版块, 帖子列表, 帖子, 发帖, 评论和回复, 看大图 (图片真的解码, 用原生图形) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {

	@Test
	public void boardsWithBannersOpenTheirPosts() throws Exception {
		Activity_SheQu_New boards = boards();
		// 版块和后台算出的帖子数
		assertEquals("加油心得", boards.forums.get(1).forumName);
		assertEquals("帖子:" + posts("1"), ((TextView) boards.banListView.getAdapter().getView(3, null, boards.banListView)
				.findViewById(R.id.Forum_Item_Text_PostNum)).getText().toString());
		// 社区广告: 标题随图片, 站内网页在社区的网页界面打开
		AppRun.waitFor(() -> boards.bannerTitles.size() == 1);
		assertEquals("社区公约", ((TextView) boards.findViewById(R.id.adgallerytxt)).getText().toString());
		AdapterView<?> gallery = boards.findViewById(R.id.AllPostBannerGallery);
		gallery.performItemClick(null, 0, 0);
		Activity_BannerWeb web = (Activity_BannerWeb) AppRun.open(AppRun.nextScreen(Activity_BannerWeb.class));
		assertEquals("社区公约", web.titleText.getText().toString());
		assertEquals("http://" + AppRun.server.settings.getProperty("host") + "/html/bbsrule.html", shadowOf(web.webView).getLastLoadedUrl());
		// 点版块打开它的帖子
		tap(boards.banListView, 1);
		Intent posts = AppRun.nextScreen(Activity_Find_PostList.class);
		assertEquals("1", posts.getStringExtra("ForumID"));
		assertEquals("true", posts.getStringExtra("AllowPost"));
	}

	@Test
	public void postsOfABoardPageByTenAndRefresh() throws Exception {
		AppRun.start();
		JsonArray all = AppRun.server.data.getAsJsonArray("posts");
		JsonArray added = new JsonArray();
		for (int i = 10; i < 21; i++) {
			JsonObject p = all.get(0).getAsJsonObject().deepCopy();
			p.addProperty("PostsID", "90" + i);
			p.addProperty("Time", "2014-12-" + i + "T08:00:00");
			p.addProperty("Title", "旧帖" + i);
			p.addProperty("isDigest", String.valueOf(i == 10));
			added.add(p);
		}
		all.addAll(added);
		try {
			Activity_Find_PostList list = postList();
			assertEquals(10, list.postList.size());
			ListView view = list.postListView;
			footer(view).performClick();
			AppRun.waitFor(() -> !list.refreshing[0]);
			assertEquals(posts("1"), list.postList.size());
			// 精华帖有精华标记
			PostInfo digest = list.postList.get(list.postList.size() - 1);
			assertEquals("旧帖10", digest.title);
			assertEquals(View.VISIBLE, row(view, list.postList.size() - 1).findViewById(R.id.Post_Item_Image_Dis).getVisibility());
			assertEquals(View.GONE, row(view, 0).findViewById(R.id.Post_Item_Image_Dis).getVisibility());
			// 下拉刷新: 从第一页重新取
			((HeaderViewListAdapter) view.getAdapter()).getView(0, null, view).performClick();
			AppRun.waitFor(() -> list.postList.size() == 10);
			assertTrue(list.refreshing[0]);
			// 点帖子打开它
			tap(view, index(list, "1001"));
			Intent post = AppRun.nextScreen(Activity_PostDetail.class);
			assertEquals("周末一起去加油", post.getStringExtra("_Title"));
			assertEquals("小李", post.getStringExtra("_CNickName"));
		} finally {
			for (JsonElement p : added)
				all.remove(p);
		}
	}

	@Test
	public void postShowsItsCommentsAndTakesAnUpVote() throws Exception {
		AppRun.start();
		int clicks = post("1001").get("ClickNum").getAsInt();
		Activity_PostDetail detail = detail("1001").get();
		assertEquals("[楼主]小李", detail.nickNameText.getText().toString());
		assertEquals("周六上午去建设路加油站, 有一起的吗?", detail.contentText.getText().toString());
		assertEquals(clicks + 1, post("1001").get("ClickNum").getAsInt());
		// 评论按楼层, 回复带上被回复的人
		assertEquals("同去同去", detail.comments.get(0).content);
		View reply = row(detail.listView, 1);
		assertTrue(((TextView) reply.findViewById(R.id.Common_Text_NickName)).getText().toString().contains("小李\t\t回复"));
		assertTrue(((TextView) reply.findViewById(R.id.Common_Text_NickName)).getText().toString().endsWith("小张："));
		// 点赞: 数字加一, 不能再赞
		int ups = Integer.parseInt(detail.upButton.getText().toString());
		detail.upButton.performClick();
		AppRun.waitFor(() -> !detail.upButton.isClickable());
		assertEquals(String.valueOf(ups + 1), detail.upButton.getText().toString());
		assertTrue(post("1001").getAsJsonArray("ups").contains(new JsonPrimitive("U10001")));
	}

	@Test
	public void newPostWithAPictureShowsInItsBoard() throws Exception {
		Activity_Find_PostList list = postList();
		list.writeButton.performClick();
		Activity_NewPost write = (Activity_NewPost) AppRun.open(AppRun.nextScreen(Activity_NewPost.class));
		JsonObject me = AppRun.server.user("user_code", "U10001");
		AppRun.waitFor(() -> me.has("uptoken") && me.get("uptoken").getAsString().equals(write.bucketName));
		write.titleEdit.setText("一起拼车");
		write.contentEdit.setText("周末去唐山");
		// 从相册选两张, 预览第一张时去掉它
		pick(write, write.picGrid, picture(8));
		pick(write, write.picGrid, picture(16));
		write.picGrid.performItemClick(null, 0, 0);
		Activity_GridView_PicEdit preview = (Activity_GridView_PicEdit) AppRun.open(AppRun.nextScreen(Activity_GridView_PicEdit.class));
		preview.findViewById(R.id.photo_bt_del).performClick();
		write.okButton.performClick();
		AppRun.waitFor(() -> write.isFinishing());
		assertEquals("发帖成功！", ShadowToast.getTextOfLatestToast());
		// 上传的是第二张 (大图和小图), 帖子出现在版块的第一页
		AppRun.waitFor(() -> "一起拼车".equals(list.postList.get(0).title));
		PostInfo mine = list.postList.get(0);
		String key = mine.photoUrl.substring(AppRun.server.storage.url("").length());
		assertEquals(16, size(key));
		assertEquals(16, size(key.replace(".jpg", "_small.jpg")));
		assertEquals("周末去唐山", mine.content);
	}

	@Test
	public void commentWithAPhotoThenAReplyShowUnderThePost() throws Exception {
		ActivityController<Activity_PostDetail> screen = detail("1001");
		Activity_PostDetail detail = screen.get();
		int replies = Integer.parseInt(detail.newCommentButton.getText().toString());
		detail.newCommentButton.performClick();
		Activity_NewCom comment = (Activity_NewCom) AppRun.open(AppRun.nextScreen(Activity_NewCom.class));
		screen.pause().stop();
		assertEquals(View.GONE, comment.replyLayout.getVisibility());
		JsonObject me = AppRun.server.user("user_code", "U10001");
		AppRun.waitFor(() -> me.has("uptoken") && me.get("uptoken").getAsString().equals(comment.picDir));
		comment.contentEdit.setText("我也去");
		pick(comment, comment.picGrid, picture(12));
		comment.okButton.performClick();
		AppRun.waitFor(() -> comment.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// 回到帖子: 评论数加一, 评论和它的图片在最后一楼
		screen.restart().resume();
		AppRun.waitFor(() -> "我也去".equals(detail.comments.get(detail.comments.size() - 1).content));
		assertEquals(String.valueOf(replies + 1), detail.newCommentButton.getText().toString());
		int last = detail.comments.size() - 1;
		GridView pics = row(detail.listView, last).findViewById(R.id.Common_Item_GridView_PostPIC);
		String small = (String) pics.getAdapter().getItem(0);
		assertEquals(12, size(small.substring(AppRun.server.storage.url("").length())));

		// 点这条评论回复它
		tap(detail.listView, last);
		Intent replyTo = AppRun.nextScreen(Activity_NewCom.class);
		assertEquals("U10001", replyTo.getStringExtra("ReUserID"));
		Activity_NewCom reply = (Activity_NewCom) AppRun.open(replyTo);
		screen.pause().stop();
		assertEquals("我也去", reply.replyContent.getText().toString());
		reply.contentEdit.setText("九点见");
		reply.okButton.performClick();
		AppRun.waitFor(() -> reply.isFinishing());
		screen.restart().resume();
		AppRun.waitFor(() -> "九点见".equals(detail.comments.get(detail.comments.size() - 1).content));
		assertTrue(((TextView) row(detail.listView, last + 1).findViewById(R.id.Common_Text_NickName)).getText().toString()
				.endsWith("回复\ue632\t\t小张："));
	}

	@Test
	public void picturesOfAPostOpenInAPager() throws Exception {
		AppRun.start();
		JsonObject shown = post("1001").deepCopy();
		shown.addProperty("PostsID", "9200");
		shown.addProperty("Time", "2030-01-01T08:00:00");
		shown.addProperty("PhotoName", "/U20001/p1.jpg|/U20001/p2.jpg|");
		for (String key : new String[] { "U20001/p1.jpg", "U20001/p1_small.jpg", "U20001/p2.jpg", "U20001/p2_small.jpg" })
			AppRun.server.storage.files.put(key, png(key.contains("small") ? 4 : 16));
		AppRun.server.data.getAsJsonArray("posts").add(shown);
		try {
			// 帖子列表里是小图, 点第二张在看图界面从第二张看起, 翻页时页码跟着变
			Activity_Find_PostList list = postList();
			GridView pics = row(list.postListView, index(list, "9200")).findViewById(R.id.Post_Item_GridView_PostPIC);
			assertEquals(AppRun.server.storage.url("U20001/p2_small.jpg"), pics.getAdapter().getItem(1));
			pics.performItemClick(null, 1, 0);
			Activity_Images_ViewPager viewer = (Activity_Images_ViewPager) AppRun.open(AppRun.nextScreen(Activity_Images_ViewPager.class));
			assertEquals("2/2", viewer.counterText.getText().toString());
			viewer.pager.setCurrentItem(0);
			assertEquals("1/2", viewer.counterText.getText().toString());
			PicView_Fragment page = (PicView_Fragment) ((FragmentPagerAdapter) viewer.pager.getAdapter()).getItem(0);
			AppRun.waitFor(() -> page.image.getDrawable() != null);
			assertEquals(16, page.image.getDrawable().getIntrinsicWidth());
			// 帖子里的图同样打开看图界面
			tap(list.postListView, index(list, "9200"));
			Activity_PostDetail detail = (Activity_PostDetail) AppRun.open(AppRun.nextScreen(Activity_PostDetail.class));
			assertEquals(AppRun.server.storage.url("U20001/p1_small.jpg"), detail.picGrid.getAdapter().getItem(0));
			detail.picGrid.performItemClick(null, 0, 0);
			Intent big = AppRun.nextScreen(Activity_Images_ViewPager.class);
			assertEquals(AppRun.server.storage.url("U20001/p1.jpg"), big.getStringArrayListExtra("newphotolists").get(0));
		} finally {
			AppRun.server.data.getAsJsonArray("posts").remove(shown);
		}
	}

	// 点图片格子里的添加格, 在弹出的菜单里选相册, 相册给回 picture
	static void pick(Activity screen, AdapterView<?> grid, Uri picture) throws Exception {
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.button_popwindow_uploadreport_pic).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
	}

	// 手机相册里一张 n×n 的图片
	static Uri picture(int n) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + n + ".png");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png(n));
		return Uri.fromFile(file);
	}

	static byte[] png(int n) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// 存储服务上图片的宽
	static int size(String key) {
		byte[] file = AppRun.server.storage.files.get(key);
		return BitmapFactory.decodeByteArray(file, 0, file.length).getWidth();
	}

	@Test
	public void emptyTitleOrCommentIsRefused() throws Exception {
		Activity_Find_PostList list = postList();
		int posts = AppRun.server.data.getAsJsonArray("posts").size();
		int comments = AppRun.server.data.getAsJsonArray("comments").size();
		list.writeButton.performClick();
		Activity_NewPost write = (Activity_NewPost) AppRun.open(AppRun.nextScreen(Activity_NewPost.class));
		write.contentEdit.setText("没有标题");
		write.okButton.performClick();
		tap(list.postListView, index(list, "1001"));
		Activity_PostDetail detail = (Activity_PostDetail) AppRun.open(AppRun.nextScreen(Activity_PostDetail.class));
		AppRun.waitFor(() -> detail.newCommentButton.isClickable());
		detail.newCommentButton.performClick();
		Activity_NewCom comment = (Activity_NewCom) AppRun.open(AppRun.nextScreen(Activity_NewCom.class));
		comment.contentEdit.setText("  ");
		comment.okButton.performClick();
		assertFalse(write.isFinishing() || comment.isFinishing());
		assertEquals(posts, AppRun.server.data.getAsJsonArray("posts").size());
		assertEquals(comments, AppRun.server.data.getAsJsonArray("comments").size());
	}

	@Test
	public void commentsPageByTen() throws Exception {
		AppRun.start();
		JsonArray all = AppRun.server.data.getAsJsonArray("comments");
		JsonArray added = new JsonArray();
		for (int i = 10; i < 21; i++) {
			JsonObject c = all.get(0).getAsJsonObject().deepCopy();
			c.addProperty("CommendID", "80" + i);
			c.addProperty("PostsID", "1002");
			c.addProperty("Time", "2015-01-" + i + "T08:00:00");
			c.addProperty("Content", "第" + i);
			added.add(c);
		}
		all.addAll(added);
		try {
			Activity_SheQu_New boards = boards();
			tap(boards.banListView, 0);
			Activity_Find_PostList list = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
			AppRun.waitFor(() -> list.postListView.getAdapter() != null);
			tap(list.postListView, index(list, "1002"));
			Activity_PostDetail detail = (Activity_PostDetail) AppRun.open(AppRun.nextScreen(Activity_PostDetail.class));
			AppRun.waitFor(() -> detail.listView.getAdapter() != null);
			assertEquals(10, detail.comments.size());
			footer(detail.listView).performClick();
			AppRun.waitFor(() -> !detail.hasMore[0]);
			assertEquals(11, detail.comments.size());
			assertEquals("第20", detail.comments.get(10).content);
			// 楼层: 第四条起是 "[n#]"
			assertTrue(((TextView) row(detail.listView, 10).findViewById(R.id.Common_Text_NickName)).getText().toString().startsWith("[12#]"));
		} finally {
			for (JsonElement c : added)
				all.remove(c);
		}
	}

	@Test
	public void boardAdminDeletesCommentsAndPosts() throws Exception {
		AppRun.start();
		JsonObject doomed = post("1001").deepCopy();
		doomed.addProperty("PostsID", "9300");
		doomed.addProperty("Time", "2031-01-01T08:00:00");
		doomed.addProperty("Title", "广告帖");
		AppRun.server.data.getAsJsonArray("posts").add(doomed);
		JsonArray all = AppRun.server.data.getAsJsonArray("comments");
		for (int i = 1; i <= 3; i++) {
			JsonObject c = all.get(0).getAsJsonObject().deepCopy();
			c.addProperty("CommendID", "830" + i);
			c.addProperty("PostsID", "9300");
			c.addProperty("Content", "灌水" + i);
			all.add(c);
		}
		try {
			Activity_Find_PostList list = postList();
			Activity_PostDetail detail = detail(list, "9300").get();
			assertEquals("3", detail.newCommentButton.getText().toString());
			// 长按帖子本身不算评论
			longPress(detail.listView, -1);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// 版主长按评论删除, 连删两条
			for (int left = 2; left >= 1; left--) {
				longPress(detail.listView, 0);
				ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
				int n = left;
				AppRun.waitFor(() -> detail.comments.size() == n);
				assertEquals(String.valueOf(left), detail.newCommentButton.getText().toString());
			}
			assertEquals("灌水3", detail.comments.get(0).content);
			// 版主在列表里长按帖子删除
			longPress(list.postListView, index(list, "9300"));
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
			AppRun.waitFor(() -> !list.postList.isEmpty() && !"9300".equals(list.postList.get(0).postsId));
			assertEquals("success:已删除", ShadowToast.getTextOfLatestToast());
			assertTrue(post("9300").get("deleted").getAsBoolean());
			// 长按不会再当作点击打开回复或帖子
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			AppRun.server.data.getAsJsonArray("posts").remove(doomed);
		}
	}

	@Test
	public void othersNeitherWriteInClosedBoardsNorDeleteNorUpTwice() throws Exception {
		// 小李不是版主, 赞过 1001
		Activity_SheQu_New boards = boards("13800000020");
		tap(boards.banListView, 0);
		Activity_Find_PostList closed = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
		assertEquals(View.INVISIBLE, closed.writeButton.getVisibility());
		tap(boards.banListView, 1);
		Activity_Find_PostList list = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
		AppRun.waitFor(() -> list.postListView.getAdapter() != null);
		assertEquals(View.VISIBLE, list.writeButton.getVisibility());
		Activity_PostDetail detail = detail(list, "1001").get();
		AppRun.waitFor(() -> detail.newCommentButton.isClickable());
		assertFalse(detail.upButton.isClickable());
		longPress(detail.listView, 0);
		longPress(list.postListView, index(list, "1001"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// 长按列表第 i 行 (表头之后; -1 为界面自己的表头)
	static void longPress(ListView list, int i) {
		View child = list.getChildAt(i + 2 - list.getFirstVisiblePosition());
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 从版块的帖子列表打开帖子, 等评论显示出来; 返回的控制器能让界面离开和回来
	static ActivityController<Activity_PostDetail> detail(String id) throws Exception {
		return detail(postList(), id);
	}

	static ActivityController<Activity_PostDetail> detail(Activity_Find_PostList list, String id) throws Exception {
		tap(list.postListView, index(list, id));
		ActivityController<Activity_PostDetail> screen = Robolectric.buildActivity(Activity_PostDetail.class,
				AppRun.nextScreen(Activity_PostDetail.class)).setup();
		AppRun.waitFor(() -> screen.get().listView.getAdapter() != null);
		return screen;
	}

	static Activity_Find_PostList postList() throws Exception {
		Activity_SheQu_New boards = boards();
		tap(boards.banListView, 1);
		Activity_Find_PostList list = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
		AppRun.waitFor(() -> list.postListView.getAdapter() != null);
		return list;
	}

	// 后台版块里没删的帖子数
	static int posts(String forum) {
		int n = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("posts"))
			if (e.getAsJsonObject().get("ForumID").getAsString().equals(forum) && !e.getAsJsonObject().has("deleted"))
				n++;
		return n;
	}

	static JsonObject post(String id) {
		for (JsonElement e : AppRun.server.data.getAsJsonArray("posts"))
			if (e.getAsJsonObject().get("PostsID").getAsString().equals(id))
				return e.getAsJsonObject();
		return null;
	}

	static int index(Activity_Find_PostList list, String id) {
		for (int i = 0; i < list.postList.size(); i++)
			if (list.postList.get(i).postsId.equals(id))
				return i;
		throw new AssertionError("no post " + id);
	}

	// 列表第 i 行 (表头之后) 的视图
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 2, null, list);
	}

	// 列表的表尾 "加载更多"
	static View footer(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
	}

	static Activity_SheQu_New boards() throws Exception {
		return boards(AppRun.PHONE);
	}

	// 以某个用户从首页的 "社区" 进入, 等版块显示出来
	static Activity_SheQu_New boards(String phone) throws Exception {
		MainActivity main = AppRun.loggedIn(phone);
		AppRun.homeMenu(main, "社区");
		Activity_SheQu_New boards = (Activity_SheQu_New) AppRun.open(AppRun.nextScreen(Activity_SheQu_New.class));
		AppRun.waitFor(() -> boards.banListView.getAdapter() != null);
		return boards;
	}

	// 点列表里第 i 行 (表头之后)
	static void tap(AdapterView<?> list, int i) {
		list.performItemClick(null, i + 2, 0);
	}
}
