/*
 * Handles the pull-up step of the detail list. On a background thread it waits half a second, then
 * posts one message to the activity's handler: -90 when hasMore is set and 182 when it is not. On
 * the main thread it then ends the list's refresh state. The handler decides what each code does.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * 合适币明细数据加载更多
 */
class EXPDetailsLoadMoreTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
    final New_MainEXPDetails_Activity activity;
    
    // 合适币明细数据加载更多
    EXPDetailsLoadMoreTask(New_MainEXPDetails_Activity explain_Activity) {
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
            // 拉到底部时，根据是否还有更多数据发送-90或182
            Thread.sleep(500);
            if (activity.hasMore) {
                Message message = new Message();
                message.what = -90;
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 182;
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the activity's own items list, which is passed on to finishRefresh.
        return activity.items;
    }

    protected void finishRefresh(ArrayList<Map<String, Object>> retList) {
        // 结束刷新状态
        activity.listView.onRefreshComplete();
        super.onPostExecute(retList);
    }
}
