/*
 * Places a purchase for an item and relays the new order number to a Handler. run signs six
 * fields, posts them, and on errorcode "0" parses data again as a JSON object and sends 931 with
 * its ordernum under the key ordernum. Other codes send -931 with code and message; exceptions
 * send -931 with a fixed text and whatever resultText held.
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

// Places a purchase, returning the order number
class PurchaseTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String uid;
    final String pbAmount;
    final String proAmount;
    final String nums;
    final String signKey;
    final Handler handler;

    PurchaseTask(ApiRequester client, String userId, String uid, String pbAmount, String proAmount, String nums, String signKey, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.uid = uid;
        this.pbAmount = pbAmount;
        this.proAmount = proAmount;
        this.nums = nums;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.addPbOrderUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            // Keys are case-sensitive and mixed here (Userid, Uid, proAmount); the signed map and
            // paramsList must use the same spellings.
            params.put("Userid", userId);
            params.put("Uid", uid);
            params.put("pbamount", pbAmount);
            params.put("proAmount", proAmount);
            params.put("nums", nums);
            params.put("ts", ts);
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("Userid", userId));
            paramsList.add(new BasicNameValuePair("Uid", uid));
            paramsList.add(new BasicNameValuePair("pbamount", pbAmount));
            paramsList.add(new BasicNameValuePair("proAmount", proAmount));
            paramsList.add(new BasicNameValuePair("nums", nums));
            paramsList.add(new BasicNameValuePair("ts", ts));
            // macstr is appended last and is not itself part of the signed map.
            paramsList.add(new BasicNameValuePair("macstr", sign));

            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");

            if ("0".equals(client.resultText)) {
                // data is read as a string and reparsed; a missing ordernum throws into the catch,
                // so a server-side success can still be reported as -931.
                JSONObject js = new JSONObject(json.getString("data"));
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", js.getString("ordernum"));
                Message msg = new Message();
                msg.what = 931;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            // If the exception came before the response was read, this MessageCode is the value
            // left by an earlier request on the same requester.
            bundle.putString("MessageCode", client.resultText);
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
