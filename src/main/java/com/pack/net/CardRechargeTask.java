/*
 * Posts a signed card recharge request off the UI thread and reports the outcome to a Handler as a
 * Message. run signs the user code, card type, amount (sent twice, the second time as propnum),
 * password and a fresh timestamp with the given key. It posts them together with the resulting
 * macstr, then copies the reply's message and errorcode into the shared owner fields before
 * choosing the message code.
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
 * 卡类充值任务 — 异步发送充值请求。
 */
class CardRechargeTask implements Runnable {

    /**
     * Shared requester: it supplies the URL through helper and receives the reply text in
     * defaultError and resultText, which the other tasks in this package overwrite with their own
     * replies.
     */
    final ApiRequester owner;
    final String userCode;
    final String cardTypeId;
    final String amount;
    final String password;
    final String signKey;
    final Handler handler;

    CardRechargeTask(ApiRequester apiClient, String userId, String cardType, String amt, String pwd, String key, Handler h) {
        this.owner = apiClient;
        this.userCode = userId;
        this.cardTypeId = cardType;
        this.amount = amt;
        this.password = pwd;
        this.signKey = key;
        this.handler = h;
    }

    /**
     * Reply routing: errorcode "0" sends what 166 with no data, and any other code sends -166 with
     * the server message and code under "errmessage" and "errorcode". A network, timestamp,
     * signing or JSON failure, including a missing key, sends 97 with no bundle.
     */
    @Override
    public void run() {
        List<NameValuePair> parame;
        JSONObject json;

        try {
            String url = owner.helper.drawCashUrl;
            parame = new ArrayList<NameValuePair>();

            // One timestamp is taken and used in both the signed map and the posted list, so the
            // two values stay equal.
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("user_code", this.userCode);
            signParams.put("cardtypeid", this.cardTypeId);
            signParams.put("amount", this.amount);
            signParams.put("propnum", this.amount);
            signParams.put("password", this.password);
            signParams.put("ts", ts);
            String mac = CryptoUtils.sign(this.signKey, signParams);

            parame.add(new BasicNameValuePair("user_code", this.userCode));
            parame.add(new BasicNameValuePair("cardtypeid", this.cardTypeId));
            parame.add(new BasicNameValuePair("amount", this.amount));
            parame.add(new BasicNameValuePair("propnum", this.amount));
            parame.add(new BasicNameValuePair("password", this.password));
            parame.add(new BasicNameValuePair("ts", ts));
            parame.add(new BasicNameValuePair("macstr", mac));

            json = HttpUtil.postJson(url, parame);
            owner.defaultError = json.getString("message");
            owner.resultText = json.getString("errorcode");

            Message msg = new Message();
            Bundle bundle = new Bundle();
            if ("0".equals(owner.resultText)) {
                msg.what = 166;
                handler.sendMessage(msg);
            } else {
                bundle.putString("errmessage", owner.defaultError);
                bundle.putString("errorcode", owner.resultText);
                msg.setData(bundle);
                msg.what = -166;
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
