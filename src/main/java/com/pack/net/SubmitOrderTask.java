/*
 * Submits an order for an item with a chosen payment option. It signs UserId, ItemId, PayId and a
 * timestamp, posts them with the signature to the owner's order-submission URL, and on errorcode
 * "0" sends 931 with the returned OrderNum and OrderPrice. A server failure sends -931 with the
 * code and message. Any exception sends -931 with a fixed JSON-error text. The response's
 * errorcode and message are also stored on the shared owner.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// ---- 提交订单
class SubmitOrderTask implements Runnable {
    /**
     * The four strings map in order to UserId, ItemId, PayId and the signing input signUrl.
     */
    SubmitOrderTask(ApiRequester owner, String s, String s1, String s2, String s3, Handler handler) {
        this.owner = owner;
        userId = s;
        itemId = s1;
        payId = s2;
        signUrl = s3;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.preAdOrderUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> mapString = new HashMap<String, String>();
            // The keys here are spelled UserId, ItemId and PayId. The signed map and the posted
            // list must use these same spellings.
            mapString.put("UserId", userId);
            mapString.put("ItemId", itemId);
            mapString.put("PayId", payId);
            mapString.put("ts", ts);

            String macstr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("UserId", userId));
            nameValuePairs.add(new BasicNameValuePair("ItemId", itemId));
            nameValuePairs.add(new BasicNameValuePair("PayId", payId));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));

            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            if ("0".equals(owner.resultText)) {
                // On success, data must hold both OrderNum and OrderPrice. If either is missing,
                // the read throws and the catch block reports -931, with resultText already set to
                // "0".
                JSONObject jsonObject = new JSONObject(jsonObjectPost
                        .getString("data"));
                Bundle data = new Bundle();
                data.putString("OrderNum", jsonObject.getString("OrderNum"));
                data.putString("OrderPrice",
                        jsonObject.getString("OrderPrice"));

                Message msg = new Message();
                msg.what = 931;
                msg.setData(data);
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // MessageCode reflects owner.resultText at this point: this run's code, or an earlier
            // request's value if the post itself failed.
            Message msg = new Message();
            msg.what = -931;
            Bundle data = new Bundle();
            data.putString("MessageCode", owner.resultText);
            data.putString("Message", "Json解析错误");
            msg.setData(data);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final String userId;
    final String itemId;
    final String payId;
    final String signUrl;
    final Handler handler;
}
