/*
 * Reads a user's account balance on a background thread and sends it to a Handler. run signs
 * Userid with a timestamp and posts both plus macstr to userHsbleUrl. It stores errorcode and
 * message on the shared ApiRequester. On code "0" it sends what 933 with the data object's
 * userbalance; otherwise it sends what -933 with a text.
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

/** 用户余额任务 */
class UserBalanceTask implements Runnable {
    final ApiRequester gasApi;
    final String userId;
    final String signKey;
    final Handler handler;

    UserBalanceTask(ApiRequester gasApi, String userId, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userId = userId;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Signing sits inside the try, so any failure, not only parsing, ends in -933.
        try {
            String url = gasApi.helper.userHsbleUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> map = new HashMap<>();
            map.put("Userid", userId);
            map.put("ts", ts);
            String macstr = CryptoUtils.sign(signKey, map);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Userid", userId));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("macstr", macstr));
            JSONObject json = HttpUtil.postJson(url, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                // getJSONObject requires data to be a JSON object; otherwise control moves to the
                // catch.
                JSONObject item = json.getJSONObject("data");
                Message msg = new Message();
                msg.what = 933;
                Bundle bundle = new Bundle();
                // The balance uses the key Message, the same key the failure paths use for error
                // text, so the receiver must check what before reading it.
                bundle.putString("Message", item.getString("userbalance"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -933;
                Bundle bundle = new Bundle();
                // Neither failure path in this task includes a MessageCode.
                bundle.putString("Message", gasApi.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -933;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
