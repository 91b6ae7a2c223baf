/*
 * Sends a signed request for an order to userCnlCardUrl and reports the result. It sends what=934
 * on errorcode 0 and -934 with the server message under errmessage otherwise. If the request or
 * parsing throws, it sends 97.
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

class OrderStatusTask2 implements Runnable {
    final ApiRequester client;
    final String userId;
    final String orderNum;
    final String url;
    final Handler handler;

    OrderStatusTask2(ApiRequester client, String userId, String orderNum, String url, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.orderNum = orderNum;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The timestamp, signing and pair building run before the try, so an exception from them
        // leaves run instead of becoming a 97 message.
        String orderStatusUrl = client.helper.userCnlCardUrl;
        String ts;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("ordernum", orderNum);
        params.put("ts", ts);
        String macStr = CryptoUtils.sign(url, params);
        pairs.add(new BasicNameValuePair("Userid", userId));
        pairs.add(new BasicNameValuePair("ordernum", orderNum));
        pairs.add(new BasicNameValuePair("ts", ts));
        pairs.add(new BasicNameValuePair("macstr", macStr));

        JSONObject jsonObject;
        Message message;
        try {
            jsonObject = HttpUtil.postJson(orderStatusUrl, pairs);
            // As in every task here, these two fields on the shared client are overwritten by this
            // call.
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            message = new Message();
            // The bundle is made for both branches but attached only on failure; the 934 message
            // carries no data.
            Bundle bundle = new Bundle();
            if ("0".equals(client.resultText)) {
                message.what = 934;
                handler.sendMessage(message);
            } else {
                // This key is a lowercase errmessage, unlike the ErrMessage and Message keys used
                // by the other tasks; the handler must read this exact key.
                bundle.putString("errmessage", client.defaultError);
                message.setData(bundle);
                message.what = -934;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            message = new Message();
            message.what = 97;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
