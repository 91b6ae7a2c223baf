/*
 * Queries an oil card's balance for a user on a background thread and returns it to a Handler. run
 * signs Userid, cardnum and a timestamp with signKey, posts them with the signature, and records
 * errorcode and message on the shared ApiRequester. Code "0" sends what 933 with the data field as
 * the balance string. Otherwise, what -933 carries an error text.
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

/** 油卡余额任务 */
class CardBalanceTask implements Runnable {
    final ApiRequester gasApi;
    final String userId;
    final String cardNum;
    final String signKey;
    final Handler handler;

    CardBalanceTask(ApiRequester gasApi, String userId, String cardNum, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userId = userId;
        this.cardNum = cardNum;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // These steps sit outside the try, so an exception from them propagates out of run and the
        // handler hears nothing.
        String url = gasApi.helper.cardBalanceUrl;
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<>();
        map.put("Userid", userId);
        map.put("cardnum", cardNum);
        map.put("ts", ts);
        // macstr covers exactly the three fields posted below, with the same ts.
        String macstr = CryptoUtils.sign(signKey, map);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("cardnum", cardNum));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", macstr));
        try {
            JSONObject json = HttpUtil.postJson(url, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                Message msg = new Message();
                msg.what = 933;
                Bundle bundle = new Bundle();
                // data is read with getString, so the balance arrives as text in the Bundle under
                // CardBalance.
                bundle.putString("CardBalance", json.getString("data"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -933;
                Bundle bundle = new Bundle();
                // The error text comes from getErrorMessage for the code, not from the reply's
                // message field, and it also overwrites defaultError on gasApi.
                gasApi.defaultError = gasApi.getErrorMessage(gasApi.resultText);
                bundle.putString("Message", gasApi.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -933;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "JSON解析异常");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
