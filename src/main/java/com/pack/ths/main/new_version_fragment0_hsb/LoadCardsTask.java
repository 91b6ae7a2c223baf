/*
 * Background task behind pull-to-refresh: after a short pause it posts what code -10000 to the
 * activity handler, which clears and reloads the card list, and on completion it stops the refresh
 * animation.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.CardItem;

import java.util.ArrayList;

class LoadCardsTask extends AsyncTask<Void, Integer, ArrayList<CardItem>> {
    final New_ReChargeCardActivity activity;

    LoadCardsTask(New_ReChargeCardActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<CardItem> doInBackground(Void... arg0) {
        try {
            // Waits 500 ms off the UI thread; any exception, including interruption, is swallowed
            // so onPostExecute still ends the refresh.
            Thread.sleep(500);
            Message message = new Message();
            message.what = -10000;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
        }
        return this.activity.cardList;
    }

    protected void onPostExecute(ArrayList<CardItem> result) {
        this.activity.cardListView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
