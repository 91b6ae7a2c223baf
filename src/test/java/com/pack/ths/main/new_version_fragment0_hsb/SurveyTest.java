/*
 * Tests for surveys, checked against the server's surveys and surveyanswers data. They cover the
 * paged list, answering question by question, resuming a partly answered survey and the reward
 * paid on completion. setUp clears surveyanswers and saves the user's coin balance. tearDown
 * clears the answers again, restores the balance and removes any survey past the first two.
 * Helpers open the list, read and tap rows by adapter position, simulate pull gestures and read
 * toasts; RechargeTest also uses toast.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.pulllist.PullToRefreshListView;

/** 调查问卷: 从首页菜单进问卷列表, 逐题作答, 答案交给服务器 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	private MainActivity main;
	private String balance;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		AppRun.server.data.remove("surveyanswers");
		balance = AppRun.server.user("user_code", "U10001").get("userbalance").getAsString();
	}

	@After
	public void tearDown() {
		AppRun.server.data.remove("surveyanswers");
		AppRun.server.user("user_code", "U10001").addProperty("userbalance", balance);
		JsonArray surveys = AppRun.server.data.getAsJsonArray("surveys");
		// Only the first two surveys are kept, which drops the ones added by the paging test.
		while (surveys.size() > 2)
			surveys.remove(2);
	}

	// 从首页菜单的"调查问卷"进列表, 等第一页到了
	AnswerQuestionList_Activity surveys() throws Exception {
		if (main == null)
			main = AppRun.loggedIn();
		AppRun.homeMenu(main, "调查问卷");
		AnswerQuestionList_Activity list = (AnswerQuestionList_Activity) AppRun.open(AppRun.nextScreen(AnswerQuestionList_Activity.class));
		// The adapter is set once the first page has arrived.
		AppRun.waitFor(() -> rows(list).getAdapter() != null);
		return list;
	}

	static ListView rows(AnswerQuestionList_Activity list) {
		return (ListView) list.listView.getChildAt(0);
	}

	// 列表第 n 行 (从 1 起, 第 0 行是下拉提示) 的某个文字
	static String row(AnswerQuestionList_Activity list, int n, int id) {
		ListView rows = rows(list);
		// getChildAt counts only visible children, so the first visible position is subtracted:
		// with position 3 first visible, row 5 is child 2.
		return ((TextView) rows.getChildAt(n - rows.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	static void tap(AnswerQuestionList_Activity list, int n) {
		ListView rows = rows(list);
		rows.performItemClick(rows.getChildAt(n - rows.getFirstVisiblePosition()), n, n);
	}

	// 在下拉刷新列表上拖动后松手: dy > 0 在顶部下拉, dy < 0 先滚到最后一行 (表尾不可选) 再上拉
	static void pull(PullToRefreshListView list, float dy) throws InterruptedException {
		ListView rows = (ListView) list.getChildAt(0);
		if (dy < 0) {
			// Selecting the second-to-last position scrolls the footer into view; the wait holds
			// until it is visible, because pulling up starts only at the bottom.
			rows.setSelection(rows.getCount() - 2);
			AppRun.waitFor(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		}
		// Starts at y 10 to pull down from the top and at 400 to pull up, so a dy of -400 ends at
		// 0.
		float y = dy > 0 ? 10 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Four moves in equal steps of dy/4, 10 ms apart, then the up at the end point; from 10
		// with dy 400 the moves land at 110, 210, 310 and 410.
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void choose(AnswerQuestionDetails_Activity q, int n) {
		q.choiceList.performItemClick(q.choiceList.getChildAt(n), n, n);
	}

	static JsonArray answers() {
		// Each answer is one string per question, made of ten comma-separated flags, one per
		// choice slot.
		return AppRun.server.data.getAsJsonObject("surveyanswers").getAsJsonObject("U10001").getAsJsonArray("S1");
	}

	@Test
	public void answeringASurveyQuestionByQuestion() throws Exception {
		double before = AppRun.server.user("user_code", "U10001").get("userbalance").getAsDouble();
		AnswerQuestionList_Activity list = surveys();
		assertEquals("加油习惯调查", row(list, 1, R.id.textView_item_answer_name));
		assertEquals("任务奖励5合适币", row(list, 1, R.id.textView_item_answer_money));
		assertEquals("未回答", row(list, 1, R.id.textView_item_answer_Status));
		tap(list, 1);
		AnswerQuestionDetails_Activity q = (AnswerQuestionDetails_Activity) AppRun.open(AppRun.nextScreen(AnswerQuestionDetails_Activity.class));
		// The first question has three choices.
		AppRun.waitFor(() -> q.choiceList.getChildCount() == 3);
		assertEquals("您多久加一次油?", q.questionName.getText().toString());
		assertEquals("1/2", q.currentQuestionNum.getText().toString());
		// 没选就下一题
		q.nextButton.performClick();
		assertEquals("您还没选呢!", toast());
		// 单选: 后选的替掉先选的
		choose(q, 0);
		// Choosing index 1 after 0 leaves only 1 set, as the stored answer 0,1,0,... shows.
		choose(q, 1);
		q.nextButton.performClick();
		AppRun.waitFor(() -> "2/2".equals(q.currentQuestionNum.getText().toString()));
		assertEquals("您常去哪些油站?", q.questionName.getText().toString());
		assertEquals("完成答题", q.nextButton.getText().toString());
		// 多选
		choose(q, 0);
		choose(q, 2);
		q.nextButton.performClick();
		// Both answers are stored once the last question is sent.
		AppRun.waitFor(() -> answers().size() == 2);
		assertEquals("0,1,0,0,0,0,0,0,0,0", answers().get(0).getAsString());
		assertEquals("1,0,1,0,0,0,0,0,0,0", answers().get(1).getAsString());
		// Finishing pays the survey's reward of 5 coins.
		assertEquals(before + 5, AppRun.server.user("user_code", "U10001").get("userbalance").getAsDouble(), 0.001);
		AppRun.waitFor(() -> "非常感谢您参与调查问卷".equals(SignInTest.dialogText(R.id.textView_dialog_message)));
		assertEquals("非常感谢您参与调查问卷", SignInTest.dialogText(R.id.textView_dialog_message));
		// 再进列表: 已答完, 不能再答; 没有题目的也不能进
		AnswerQuestionList_Activity again = surveys();
		assertEquals("已答完", row(again, 1, R.id.textView_item_answer_Status));
		tap(again, 1);
		assertEquals("已经答过此问卷,不可重复回答!", toast());
		// Row 2 is the second survey, which has no questions.
		tap(again, 2);
		assertEquals("此问卷没有题目!", toast());
	}

	@Test
	public void theListPagesByTenAndRefreshes() throws Exception {
		JsonArray surveys = AppRun.server.data.getAsJsonArray("surveys");
		// Ten copies of the second survey as S3 to S12 make 12 surveys: a first page of ten and a
		// second page of two.
		for (int i = 3; i <= 12; i++) {
			JsonObject s = surveys.get(1).getAsJsonObject().deepCopy();
			s.addProperty("uid", "S" + i);
			s.addProperty("qname", "问卷" + i);
			surveys.add(s);
		}
		AnswerQuestionList_Activity list = surveys();
		assertEquals(10, list.itemMaps.size());
		// 上拉: 第二页的两份
		pull(list.listView, -400);
		// The second page replaces the rows, so two items remain, and the first of them is the
		// eleventh survey.
		AppRun.waitFor(() -> list.itemMaps.size() == 2);
		assertEquals("问卷11", list.itemMaps.get(0).get("QuestionName"));
		// 再上拉: 没有了
		pull(list.listView, -400);
		AppRun.waitFor(() -> "没有更多了!".equals(toast()));
		assertEquals("没有更多了!", toast());
		// 下拉: 回到第一页
		pull(list.listView, 400);
		AppRun.waitFor(() -> list.itemMaps.size() == 10);
		assertEquals("加油习惯调查", list.itemMaps.get(0).get("QuestionName"));
	}

	@Test
	public void aPartlyAnsweredSurveyContinuesAtItsNextQuestion() throws Exception {
		// One stored answer for S1 marks its first question done, so the list offers to continue
		// and the details open at question 2 of 2.
		JsonObject mine = new JsonObject();
		mine.add("S1", new JsonArray());
		mine.getAsJsonArray("S1").add("1,0,0,0,0,0,0,0,0,0");
		JsonObject all = new JsonObject();
		all.add("U10001", mine);
		AppRun.server.data.add("surveyanswers", all);
		AnswerQuestionList_Activity list = surveys();
		assertEquals("继续答题", row(list, 1, R.id.textView_item_answer_Status));
		tap(list, 1);
		AnswerQuestionDetails_Activity q = (AnswerQuestionDetails_Activity) AppRun.open(AppRun.nextScreen(AnswerQuestionDetails_Activity.class));
		AppRun.waitFor(() -> q.choiceList.getChildCount() == 3);
		assertEquals("2/2", q.currentQuestionNum.getText().toString());
		assertEquals("您常去哪些油站?", q.questionName.getText().toString());
	}
}
