/*
 * Requests a refund for an order and reports the result through a Handler. run signs Userid,
 * excode, ordernum, tamount, reason, pwd and a timestamp, posts them with the macstr to
 * jhsRetireUrl, and stores errorcode and message on the shared client. Errorcode 0 sends what=933
 * once data parses as a JSON object. Every other outcome sends -933 with MessageCode and Message.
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

class RefundTask2 implements Runnable {
    final ApiRequester client;
    final String userId;
    final String exCode;
    final String orderNum;
    /**
     * Passed through as text; the task neither parses nor checks the amount.
     */
    final String tamount;
    final String reason;
    final String pwd;
    final String url;
    final Handler handler;

    RefundTask2(ApiRequester client, String userId, String exCode, String orderNum, String tamount, String reason, String pwd, String url, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.exCode = exCode;
        this.orderNum = orderNum;
        this.tamount = tamount;
        this.reason = reason;
        this.pwd = pwd;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String refundUrl = client.helper.jhsRetireUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("excode", exCode);
            params.put("ordernum", orderNum);
            params.put("tamount", tamount);
            params.put("reason", reason);
            params.put("pwd", pwd);
            params.put("ts", ts);
            // ts is taken once and used in both the signed map and the posted pairs, so the macstr
            // covers the exact timestamp sent.
            String macStr = CryptoUtils.sign(url, params);
            JSONObject jsonObject;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("Userid", userId));
            pairs.add(new BasicNameValuePair("excode", exCode));
            pairs.add(new BasicNameValuePair("ordernum", orderNum));
            pairs.add(new BasicNameValuePair("tamount", tamount));
            pairs.add(new BasicNameValuePair("reason", reason));
            pairs.add(new BasicNameValuePair("pwd", pwd));
            pairs.add(new BasicNameValuePair("ts", ts));
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(refundUrl, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                // getString throws if data is absent, which also ends in the catch with -933.
                String data = jsonObject.getString("data");
                // only checks that "data" holds a JSON object; a parse failure goes to the catch below
                new JSONObject(data);
                Message message = new Message();
                // 933 carries no bundle; nothing from data is passed on.
                message.what = 933;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = -933;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = -933;
            Bundle bundle = new Bundle();
            // If the exception came before errorcode was read, this is a resultText left from
            // before this call.
            bundle.putString("MessageCode", client.resultText);
            // The fixed text is used for network failures too, not only for JSON errors.
            bundle.putString("Message", "Json解析错误");
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
