/*
 * Runs a pull-down refresh: after a 500 ms pause on a worker thread it posts message -10000 to the
 * activity's handler, which clears the cards and requests them again; on the main thread it then
 * ends the refresh indicator.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.CardItem;

import java.util.ArrayList;

class RefreshCardTask extends AsyncTask<Void, Integer, ArrayList<CardItem>> {
    private final NewDiscover_TieCardActivity activity;

    RefreshCardTask(NewDiscover_TieCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<CardItem> doInBackground(Void... params) {
        try {
            // If the sleep is interrupted, no reload message is sent, yet the refresh still
            // completes.
            Thread.sleep(500);
            Message msg = new Message();
            msg.what = -10000;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
        }
        return activity.cards;
    }

    @Override
    protected void onPostExecute(ArrayList<CardItem> result) {
        activity.cardListView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
