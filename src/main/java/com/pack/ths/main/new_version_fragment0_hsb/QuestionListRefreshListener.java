/*
 * Connects the list's pull gestures to background tasks: pulling down starts a
 * RefreshQuestionsTask and pulling up starts a ConditionalRefreshTask, with a new task object
 * built for the activity on every gesture.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.widget.ListView;

import com.pack.tool.pulllist.OnRefreshListener;
import com.pack.tool.pulllist.PullToRefreshBase;

/**
 * 问题列表刷新事件
 */
class QuestionListRefreshListener implements OnRefreshListener<ListView> {
    final AnswerQuestionList_Activity activity;

    QuestionListRefreshListener(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        RefreshQuestionsTask _task = new RefreshQuestionsTask(activity);
        _task.execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ConditionalRefreshTask _pullUpTask = new ConditionalRefreshTask(activity);
        _pullUpTask.execute();
    }
}
