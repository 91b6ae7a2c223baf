/*
 * Asks the server to cancel an order on a background thread and tells a Handler the outcome. run
 * signs usercode, orderid, amount, imei and a fresh timestamp with signKey, posts those fields
 * with the signature, and stores the reply's errorcode and message on the shared ApiRequester. A
 * "0" code sends what 935 with no data. Anything else sends -935 carrying a text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 取消订单 */
class CancelOrderTask2 implements Runnable {
    final ApiRequester gasApi;
    final String userCode;
    final String orderId;
    final String amount;
    final String imei;
    final String signKey;
    final Handler handler;

    CancelOrderTask2(ApiRequester gasApi, String userCode, String orderId, String amount
            , String imei, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userCode = userCode;
        this.orderId = orderId;
        this.amount = amount;
        this.imei = imei;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // URL lookup, timestamp and signing all happen before the try, so an exception here leaves
        // run without sending any message.
        String url = gasApi.helper.cancelOrderUrl;
        Log.i("取消订单 : ", url);
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<>();
        map.put("usercode", userCode);
        map.put("orderid", orderId);
        map.put("amount", amount);
        map.put("imei", imei);
        map.put("ts", ts);
        // The same ts and values go into both the signed map and the posted list; only macstr is
        // absent from the map.
        String macstr = CryptoUtils.sign(signKey, map);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("usercode", userCode));
        params.add(new BasicNameValuePair("orderid", orderId));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", macstr));
        try {
            JSONObject json = HttpUtil.postJson(url, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                Message msg = new Message();
                // Success carries no Bundle, so the receiver has only what to go on.
                msg.what = 935;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -935;
                Bundle bundle = new Bundle();
                // The server's message read just above is replaced by getErrorMessage's text for
                // the code, and that replacement also stays on gasApi.
                gasApi.defaultError = gasApi.getErrorMessage(gasApi.resultText);
                bundle.putString("Message", gasApi.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -935;
            Bundle bundle = new Bundle();
            // Network and parsing failures both land here with this fixed text; neither failure
            // Bundle in this task carries a MessageCode.
            bundle.putString("Message", "JSON解析异常");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
