/*
 * Tests for the daily sign-in through a nine-tile puzzle. The server's sign object holds the
 * puzzle timer and the tries allowed, and signs holds each user's dates. setUp clears signs and
 * saves the coin balance; tearDown clears signs again and restores the balance, timer and tries,
 * so shortened values do not reach the next test. signScreen and puzzle open the two screens and
 * wait for their data. start begins a round, solve and drag move tiles with synthetic touches, and
 * dialogText and signedToday read results back.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 每日签到和拼图: 从首页菜单进签到页, 日历、奖励、按钮和拼图的结果都由服务器的签到记录算出 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private MainActivity main;
	private String balance;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		// With no signs record, the user has no signed dates, so each test starts unsigned.
		AppRun.server.data.remove("signs");
		balance = AppRun.server.user("user_code", "U10001").get("userbalance").getAsString();
	}

	@After
	public void tearDown() {
		AppRun.server.data.remove("signs");
		AppRun.server.user("user_code", "U10001").addProperty("userbalance", balance);
		// 60 and 3 are what the other tests rely on: the solving tests need time, and the puzzle
		// count starts at 3.
		sign().getAsJsonObject("puzzle").addProperty("PuzzleTimer", "60");
		sign().addProperty("tries", 3);
	}

	static JsonObject sign() {
		return AppRun.server.data.getAsJsonObject("sign");
	}

	static double balance() {
		return AppRun.server.user("user_code", "U10001").get("userbalance").getAsDouble();
	}

	// 从首页菜单的"签到"进签到页, 等日历、奖励和签到状态都到了
	NewSignMainActivity signScreen() throws Exception {
		if (main == null)
			main = AppRun.loggedIn();
		AppRun.homeMenu(main, "签到");
		NewSignMainActivity sign = (NewSignMainActivity) AppRun.open(AppRun.nextScreen(NewSignMainActivity.class));
		// Waits for the enabled button, the reward grid adapter and the calendar data before any
		// view is read.
		AppRun.waitFor(() -> sign.signButton.isEnabled() && sign.signAdapter != null && sign.signInfo != null);
		return sign;
	}

	// 点签到进拼图页, 等拼图的图片到了
	static NewSignGameActivity puzzle(NewSignMainActivity sign) throws Exception {
		// performClick returns true only when a click listener ran, so this also proves the button
		// is active.
		assertTrue(sign.signButton.performClick());
		NewSignGameActivity game = (NewSignGameActivity) AppRun.open(AppRun.nextScreen(NewSignGameActivity.class));
		AppRun.waitFor(() -> game.sourceBitmap != null);
		return game;
	}

	static void start(NewSignGameActivity game) throws Exception {
		game.startButton.performClick();
		// canStart turning false marks the round as running, and the start button must then be
		// disabled.
		AppRun.waitFor(() -> !game.canStart);
		assertFalse(game.startButton.isEnabled());
	}

	// 一次一次地把图块拖到它的位置上
	static void solve(NewSignGameActivity game) {
		// tileOrder[j] is the tile in cell j. For each cell i, the inner loop finds the cell
		// holding tile i and drags it there, stopping once cell i holds it. With tileOrder
		// starting {1,0,...}, i=0 finds tile 0 at j=1 and drags cell 1 to cell 0.
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9 && game.tileOrder[i] != i; j++)
				if (game.tileOrder[j] == i)
					drag(game, j, i);
	}

	// 把第 from 格的图块拖到第 to 格
	static void drag(NewSignGameActivity game, int from, int to) {
		View v = game.gameImage;
		long t = SystemClock.uptimeMillis();
		// The image is a 3 by 3 grid. Cell n is at column n % 3 and row n / 3, and the touch lands
		// in its centre; cell 5 is column 2, row 1, at (2.5w, 1.5h).
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
		// Down, move and up with rising event times form one drag, in coordinates relative to the
		// image view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (from % 3 + .5f) * w, (from / 3 + .5f) * h, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (to % 3 + .5f) * w, (to / 3 + .5f) * h, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, (to % 3 + .5f) * w, (to / 3 + .5f) * h, 0));
	}

	static String dialogText(int id) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string rather than throwing when no alert is showing or it lacks the
		// view, so waitFor can poll it.
		return d == null || d.findViewById(id) == null ? "" : ((TextView) d.findViewById(id)).getText().toString();
	}

	static boolean signedToday() {
		JsonObject signs = AppRun.server.data.getAsJsonObject("signs");
		// Exactly one date means today's sign-in was recorded once; without a signs object the
		// user has not signed.
		return signs != null && signs.getAsJsonObject("U10001").getAsJsonArray("dates").size() == 1;
	}

	@Test
	public void signScreenShowsTheMonthTheRewardsAndTheSignButton() throws Exception {
		NewSignMainActivity sign = signScreen();
		// Calendar positions are one ahead of the day of the month, so today's cell is at today +
		// 1.
		int today = LocalDate.now().getDayOfMonth();
		assertEquals("今天", ((TextView) sign.signInfo.getView(today + 1, null, sign.signGrid)).getText().toString());
		assertEquals("0", sign.countView.getText().toString());
		// The banner page is fetched through AppRun to check that it holds the rules text.
		assertTrue(AppRun.fetch(shadowOf(sign.bannerWebView).getLastLoadedUrl()).contains("签到规则"));
		// 摸一下第一项累计奖励, 弹出它给的合适币和道具数
		View reward = sign.signDaysGrid.getChildAt(0);
		assertEquals("本月签到1天", ((TextView) reward.findViewById(R.id.gride_text)).getText().toString());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN opens the popup; no up event is sent.
		reward.findViewById(R.id.gride_image).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The first reward, for one signed day, shows 5 and 1 in its two count fields.
		assertEquals("5", ((TextView) pop.findViewById(R.id.textView_newSign_Popwindow_hsb_num)).getText().toString());
		assertEquals("1", ((TextView) pop.findViewById(R.id.textView_newSign_Popwindow_exchange_num)).getText().toString());
		puzzle(sign);
	}

	@Test
	public void solvingThePuzzleSignsInAndShowsThePrizes() throws Exception {
		double before = balance();
		NewSignGameActivity game = puzzle(signScreen());
		// Three tries remain at the start, the value tearDown restores.
		assertEquals("3", game.countText.getText().toString());
		assertTrue(AppRun.fetch(shadowOf(game.pinWebView).getLastLoadedUrl()).contains("拼图规则"));
		start(game);
		// A positive wrongCount shows the start left at least one tile out of place, so solving
		// needs real drags.
		assertTrue(game.wrongCount > 0);
		solve(game);
		AppRun.waitFor(() -> game.finished);
		assertTrue(signedToday());
		// 当日 1 个合适币, 本月第 1 天又得"签到1天"的 5 个
		assertEquals(before + 6, balance(), 0.001);
		assertEquals("当日签到奖励:1合适币", dialogText(R.id.today_prize));
		assertEquals("额外签到奖励:5.00合适币", dialogText(R.id.today_extra_prize));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// 分享: 系统的分享面板带上签到的分享链接
		result.findViewById(R.id.button_dialog_true_signle).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the share intent, and its text carries this user's share link.
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("天天签到") && text.contains("share.aspx?user_code=U10001"));
		// 关掉结果回签到页: 今天已签到
		result.findViewById(R.id.close_image).performClick();
		NewSignMainActivity sign = (NewSignMainActivity) AppRun.open(AppRun.nextScreen(NewSignMainActivity.class));
		assertEquals("今日已签到", sign.signButton.getText().toString());
		assertEquals("1", sign.countView.getText().toString());
	}

	@Test
	public void timeoutSendsAFailureAndOffersAnotherTryWhileTriesAreLeft() throws Exception {
		// A short timer makes the round run out while the test waits, and two tries leave one
		// retry after the first failure.
		sign().getAsJsonObject("puzzle").addProperty("PuzzleTimer", "2");
		sign().addProperty("tries", 2);
		NewSignGameActivity game = puzzle(signScreen());
		start(game);
		AppRun.waitFor(() -> dialogText(R.id.textView_dialog_message).startsWith("拼图失败"));
		assertEquals("拼图失败,剩余次数为1次", dialogText(R.id.textView_dialog_message));
		// 再试一次: 重新取拼图, 开始第二局; 又超时, 机会用完
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		failed.findViewById(R.id.button_dialog_true).performClick();
		// The retry fetches a new puzzle; the count must show 1 and canStart be true again before
		// the second start.
		AppRun.waitFor(() -> game.canStart && "1".equals(game.countText.getText().toString()));
		start(game);
		AppRun.waitFor(() -> dialogText(R.id.textView_dialog_message).startsWith("签到机会用完"));
		// Both rounds timed out, so no date was recorded.
		assertFalse(signedToday());
	}

	@Test
	public void movingAPlacedTileAwayCountsItAsMisplacedAgain() throws Exception {
		NewSignGameActivity game = puzzle(signScreen());
		start(game);
		// Finds the first misplaced cell i and the cell j holding tile i, drags the tile home,
		// then drags it back out. solve must still finish, so a tile leaving its cell has to count
		// as misplaced again.
		int i = 0;
		while (game.tileOrder[i] == i)
			i++;
		int j = 0;
		while (game.tileOrder[j] != i)
			j++;
		drag(game, j, i);
		drag(game, i, j);
		solve(game);
		AppRun.waitFor(() -> game.finished);
		assertTrue(signedToday());
	}

	@Test
	public void signedTodayOrNoTriesLeftTurnsTheSignButtonOff() throws Exception {
		// Builds the U10001 record the way signedToday reads it: today's date in dates, the day,
		// and three tries.
		JsonObject state = new JsonObject();
		state.add("dates", new JsonArray());
		state.getAsJsonArray("dates").add(LocalDate.now().toString());
		state.addProperty("day", LocalDate.now().toString());
		state.addProperty("tries", 3);
		JsonObject signs = new JsonObject();
		signs.add("U10001", state);
		AppRun.server.data.add("signs", signs);
		NewSignMainActivity sign = signScreen();
		assertEquals("今日已签到", sign.signButton.getText().toString());
		assertEquals("1", sign.countView.getText().toString());
		// False means no click listener is attached once today is signed.
		assertFalse(sign.signButton.performClick());

		// state is the object inside the server data, so these changes reach the next visit: no
		// dates, but no tries left either.
		state.add("dates", new JsonArray());
		state.addProperty("tries", 0);
		NewSignMainActivity again = signScreen();
		assertFalse(again.signButton.performClick());
	}
}
