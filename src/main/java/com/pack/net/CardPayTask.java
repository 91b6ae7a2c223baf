/*
 * Submits a card payment for an item and order on a background thread and reports whether the
 * server accepted it. run signs nine caller values plus a timestamp with signKey, posts the same
 * ten fields with the signature, and writes the reply's errorcode and message to the shared
 * ApiRequester. Code "0" sends what 932 with no data. Any other code, or any exception, sends what
 * -932 with MessageCode and Message.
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

/** 卡支付请求任务，发送并解析结果 */
class CardPayTask implements Runnable {
    /**
     * Shared requester whose resultText and defaultError this task overwrites; any other task
     * holding it sees the change.
     */
    final ApiRequester gasApi;
    final String userId;
    final String itemId;
    final String orderNum;
    final String amount;
    final String cardNum;
    final String cardType;
    /**
     * Sent as the pwd field, both in the signed map and in the post.
     */
    final String password;
    final String hsb;
    final String dhq;
    final String signKey;
    final Handler handler;

    CardPayTask(ApiRequester gasApi, String userId, String itemId, String orderNum, String amount
            , String cardNum, String cardType, String password, String hsb, String dhq, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userId = userId;
        this.itemId = itemId;
        this.orderNum = orderNum;
        this.amount = amount;
        this.cardNum = cardNum;
        this.cardType = cardType;
        this.password = password;
        this.hsb = hsb;
        this.dhq = dhq;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Signing is inside the try here, so any failure from URL lookup to parsing ends as -932
        // rather than escaping run.
        try {
            String url = gasApi.helper.pbPayUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> map = new HashMap<>();
            map.put("Userid", userId);
            map.put("itemid", itemId);
            map.put("ordernum", orderNum);
            map.put("amount", amount);
            map.put("cardnum", cardNum);
            map.put("cardtype", cardType);
            map.put("pwd", password);
            map.put("hsb", hsb);
            map.put("dhq", dhq);
            map.put("ts", ts);
            // The map and the list below hold the same ten keys and values, with ts generated once
            // for both; macstr is added only to the list.
            String macstr = CryptoUtils.sign(signKey, map);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Userid", userId));
            params.add(new BasicNameValuePair("itemid", itemId));
            params.add(new BasicNameValuePair("ordernum", orderNum));
            params.add(new BasicNameValuePair("amount", amount));
            params.add(new BasicNameValuePair("cardnum", cardNum));
            params.add(new BasicNameValuePair("cardtype", cardType));
            params.add(new BasicNameValuePair("pwd", password));
            params.add(new BasicNameValuePair("hsb", hsb));
            params.add(new BasicNameValuePair("dhq", dhq));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("macstr", macstr));
            JSONObject json = HttpUtil.postJson(url, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                Message msg = new Message();
                // Success sends no Bundle; the receiver learns only that the payment call returned
                // code "0".
                msg.what = 932;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                // The server's own message text is passed through unchanged along with its code,
                // unlike the cancel and card balance tasks.
                bundle.putString("MessageCode", gasApi.resultText);
                bundle.putString("Message", gasApi.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            // May be a code from an earlier request if the exception came before errorcode was
            // read.
            bundle.putString("MessageCode", gasApi.resultText);
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
