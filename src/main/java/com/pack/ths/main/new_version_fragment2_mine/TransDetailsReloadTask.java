/*
 * Pull-down task for the transaction list. After a 500 ms pause on a background thread it posts 90
 * to messageHandler, which resets offset, clears every list and calls loadData. On the main thread
 * it then ends the list's refresh state. Unlike load-more, it sends its message regardless of
 * hasMore.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * 合适币明细刷新获取新消息
 */
class TransDetailsReloadTask extends AsyncTask<Void, Void, ArrayList<Map<String, Object>>> {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsReloadTask(New_MainTransDetails_Activity transDetails_Activity) {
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
            // If anything in the try throws, no message is posted, yet finishRefresh still runs
            // and ends the refresh.
            Thread.sleep(500);
            Message message = new Message();
            message.what = 90;
            activity.messageHandler.sendMessage(message);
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
