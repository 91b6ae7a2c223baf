/*
 * Posts a signed payment request for one order and reports the outcome to a Handler. run builds
 * the signed field set, sends it through HttpUtil.postJson, copies errorcode and message into
 * fields on the shared ApiRequester, then sends exactly one message: what 932 when errorcode is
 * "0", otherwise -932 with code and text in a Bundle. Any exception, a missing JSON key included,
 * also ends in -932.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Pays an order with a card number and payment password
class CardPrintTask implements Runnable {
    /**
     * Shared requester: run reads the endpoint from its helper and writes the latest result code
     * and message into its resultText and defaultError.
     */
    final ApiRequester client;
    final String userId;
    final String orderNum;
    final String cardPrintNum;
    final String payPwd;
    final String signKey;
    final Handler handler;

    CardPrintTask(ApiRequester client, String userId, String orderNum, String cardPrintNum, String payPwd, String signKey, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.orderNum = orderNum;
        this.cardPrintNum = cardPrintNum;
        this.payPwd = payPwd;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.telChargePayUrl;
            String ts = CryptoUtils.currentTimestamp();

            // The same five fields go into this map for signing and into paramsList for sending; a
            // field added to one but not the other makes the sent set differ from the signed set.
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", userId);
            params.put("ordernum", orderNum);
            params.put("cardprintnum", cardPrintNum);
            params.put("paypwd", payPwd);
            params.put("ts", ts);

            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("userid", userId));
            paramsList.add(new BasicNameValuePair("ordernum", orderNum));
            paramsList.add(new BasicNameValuePair("cardprintnum", cardPrintNum));
            paramsList.add(new BasicNameValuePair("paypwd", payPwd));
            paramsList.add(new BasicNameValuePair("ts", ts));
            // macstr carries the signature and is sent only in the list, not included in the
            // signed map.
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            // getString throws if errorcode or message is absent, which lands in the catch and
            // reports -932.
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");
            if ("0".equals(client.resultText)) {
                Message msg = new Message();
                msg.what = 932;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // MessageCode here is whatever resultText held when the exception was thrown; if the
            // failure came before the response was read, that is the value left by an earlier
            // request on the same requester.
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("MessageCode", client.resultText);
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
