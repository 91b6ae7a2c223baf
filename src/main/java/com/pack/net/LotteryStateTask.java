/*
 * Queries the lottery state with an empty, unsigned form and relays it to a Handler. On errorcode
 * "0" it sends 931 with data.state under Message and data.nums under MessageLottery; otherwise
 * -931 with the server message, and on any exception -931 with a fixed parse-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.pack.tool.http.HttpUtil;

// Queries the current lottery state
class LotteryStateTask implements Runnable {
    final ApiRequester client;
    final Handler handler;

    LotteryStateTask(ApiRequester client, Handler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The URL is read outside the try, so an exception here propagates out of run instead of
        // becoming a -931 message.
        String url = client.helper.isOverUrl;
        try {
            // No fields and no macstr are sent, unlike the signed tasks.
            JSONObject json = HttpUtil.postJson(url, new ArrayList<>());
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                Message msg = new Message();
                msg.what = 931;
                Bundle bundle = new Bundle();
                // Both keys must be present under data; a missing one throws into the catch, so
                // -931 is sent instead of 931.
                bundle.putString("Message", json.getJSONObject("data").getString("state"));
                bundle.putString("MessageLottery", json.getJSONObject("data").getString("nums"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
