/*
 * Handles the pull-up step of the transaction list. On a background thread it waits 500 ms, then
 * posts -90 to messageHandler when hasMore is set, which makes the handler fetch the next page, or
 * 154 when it is not. On the main thread it then ends the list's refresh state.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * 合适币明细上拉加载更多数据
 */
class TransDetailsLoadMoreTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsLoadMoreTask(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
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
            // 拉到底部时，根据是否还有更多数据发送-90或154
            Thread.sleep(500);
            // hasMore is read on this worker thread; the fetcher sets it after each page.
            if (activity.hasMore) {
                Message message = new Message();
                message.what = -90;
                activity.messageHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 154;
                activity.messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity.detailItems;
    }

    protected void finishRefresh(ArrayList<Map<String, Object>> retList) {
        // 结束刷新状态
        activity.listView.onRefreshComplete();
        super.onPostExecute(retList);
    }
}
