/*
 * Reloads the question list in the background only when the activity's isFirstLoad flag is set.
 * After a 500 ms pause, it either clears every list, posts -10000 to the handler and calls
 * loadQuestionList, or posts 177 without touching the data. On the UI thread it then ends the
 * list's pull-to-refresh state. doInBackground only delegates to loadQuestionsIfReady, and
 * onPostExecute only delegates to handleResult.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

class ConditionalRefreshTask extends AsyncTask {
    final AnswerQuestionList_Activity activity;

    ConditionalRefreshTask(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }

    protected ArrayList<Map<String, Object>> loadQuestionsIfReady(Void... params) {
        try {
            // The pause runs on the worker thread, so the refresh animation stays visible for at
            // least 500 ms.
            Thread.sleep(500L);
            if (activity.isFirstLoad) {
                activity.itemMaps.clear();
                activity.titles.clear();
                activity.answerIds.clear();
                activity.itemTimes.clear();
                activity.itemStates.clear();
                activity.itemCodes.clear();
                activity.itemTitles.clear();
                activity.itemSummaries.clear();
                // The -10000 message is posted after the lists are cleared and before
                // loadQuestionList refills them.
                Message localMessage = new Message();
                localMessage.what = -10000;
                activity.handler.sendMessage(localMessage);
                activity.loadQuestionList();
            } else {
                Message localMessage = new Message();
                localMessage.what = 177;
                activity.handler.sendMessage(localMessage);
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is swallowed; the current itemMaps is
            // returned just as on success.
            return activity.itemMaps;
        }
        return activity.itemMaps;
    }

    protected void handleResult(ArrayList<Map<String, Object>> localObject) {
        // Runs on the UI thread whether or not a reload happened, so the refresh indicator is
        // always cleared.
        activity.listView.onRefreshComplete();
        super.onPostExecute(localObject);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadQuestionsIfReady();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ArrayList<Map<String, Object>>) result);
    }
}
