/*
 * Pull-down counterpart of the load-more task. After a 500 ms pause on a background thread it
 * posts message 90 to the activity's handler on every run, with no hasMore check. It then clears
 * the list's refresh indicator on the main thread.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * 刷新合适币明细数据
 */
class EXPDetailsReloadTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
    final New_MainEXPDetails_Activity activity;
    
    // 合适币明细刷新
    EXPDetailsReloadTask(New_MainEXPDetails_Activity explain_Activity) {
        activity = explain_Activity;
    }

    @Override
    protected ArrayList<Map<String, Object>> doInBackground(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Map<String, Object>> values) {
        finishRefresh(values);
    }

    protected ArrayList<Map<String, Object>> loadItems(Void... params) {
        try {
            // An exception in the try skips the send, yet onPostExecute still clears the refresh
            // indicator.
            Thread.sleep(500);
            Message message = new Message();
            message.what = 90;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity.items;
    }

    protected void finishRefresh(ArrayList<Map<String, Object>> retList) {
        // 结束刷新状态
        activity.listView.onRefreshComplete();
        super.onPostExecute(retList);
    }
}
