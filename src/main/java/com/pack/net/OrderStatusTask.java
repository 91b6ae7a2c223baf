/*
 * Posts a signed request carrying the user id and an order number to the userCnlChargeUrl endpoint
 * and reports the reply to the handler. Errorcode "0" sends what 934, and any other code sends
 * -934 with the server message under "errmessage". A failure of the post, or of reading the reply,
 * sends 97 with no data.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * 订单请求任务 — 按订单号异步提交请求。
 */
class OrderStatusTask implements Runnable {

    final ApiRequester owner;
    final String userId;
    final String orderNumber;
    final String signKey;
    final Handler handler;

    OrderStatusTask(ApiRequester apiClient, String uid, String orderNum, String key, Handler h) {
        this.owner = apiClient;
        this.userId = uid;
        this.orderNumber = orderNum;
        this.signKey = key;
        this.handler = h;
    }

    @Override
    public void run() {
        List<NameValuePair> parame;
        JSONObject json;

        // URL, timestamp and signature are prepared before the try, so an exception there
        // propagates out of run instead of producing a 97 message.
        String url = owner.helper.userCnlChargeUrl;
        parame = new ArrayList<NameValuePair>();

        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("Userid", this.userId);
        signParams.put("ordernum", this.orderNumber);
        // The same timestamp string is both signed and posted.
        signParams.put("ts", ts);
        String mac = CryptoUtils.sign(this.signKey, signParams);

        parame.add(new BasicNameValuePair("Userid", this.userId));
        parame.add(new BasicNameValuePair("ordernum", this.orderNumber));
        parame.add(new BasicNameValuePair("ts", ts));
        parame.add(new BasicNameValuePair("macstr", mac));

        try {
            json = HttpUtil.postJson(url, parame);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");

            // msg and bundle are created before the branch; on success the empty bundle is simply
            // never attached.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            if ("0".equals(owner.resultText)) {
                msg.what = 934;
                handler.sendMessage(msg);
            } else {
                bundle.putString("errmessage", owner.defaultError);
                msg.setData(bundle);
                msg.what = -934;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
