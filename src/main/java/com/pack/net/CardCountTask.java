/*
 * Asks the server for a card count and reports it through a Handler. run signs userid, uid and a
 * fresh timestamp, posts them with the macstr to kCheckUrl, and records errorcode and message on
 * the shared client. It sends what=931 with the count or -931 with the error text, and any
 * exception sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class CardCountTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String uid;
    /**
     * Only used as the first argument to sign; the request itself goes to kCheckUrl.
     */
    final String url;
    final Handler handler;

    CardCountTask(ApiRequester client, String userId, String uid, String url, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.uid = uid;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String cardcount = client.helper.kCheckUrl;
            // The same ts goes into the signed map and the posted pairs, so the macstr is computed
            // over the timestamp that is actually sent.
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", userId);
            params.put("uid", uid);
            params.put("ts", ts);
            String macStr = CryptoUtils.sign(url, params);
            JSONObject jsonObject;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("userid", userId));
            pairs.add(new BasicNameValuePair("uid", uid));
            pairs.add(new BasicNameValuePair("ts", ts));
            // macstr is added after signing and is not part of the signed map.
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(cardcount, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                Message message = new Message();
                Bundle bundle;
                message.what = 931;
                bundle = new Bundle();
                // The count is taken from the response's message field, so Card_count carries the
                // same text that defaultError now holds.
                bundle.putString("Card_count", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                Bundle bundle;
                message.what = -931;
                bundle = new Bundle();
                bundle.putString("ErrMessage", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 97;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
