/*
 * Tests the community screens: boards and their banner, paged post lists, a post with its comments
 * and up-votes, writing posts and comments with pictures, the picture viewer, and deleting by a
 * board admin. Each test logs in as a given phone, opens the boards from the home menu and reaches
 * deeper screens through `boards`, `postList` and `detail`. Fixture rows are added to the test
 * server's JSON with `add` and taken away with `remove` in a `finally` block, so the shared server
 * data stays as it was. List helpers shift every index by 2 to skip the two header rows ahead of
 * the data. Pictures are real PNGs made and measured with native graphics, so widths prove which
 * image was stored.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.TestCamera;
import com.pack.model.PostInfo;
import com.pack.ths.main.Activity_GridView_PicEdit;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 社区: 版块和广告, 帖子列表, 帖子, 发帖, 评论和回复, 看图; 版主删除, 分页, 空内容 (图片真的编解码, 用原生图形) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {

	@Test
	public void boardsWithBannersOpenTheirPosts() throws Exception {
		// Logs in as the seeded user and waits until the board list has an adapter.
		Activity_SheQu_New boards = boards(AppRun.PHONE);
		// 版块和后台算出的帖子数
		assertEquals("帖子:" + posts("1"), text(boards.banListView.getAdapter().getView(3, null, null), R.id.Forum_Item_Text_PostNum));
		// 社区广告: 标题随图片, 站内网页在社区的网页界面打开
		AppRun.waitFor(() -> boards.bannerTitles.size() == 1);
		// The banner caption is read from the screen's decor view, since the gallery builds its
		// own views.
		assertEquals("社区公约", text(boards.getWindow().getDecorView(), R.id.adgallerytxt));
		((AdapterView<?>) boards.findViewById(R.id.AllPostBannerGallery)).performItemClick(null, 0, 0);
		// An in-app page opens in the community's web screen rather than an outside browser.
		Activity_BannerWeb web = (Activity_BannerWeb) AppRun.open(AppRun.nextScreen(Activity_BannerWeb.class));
		assertEquals("社区公约", web.titleText.getText().toString());
		// The banner page URL is the server settings' host plus the page path.
		assertEquals("http://" + AppRun.server.settings.getProperty("host") + "/html/bbsrule.html", shadowOf(web.webView).getLastLoadedUrl());
		// Board row 1, list position 3 after the two headers, opens the post list for forum "1".
		tap(boards.banListView, 1);
		assertEquals("1", AppRun.nextScreen(Activity_Find_PostList.class).getStringExtra("ForumID"));
	}

	@Test
	public void postsOfABoardPageByTenAndRefresh() throws Exception {
		// Eleven copies of the first post: ids 9000 to 9010, dated 2014-12-10 to 2014-12-20, and
		// only id 9000 marked as a digest post.
		JsonArray added = add("posts", 11, (p, i) -> {
			p.addProperty("PostsID", String.valueOf(9000 + i));
			p.addProperty("Time", "2014-12-" + (10 + i) + "T08:00:00");
			p.addProperty("isDigest", String.valueOf(i == 0));
		});
		try {
			Activity_Find_PostList list = postList(AppRun.PHONE, 1);
			ListView view = list.postListView;
			// The first page holds ten posts.
			assertEquals(10, list.postList.size());
			// The footer loads the next page; `refreshing[0]` becomes false once it has arrived.
			footer(view).performClick();
			AppRun.waitFor(() -> !list.refreshing[0]);
			// After the second page the list holds every undeleted post of forum "1", so the board
			// fits in two pages.
			assertEquals(posts("1"), list.postList.size());
			// 最旧的是精华帖, 有精华标记
			int last = list.postList.size() - 1;
			// Post 9000, the oldest added, is last and is the only one with the digest icon.
			assertEquals("9000", list.postList.get(last).postsId);
			assertEquals(View.VISIBLE, row(view, last).findViewById(R.id.Post_Item_Image_Dis).getVisibility());
			assertEquals(View.GONE, row(view, 0).findViewById(R.id.Post_Item_Image_Dis).getVisibility());
			// 下拉刷新: 从第一页重新取
			((HeaderViewListAdapter) view.getAdapter()).getView(0, null, view).performClick();
			// The header reloads from page one, so the list drops back to ten posts.
			AppRun.waitFor(() -> list.postList.size() == 10);
			// `refreshing[0]` is true again after a first-page reload.
			assertTrue(list.refreshing[0]);
			// `index` finds the row by post id, since the reload may change the order.
			tap(view, index(list, "1001"));
			assertEquals("周末一起去加油", AppRun.nextScreen(Activity_PostDetail.class).getStringExtra("_Title"));
		} finally {
			remove("posts", added);
		}
	}

	@Test
	public void postShowsItsCommentsAndTakesAnUpVote() throws Exception {
		AppRun.start();
		// Reads the server's click count before opening the post.
		int clicks = post("1001").get("ClickNum").getAsInt();
		Activity_PostDetail detail = detail(postList(AppRun.PHONE, 1), "1001").get();
		assertEquals("[楼主]小李", detail.nickNameText.getText().toString());
		assertEquals("周六上午去建设路加油站, 有一起的吗?", detail.contentText.getText().toString());
		// Opening a post adds exactly one click on the server.
		assertEquals(clicks + 1, post("1001").get("ClickNum").getAsInt());
		// 评论按楼层, 回复带上被回复的人
		assertEquals("同去同去", detail.comments.get(0).content);
		// The second row is the second-floor reply, labelled with the replier, then a
		// one-character reply marker, then the nickname it answers.
		assertTrue(text(row(detail.listView, 1), R.id.Common_Text_NickName).matches("\\[板凳]小李\\s+回复\\S\\s+小张："));
		// 点赞: 数字加一, 不能再赞
		int ups = Integer.parseInt(detail.upButton.getText().toString());
		// An up-vote raises the shown count by one and leaves the button not clickable, so it
		// cannot be pressed twice.
		detail.upButton.performClick();
		AppRun.waitFor(() -> !detail.upButton.isClickable());
		assertEquals(String.valueOf(ups + 1), detail.upButton.getText().toString());
		// The server records the voter's user code in the post's `ups` array.
		assertTrue(post("1001").getAsJsonArray("ups").contains(new JsonPrimitive("U10001")));
	}

	@Test
	@Config(shadows = TestCamera.Shadow.class)
	public void newPostWithAPictureShowsInItsBoard() throws Exception {
		// The write button is on the post list of board 1.
		Activity_Find_PostList list = postList(AppRun.PHONE, 1);
		list.writeButton.performClick();
		Activity_NewPost write = (Activity_NewPost) AppRun.open(AppRun.nextScreen(Activity_NewPost.class));
		// The screen's `bucketName` must match the upload token the server issued before pictures
		// are added.
		waitForUploadToken(() -> write.bucketName);
		write.titleEdit.setText("一起拼车");
		write.contentEdit.setText("周末去唐山");
		// 从相册选一张, 再拍一张, 预览第一张时去掉它
		pick(write, write.picGrid, 8);
		// After an 8x8 album picture, a 16x16 photo is taken, so the grid holds the two pictures
		// in that order.
		shoot(write, write.picGrid, 16);
		// Position 0 is the album picture; clicking it opens the preview, whose delete button
		// removes it.
		write.picGrid.performItemClick(null, 0, 0);
		AppRun.open(AppRun.nextScreen(Activity_GridView_PicEdit.class)).findViewById(R.id.photo_bt_del).performClick();
		// Only the 16x16 photo remains to upload.
		write.okButton.performClick();
		AppRun.waitFor(() -> write.isFinishing());
		assertEquals("发帖成功！", ShadowToast.getTextOfLatestToast());
		// 帖子出现在版块的第一页; 上传的是拍的那张 (大图和小图)
		AppRun.waitFor(() -> !list.postList.isEmpty() && "一起拼车".equals(list.postList.get(0).title));
		// The new post is expected at the head of the refreshed first page.
		PostInfo mine = list.postList.get(0);
		assertEquals("周末去唐山", mine.content);
		// A width of 16 shows the stored image is the camera photo, not the deleted 8x8 one.
		assertEquals(16, width(mine.photoUrl));
		// The small copy is stored under the same name with `_small` before `.jpg`, and at 16x16
		// it keeps width 16.
		assertEquals(16, width(mine.photoUrl.replace(".jpg", "_small.jpg")));
	}

	@Test
	@Config(shadows = TestCamera.Shadow.class)
	public void commentWithAPictureThenAReplyShowUnderThePost() throws Exception {
		// The controller lets the test stop the post screen and bring it back later.
		ActivityController<Activity_PostDetail> screen = detail(postList(AppRun.PHONE, 1), "1001");
		Activity_PostDetail detail = screen.get();
		// The comment button's text is the post's comment count.
		int replies = Integer.parseInt(detail.newCommentButton.getText().toString());
		detail.newCommentButton.performClick();
		Activity_NewCom comment = (Activity_NewCom) AppRun.open(AppRun.nextScreen(Activity_NewCom.class));
		// Stops the post screen while the comment screen is in front, so `restart().resume()`
		// later brings it back.
		screen.pause().stop();
		// A plain comment hides the reply area that quotes the comment being answered.
		assertEquals(View.GONE, comment.replyLayout.getVisibility());
		// The comment screen keeps its upload token in `picDir`.
		waitForUploadToken(() -> comment.picDir);
		comment.contentEdit.setText("我也去");
		// The album picture is 12 pixels wide and the photo 14, so their order in the grid can be
		// checked.
		pick(comment, comment.picGrid, 12);
		shoot(comment, comment.picGrid, 14);
		comment.okButton.performClick();
		AppRun.waitFor(() -> comment.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// 回到帖子: 评论数加一, 评论和它的图片在最后一楼
		screen.restart().resume();
		// Waits until the refreshed comment list ends with the new comment.
		AppRun.waitFor(() -> lastComment(detail).equals("我也去"));
		assertEquals(String.valueOf(replies + 1), detail.newCommentButton.getText().toString());
		int last = detail.comments.size() - 1;
		GridView pics = row(detail.listView, last).findViewById(R.id.Common_Item_GridView_PostPIC);
		// The first picture of the new comment is the 12-pixel album image and the second the
		// 14-pixel photo, in the order they were added.
		assertEquals(12, width((String) pics.getAdapter().getItem(0)));
		assertEquals(14, width((String) pics.getAdapter().getItem(1)));

		// 点这条评论回复它
		tap(detail.listView, last);
		// Tapping a comment opens the comment screen as a reply to it.
		Activity_NewCom reply = (Activity_NewCom) AppRun.open(AppRun.nextScreen(Activity_NewCom.class));
		screen.pause().stop();
		// The reply screen quotes the text of the comment it answers.
		assertEquals("我也去", reply.replyContent.getText().toString());
		reply.contentEdit.setText("九点见");
		reply.okButton.performClick();
		AppRun.waitFor(() -> reply.isFinishing());
		screen.restart().resume();
		AppRun.waitFor(() -> lastComment(detail).equals("九点见"));
		// The reply is a new last row, labelled as a reply to the author of the answered comment.
		assertTrue(text(row(detail.listView, last + 1), R.id.Common_Text_NickName).endsWith("回复\ue632\t\t小张："));
	}

	@Test
	@Config(shadows = TestCamera.Shadow.class)
	public void picturesStayWhenTheScreenIsRebuiltAndGoWithItsBackButton() throws Exception {
		// Runs the same check on the new-post screen and on the comment screen.
		Activity_Find_PostList list = postList(AppRun.PHONE, 1);
		keepsPictures(Activity_NewPost.class, list.writeButton, R.id.GridView_NewPost_Pic, R.id.NewPost_Btn_Back);
		keepsPictures(Activity_NewCom.class, detail(list, "1001").get().newCommentButton, R.id.GridView_Coms_Pic, R.id.NewCom_Btn_Back);
	}

	// 选一张图再打开相机, 其间系统收回界面又重建: 格子里还有那张图, 拍的照片也收到 (格子另有一个添加格);
	// 按顶上的返回键离开后, 再写时没有旧图
	static void keepsPictures(Class<? extends Activity> screen, View opener, int gridId, int backId) throws Exception {
		// Opens the writing screen from its button and builds it from the started intent.
		opener.performClick();
		// A controller is needed here because `recreate` must rebuild the same activity.
		ActivityController<? extends Activity> write = Robolectric.buildActivity(screen, AppRun.nextScreen(screen)).setup();
		pick(write.get(), write.get().findViewById(gridId), 8);
		// The camera is opened but nothing is shot yet, so the photo must arrive after the
		// rebuild.
		openCamera(write.get().findViewById(gridId));
		write.recreate();
		// The grid is looked up again because `recreate` replaced the activity and its views.
		GridView grid = write.get().findViewById(gridId);
		// Two cells: the kept album picture and the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		// The photo is delivered to the rebuilt activity, making three cells.
		TestCamera.shoot(write.get(), 16);
		assertEquals(3, grid.getAdapter().getCount());
		// The top back button leaves the screen.
		write.get().findViewById(backId).performClick();
		opener.performClick();
		GridView again = AppRun.open(AppRun.nextScreen(screen)).findViewById(gridId);
		// Only the add cell is left, so no picture carried over to the next visit.
		assertEquals(1, again.getAdapter().getCount());
	}

	@Test
	public void picturesOfAPostOpenInAPager() throws Exception {
		AppRun.start();
		// Stores a 16-pixel big image and a 4-pixel small image for each of two pictures under the
		// U20001 folder.
		for (String key : new String[] { "p1.jpg", "p1_small.jpg", "p2.jpg", "p2_small.jpg" })
			AppRun.server.storage.files.put("U20001/" + key, png(key.contains("small") ? 4 : 16));
		JsonArray added = add("posts", 1, (p, i) -> {
			p.addProperty("PostsID", "9200");
			p.addProperty("Time", "2030-01-01T08:00:00");
			// `PhotoName` lists two paths separated by `|`, with a trailing `|`.
			p.addProperty("PhotoName", "/U20001/p1.jpg|/U20001/p2.jpg|");
		});
		try {
			// 列表里是小图, 点第二张从第二张看起, 翻页时页码跟着变, 每页是大图
			Activity_Find_PostList list = postList(AppRun.PHONE, 1);
			// Row of post 9200 in the list, found by id.
			GridView pics = row(list.postListView, index(list, "9200")).findViewById(R.id.Post_Item_GridView_PostPIC);
			// The list grid shows small images, and its second item is the small copy of the
			// second picture.
			assertEquals(AppRun.server.storage.url("U20001/p2_small.jpg"), pics.getAdapter().getItem(1));
			// Clicking position 1 opens the viewer at the second of two pages, shown as "2/2".
			pics.performItemClick(null, 1, 0);
			Activity_Images_ViewPager viewer = (Activity_Images_ViewPager) AppRun.open(AppRun.nextScreen(Activity_Images_ViewPager.class));
			assertEquals("2/2", viewer.counterText.getText().toString());
			// Moving to page 0 updates the counter to "1/2".
			viewer.pager.setCurrentItem(0);
			assertEquals("1/2", viewer.counterText.getText().toString());
			PicView_Fragment page = (PicView_Fragment) ((FragmentPagerAdapter) viewer.pager.getAdapter()).getItem(0);
			// The page's image loads asynchronously, so the test waits for a drawable.
			AppRun.waitFor(() -> page.image.getDrawable() != null);
			// Width 16 shows the page shows the big image, not the 4-pixel small one.
			assertEquals(16, page.image.getDrawable().getIntrinsicWidth());
			// 帖子里的图也一样
			tap(list.postListView, index(list, "9200"));
			Activity_PostDetail detail = (Activity_PostDetail) AppRun.open(AppRun.nextScreen(Activity_PostDetail.class));
			// The post screen's grid also lists small images.
			assertEquals(AppRun.server.storage.url("U20001/p1_small.jpg"), detail.picGrid.getAdapter().getItem(0));
			detail.picGrid.performItemClick(null, 0, 0);
			// The viewer is started with the big image URLs, here the first picture's.
			assertEquals(AppRun.server.storage.url("U20001/p1.jpg"),
					AppRun.nextScreen(Activity_Images_ViewPager.class).getStringArrayListExtra("newphotolists").get(0));
		} finally {
			remove("posts", added);
		}
	}

	@Test
	public void emptyTitleOrCommentIsRefused() throws Exception {
		Activity_Find_PostList list = postList(AppRun.PHONE, 1);
		// Server counts of posts and comments before the attempts, compared at the end.
		int posts = AppRun.server.data.getAsJsonArray("posts").size();
		int comments = AppRun.server.data.getAsJsonArray("comments").size();
		list.writeButton.performClick();
		Activity_NewPost write = (Activity_NewPost) AppRun.open(AppRun.nextScreen(Activity_NewPost.class));
		// Content without a title must be refused.
		write.contentEdit.setText("没有标题");
		write.okButton.performClick();
		// The post screen is opened while the refused new-post screen is still open, so both can
		// be checked at the end.
		Activity_PostDetail detail = detail(list, "1001").get();
		detail.newCommentButton.performClick();
		Activity_NewCom comment = (Activity_NewCom) AppRun.open(AppRun.nextScreen(Activity_NewCom.class));
		// Only spaces, which counts as an empty comment.
		comment.contentEdit.setText("  ");
		comment.okButton.performClick();
		// Neither screen closed, and neither server list grew.
		assertFalse(write.isFinishing() || comment.isFinishing());
		assertEquals(posts, AppRun.server.data.getAsJsonArray("posts").size());
		assertEquals(comments, AppRun.server.data.getAsJsonArray("comments").size());
	}

	@Test
	public void commentsPageByTen() throws Exception {
		// Eleven comments on post 1002: ids "800" up to "8010", where i = 10 gives "80" + "10",
		// dated 2015-01-10 onward.
		JsonArray added = add("comments", 11, (c, i) -> {
			c.addProperty("CommendID", "80" + i);
			c.addProperty("PostsID", "1002");
			c.addProperty("Time", "2015-01-" + (10 + i) + "T08:00:00");
		});
		try {
			// Board 0 is used here to open post 1002.
			Activity_PostDetail detail = detail(postList(AppRun.PHONE, 0), "1002").get();
			// The first comment page holds ten.
			assertEquals(10, detail.comments.size());
			footer(detail.listView).performClick();
			// `hasMore[0]` turns false once the last page has been loaded.
			AppRun.waitFor(() -> !detail.hasMore[0]);
			assertEquals(11, detail.comments.size());
			// The eleventh comment, index 10, is the last one added, "8010".
			assertEquals("8010", detail.comments.get(10).commendId);
			// 第四条起楼层是 "[n#]"
			assertTrue(text(row(detail.listView, 10), R.id.Common_Text_NickName).startsWith("[12#]"));
		} finally {
			// Runs even after a failed assertion, so the eleven comments never stay on the server.
			remove("comments", added);
		}
	}

	@Test
	public void boardAdminDeletesCommentsAndPosts() throws Exception {
		// A post dated 2031, so it sorts ahead of the fixture posts, with three comments 8300 to
		// 8302.
		JsonArray post = add("posts", 1, (p, i) -> {
			p.addProperty("PostsID", "9300");
			p.addProperty("Time", "2031-01-01T08:00:00");
		});
		JsonArray comments = add("comments", 3, (c, i) -> {
			c.addProperty("CommendID", "830" + i);
			c.addProperty("PostsID", "9300");
		});
		try {
			Activity_Find_PostList list = postList(AppRun.PHONE, 1);
			Activity_PostDetail detail = detail(list, "9300").get();
			// The comment button shows the three comments.
			assertEquals("3", detail.newCommentButton.getText().toString());
			// 长按帖子本身不算评论; 版主长按评论删除, 连删两条
			longPress(detail.listView, -1);
			// A long press on the screen's own header, index -1, opens no delete dialog.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// Two rounds, each deleting the first comment: 8300, then 8301, with the count
			// dropping to 2 and then 1.
			for (int left = 2; left >= 1; left--) {
				longPress(detail.listView, 0);
				ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
				// Copied because the lambda below needs an effectively final value rather than the
				// loop variable.
				int n = left;
				AppRun.waitFor(() -> detail.comments.size() == n);
				assertEquals(String.valueOf(left), detail.newCommentButton.getText().toString());
			}
			// Only 8302 is left after the two deletions.
			assertEquals("8302", detail.comments.get(0).commendId);
			// 版主在列表里长按帖子删除
			longPress(list.postListView, index(list, "9300"));
			// Confirming the delete dialog sends the post deletion.
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_dialog_true).performClick();
			// Waits until the list's head is some other post, which shows the list reloaded
			// without 9300.
			AppRun.waitFor(() -> !list.postList.isEmpty() && !"9300".equals(list.postList.get(0).postsId));
			assertEquals("success:已删除", ShadowToast.getTextOfLatestToast());
			// The server marks the post deleted rather than removing it, which is why `posts`
			// skips rows with `deleted` set.
			assertTrue(post("9300").get("deleted").getAsBoolean());
			// 长按之后不再当作点击打开回复或帖子
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// Removes the added post and comments from the server even if the test failed.
			remove("posts", post);
			remove("comments", comments);
		}
	}

	@Test
	public void othersNeitherWriteInClosedBoardsNorDeleteNorUpTwice() throws Exception {
		// 小李不是版主, 赞过 1001
		Activity_SheQu_New boards = boards("13800000020");
		// Board 0 is closed to this user, so its write button is invisible.
		tap(boards.banListView, 0);
		Activity_Find_PostList closed = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
		assertEquals(View.INVISIBLE, closed.writeButton.getVisibility());
		// Board 1 is reached from the same boards screen and lets this user write.
		Activity_Find_PostList list = postList(boards, 1);
		assertEquals(View.VISIBLE, list.writeButton.getVisibility());
		Activity_PostDetail detail = detail(list, "1001").get();
		// This user has already up-voted 1001, so the vote button is not clickable.
		assertFalse(detail.upButton.isClickable());
		longPress(detail.listView, 0);
		longPress(list.postListView, index(list, "1001"));
		// Neither long press, on a comment or on the post row, opened a delete dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// 以某个用户从首页的 "社区" 进入, 等版块显示出来
	static Activity_SheQu_New boards(String phone) throws Exception {
		// Logs in with the given phone and lands on the main screen.
		MainActivity main = AppRun.loggedIn(phone);
		AppRun.homeMenu(main, "社区");
		Activity_SheQu_New boards = (Activity_SheQu_New) AppRun.open(AppRun.nextScreen(Activity_SheQu_New.class));
		// The adapter is set only after the boards arrive from the server.
		AppRun.waitFor(() -> boards.banListView.getAdapter() != null);
		return boards;
	}

	static Activity_Find_PostList postList(String phone, int board) throws Exception {
		// Convenience overload that opens the boards first.
		return postList(boards(phone), board);
	}

	static Activity_Find_PostList postList(Activity_SheQu_New boards, int board) throws Exception {
		// `tap` adds the two header rows, so `board` counts from the first board row.
		tap(boards.banListView, board);
		Activity_Find_PostList list = (Activity_Find_PostList) AppRun.open(AppRun.nextScreen(Activity_Find_PostList.class));
		// Waits for the first page of posts to be bound.
		AppRun.waitFor(() -> list.postListView.getAdapter() != null);
		return list;
	}

	// 从帖子列表打开帖子, 等评论显示出来; 控制器让界面离开和回来
	static ActivityController<Activity_PostDetail> detail(Activity_Find_PostList list, String id) throws Exception {
		// Looks up the post's row by id, so callers do not depend on list order.
		tap(list.postListView, index(list, id));
		ActivityController<Activity_PostDetail> screen = Robolectric.buildActivity(Activity_PostDetail.class,
				AppRun.nextScreen(Activity_PostDetail.class)).setup();
		// The comment list's adapter appears once the post and its comments have loaded.
		AppRun.waitFor(() -> screen.get().listView.getAdapter() != null);
		return screen;
	}

	static String lastComment(Activity_PostDetail detail) {
		// An empty list gives "" so that `waitFor` can keep polling without an exception.
		return detail.comments.isEmpty() ? "" : detail.comments.get(detail.comments.size() - 1).content;
	}

	// 界面打开时向后台要了上传凭证
	static void waitForUploadToken(java.util.function.Supplier<String> screenToken) throws Exception {
		// The server stores the issued upload token on the record of user U10001.
		JsonObject me = AppRun.server.user("user_code", "U10001");
		// Waits until the token exists and equals the value the screen holds.
		AppRun.waitFor(() -> me.has("uptoken") && me.get("uptoken").getAsString().equals(screenToken.get()));
	}

	// 点图片格子里的添加格, 在弹出的菜单里选相册, 相册给回一张 n×n 的图片
	static void pick(Activity screen, AdapterView<?> grid, int n) throws Exception {
		// An n×n PNG is written under external storage's `DCIM` folder so the app can read it
		// through a file URI.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + n + ".png");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png(n));
		// The last grid cell is the add cell.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button_popwindow_uploadreport_pic).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The album button must request content of any kind through `ACTION_GET_CONTENT`.
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// Delivers the file's URI as the album's successful result.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	// 点图片格子里的添加格, 在弹出的菜单里选拍照, 相机拍一张 n×n 的照片
	static void shoot(Activity screen, AdapterView<?> grid, int n) throws Exception {
		openCamera(grid);
		// `TestCamera.shoot` delivers an n×n photo to the screen as the camera result.
		TestCamera.shoot(screen, n);
	}

	static void openCamera(AdapterView<?> grid) {
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		// The photo button of the popup opens the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.button_popwindow_uploadreport_photo).performClick();
	}

	static byte[] png(int n) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB n×n bitmap; only its size matters to the tests.
		Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// 存储服务上 url 这张图的宽
	static int width(String url) {
		// Strips the storage URL prefix to get the key; for example `url("U20001/p1.jpg")` minus
		// the length of `url("")` leaves `U20001/p1.jpg`.
		byte[] file = AppRun.server.storage.files.get(url.substring(AppRun.server.storage.url("").length()));
		// Decodes the stored bytes, so the width is that of the image actually stored.
		return BitmapFactory.decodeByteArray(file, 0, file.length).getWidth();
	}

	// 长按列表第 i 行 (表头之后; -1 为界面自己的表头): 按下, 过了长按的时间再抬起
	static void longPress(ListView list, int i) {
		// Child index is i + 2 minus the first visible position, so i = -1 gives the screen header
		// in row 1 and i = 0 the first data row.
		View child = list.getChildAt(i + 2 - list.getFirstVisiblePosition());
		// Presses at the centre of the row.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles the main looper for twice the long-press timeout so the long-press callback runs
		// before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs any work posted by the up event, such as showing the delete dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 点列表第 i 行 (表头之后)
	static void tap(AdapterView<?> list, int i) {
		// Position i + 2 skips the two header rows.
		list.performItemClick(null, i + 2, 0);
	}

	static View row(ListView list, int i) {
		// Builds a fresh row view for data index i, skipping the two headers.
		return list.getAdapter().getView(i + 2, null, list);
	}

	// 列表的表尾 "加载更多"
	static View footer(ListView list) {
		// The footer is the last position of the header-wrapping adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getView(list.getAdapter().getCount() - 1, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// 后台加 n 条 (第一条的副本, 由 set 改), 测试后去掉
	static JsonArray add(String list, int n, java.util.function.ObjIntConsumer<JsonObject> set) throws Exception {
		// Starts the app so the server data exists before it is read.
		AppRun.start();
		JsonArray all = AppRun.server.data.getAsJsonArray(list);
		JsonArray added = new JsonArray();
		for (int i = 0; i < n; i++) {
			// Each new row is a deep copy of the list's first element, so fields `set` leaves
			// alone keep that row's values.
			JsonObject o = all.get(0).getAsJsonObject().deepCopy();
			set.accept(o, i);
			added.add(o);
		}
		// The rows are appended to the live list, so the server serves them at once.
		all.addAll(added);
		return added;
	}

	static void remove(String list, JsonArray added) {
		// `JsonArray.remove` drops the first element equal to each added one.
		for (JsonElement e : added)
			AppRun.server.data.getAsJsonArray(list).remove(e);
	}

	// 后台版块里没删的帖子数
	static int posts(String forum) {
		int n = 0;
		for (JsonElement e : AppRun.server.data.getAsJsonArray("posts")) {
			JsonObject p = e.getAsJsonObject();
			// Counts a post only when its forum matches and it has no true `deleted` flag.
			n += p.get("ForumID").getAsString().equals(forum) && !(p.has("deleted") && p.get("deleted").getAsBoolean()) ? 1 : 0;
		}
		return n;
	}

	static JsonObject post(String id) {
		for (JsonElement e : AppRun.server.data.getAsJsonArray("posts"))
			if (e.getAsJsonObject().get("PostsID").getAsString().equals(id))
				return e.getAsJsonObject();
		// Null when no post has this id.
		return null;
	}

	static int index(Activity_Find_PostList list, String id) {
		for (int i = 0; i < list.postList.size(); i++)
			if (list.postList.get(i).postsId.equals(id))
				return i;
		// Fails the test and names the missing id.
		throw new AssertionError("no post " + id);
	}
}
