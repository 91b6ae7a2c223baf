/*
 * Reloads the question list unconditionally in the background. After a 500 ms pause it resets
 * refreshCount, clears every list, posts -10000 to the handler and calls loadQuestionList. On the
 * UI thread it then ends the list's refresh state. Unlike ConditionalRefreshTask, it does not
 * check isFirstLoad.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

class RefreshQuestionsTask extends AsyncTask {
    final AnswerQuestionList_Activity activity;

    RefreshQuestionsTask(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }

    protected ArrayList<Map<String, Object>> loadQuestions(Void... params) {
        try {
            Thread.sleep(500L);

            // refreshCount goes back to zero before the lists are cleared, so counting starts
            // afresh with the reload.
            activity.refreshCount = 0;
            activity.itemMaps.clear();
            activity.titles.clear();
            activity.answerIds.clear();
            activity.itemTimes.clear();
            activity.itemStates.clear();
            activity.itemCodes.clear();
            activity.itemTitles.clear();
            activity.itemSummaries.clear();
            Message localMessage = new Message();
            localMessage.what = -10000;
            activity.handler.sendMessage(localMessage);
            // Runs on the worker thread, so loadQuestionList refills the lists off the UI thread.
            activity.loadQuestionList();
        } catch (Exception e) {
            // Errors are swallowed, and the lists may be left partly cleared; itemMaps is returned
            // anyway.
            return activity.itemMaps;
        }
        return activity.itemMaps;
    }

    protected void handleResult(ArrayList<Map<String, Object>> localObject) {
        // Always ends the pull-to-refresh state, even after a failure.
        activity.listView.onRefreshComplete();
        super.onPostExecute(localObject);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadQuestions();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ArrayList<Map<String, Object>>) result);
    }
}
