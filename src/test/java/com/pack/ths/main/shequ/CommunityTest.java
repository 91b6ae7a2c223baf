package com.pack.ths.main.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
		Activity_Find_PostList list = postList();
		tap(list.postListView, index(list, "1001"));
		int clicks = post("1001").get("ClickNum").getAsInt();
		Activity_PostDetail detail = (Activity_PostDetail) AppRun.open(AppRun.nextScreen(Activity_PostDetail.class));
		AppRun.waitFor(() -> detail.listView.getAdapter() != null);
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
		pick(write, write.picGrid, R.id.button_popwindow_uploadreport_pic, picture(8));
		pick(write, write.picGrid, R.id.button_popwindow_uploadreport_pic, picture(16));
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

	// 点图片格子里的添加格, 在弹出的菜单里点 button (拍照或相册), 相机或相册给回 picture
	static void pick(Activity screen, AdapterView<?> grid, int button, Uri picture) throws Exception {
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(button).performClick();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output != null)
			Files.copy(new File(picture.getPath()).toPath(), new File(output.getPath()).toPath());
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, output != null ? null : new Intent().setData(picture));
	}

	// 手机相册里一张 n×n 的图片
	static Uri picture(int n) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + n + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	// 存储服务上图片的宽
	static int size(String key) {
		byte[] file = AppRun.server.storage.files.get(key);
		return BitmapFactory.decodeByteArray(file, 0, file.length).getWidth();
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
		MainActivity main = AppRun.loggedIn();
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
