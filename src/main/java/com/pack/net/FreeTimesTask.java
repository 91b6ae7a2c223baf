/*
 * Reads a user's freetimes count and paypertime value on a background thread and delivers them to
 * a Handler. run signs Userid with a timestamp and posts both plus macstr. It then stores
 * errorcode and message on the shared ApiRequester. On code "0" it sends what 932 with the two
 * values from the data object; otherwise it sends what -932 with a text.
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

/** 免费次数任务 */
class FreeTimesTask implements Runnable {
    final ApiRequester gasApi;
    final String userId;
    final String signKey;
    final Handler handler;

    FreeTimesTask(ApiRequester gasApi, String userId, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userId = userId;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The whole request is inside the try, so signing errors also end in -932.
        try {
            String url = gasApi.helper.shakeTimesUrl;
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
                // getJSONObject requires data to be a JSON object; missing data, or data of
                // another type, throws into the catch.
                JSONObject item = json.getJSONObject("data");
                Message msg = new Message();
                // CardPayTask uses the same what values 932 and -932, so a Handler serving both
                // cannot separate them by what alone.
                msg.what = 932;
                Bundle bundle = new Bundle();
                bundle.putString("freetimes", item.getString("freetimes"));
                bundle.putString("paypertime", item.getString("paypertime"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                // The server's message is passed on as is, with no MessageCode.
                bundle.putString("Message", gasApi.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
