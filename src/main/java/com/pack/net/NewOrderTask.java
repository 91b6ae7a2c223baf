/*
 * Creates an order from device and amount details and reports the server's order id. Unlike most
 * tasks here, it builds and signs the parameters before the try, so an exception there escapes run
 * instead of becoming a failure message. On errorcode "0" it sends 934 with order_id; on another
 * code it replaces the server message with the requester's getErrorMessage text and sends -934; an
 * exception during the request or parsing sends -934 with a fixed text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Creates a new order on the server and reports the server-side order id back
// on success.
class NewOrderTask implements Runnable {
    final ApiRequester client;
    final String userCode;
    final String phoneModel;
    final String osVersion;
    final String bbVersion;
    final String amount;
    final String imei;
    final String signKey;
    final Handler handler;

    NewOrderTask(ApiRequester client, String userCode, String phoneModel, String osVersion, String bbVersion, String amount, String imei, String signKey, Handler handler) {
        this.client = client;
        this.userCode = userCode;
        this.phoneModel = phoneModel;
        this.osVersion = osVersion;
        this.bbVersion = bbVersion;
        this.amount = amount;
        this.imei = imei;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = client.helper.addNfcOrderUrl;
        Log.i("添加新订单 : ", url);
        String ts = CryptoUtils.currentTimestamp();

        // Seven fields including ts are signed here and repeated in paramsList with macstr added;
        // the keys, bb_version included, must match between the two.
        HashMap<String, String> params = new HashMap<>();
        params.put("usercode", userCode);
        params.put("phonemodel", phoneModel);
        params.put("osversion", osVersion);
        params.put("bb_version", bbVersion);
        params.put("amount", amount);
        params.put("imei", imei);
        params.put("ts", ts);
        String sign = CryptoUtils.sign(signKey, params);

        List<BasicNameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("usercode", userCode));
        paramsList.add(new BasicNameValuePair("phonemodel", phoneModel));
        paramsList.add(new BasicNameValuePair("osversion", osVersion));
        paramsList.add(new BasicNameValuePair("bb_version", bbVersion));
        paramsList.add(new BasicNameValuePair("amount", amount));
        paramsList.add(new BasicNameValuePair("imei", imei));
        paramsList.add(new BasicNameValuePair("ts", ts));
        paramsList.add(new BasicNameValuePair("macstr", sign));

        try {
            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                Message msg = new Message();
                msg.what = 934;
                Bundle bundle = new Bundle();
                // order_id is read from the data object; if it is absent the exception path sends
                // -934 even though the server reported success.
                bundle.putString("order_id", json.getJSONObject("data").getString("order_id"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -934;
                Bundle bundle = new Bundle();
                // The server's message read above is discarded: the Bundle carries
                // getErrorMessage's text for the code, and defaultError keeps that text
                // afterwards.
                client.defaultError = client.getErrorMessage(client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -934;
            // No MessageCode is put here, unlike the other branch keys in sibling tasks; only
            // Message is set.
            Bundle bundle = new Bundle();
            bundle.putString("Message", "JSON解析异常");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
