/*
 * Submits a card payment for an order and reports the outcome through a Handler. run signs all
 * eight payment fields plus a timestamp, posts them with the macstr to payUrl, and stores
 * errorcode and message on the shared client. It sends what=932 on errorcode 0 and -932 otherwise.
 * Every message, including the failure from the catch, carries Message and MessageCode in its
 * bundle.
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

class OrderPayTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String orderNum;
    final String uid;
    final String amount;
    final String pwd;
    final String cardNumber;
    final String payId;
    final String cardType;
    /**
     * Passed only to sign; the payment is posted to client.helper.payUrl.
     */
    final String url;
    final Handler handler;

    OrderPayTask(ApiRequester client, String userId, String orderNum, String uid, String amount, String pwd, String cardNumber, String payId, String cardType, String url, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.orderNum = orderNum;
        this.uid = uid;
        this.amount = amount;
        this.pwd = pwd;
        this.cardNumber = cardNumber;
        this.payId = payId;
        this.cardType = cardType;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String orderPay = client.helper.payUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            // Key case differs per field (Userid, Ordernum, payid, Cardtype); the map and the
            // pairs must use identical keys, or the macstr is computed over names other than those
            // sent.
            params.put("Userid", userId);
            params.put("Ordernum", orderNum);
            params.put("Uid", uid);
            params.put("Amount", amount);
            params.put("pwd", pwd);
            params.put("Cardnumber", cardNumber);
            params.put("payid", payId);
            params.put("Cardtype", cardType);
            params.put("ts", ts);
            String macStr = CryptoUtils.sign(url, params);

            JSONObject jsonObject;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("Userid", userId));
            pairs.add(new BasicNameValuePair("Ordernum", orderNum));
            pairs.add(new BasicNameValuePair("Uid", uid));
            pairs.add(new BasicNameValuePair("Amount", amount));
            pairs.add(new BasicNameValuePair("pwd", pwd));
            pairs.add(new BasicNameValuePair("Cardnumber", cardNumber));
            pairs.add(new BasicNameValuePair("payid", payId));
            pairs.add(new BasicNameValuePair("Cardtype", cardType));
            pairs.add(new BasicNameValuePair("ts", ts));
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(orderPay, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                Message message = new Message();
                Bundle bundle;
                message.what = 932;
                bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                // In this branch MessageCode is always "0" and Message is the server's text.
                bundle.putString("MessageCode", client.resultText);
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                Bundle bundle;
                // A nonzero errorcode still passes both the code and the server message, so the
                // handler can show the server's reason.
                message.what = -932;
                bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                bundle.putString("MessageCode", client.resultText);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            Bundle bundle;
            message.what = -932;
            bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            // resultText here is whatever the client held when the exception hit: this call's
            // errorcode if it was already read, otherwise a value left from before this call.
            bundle.putString("MessageCode", client.resultText);
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
