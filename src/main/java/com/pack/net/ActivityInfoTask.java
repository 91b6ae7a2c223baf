/*
 * Fetches activity information for a user on a background thread and reports it to a Handler as a
 * Message. run signs the user id and a fresh timestamp with signKey, posts those fields plus the
 * signature, and writes the reply's errorcode and message onto the shared ApiRequester before
 * choosing a reply. An errorcode of "0" sends what 933 with four data fields. Any other code, or
 * any exception, sends what -933 with a text and a code.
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

/** 活动信息任务 */
class ActivityInfoTask implements Runnable {
    /**
     * Shared requester whose resultText and defaultError fields are overwritten by every task in
     * this package that uses it.
     */
    final ApiRequester gasApi;
    final String userId;
    final String signKey;
    final Handler handler;

    ActivityInfoTask(ApiRequester gasApi, String userId, String signKey, Handler handler) {
        this.gasApi = gasApi;
        this.userId = userId;
        this.signKey = signKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The try also covers URL lookup and signing, so a failure there ends in -933 rather than
        // escaping run.
        try {
            String url = gasApi.helper.txTimeUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> map = new HashMap<>();
            map.put("Userid", userId);
            map.put("ts", ts);
            // The signed map holds exactly the posted fields except macstr, and both use the same
            // ts value.
            String macstr = CryptoUtils.sign(signKey, map);
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Userid", userId));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("macstr", macstr));
            JSONObject json = HttpUtil.postJson(url, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                JSONObject item = json.getJSONObject("data");
                Message msg = new Message();
                msg.what = 933;
                Bundle bundle = new Bundle();
                // Each getString throws if its key is missing, which sends control to the catch
                // and yields -933 instead of 933.
                bundle.putString("remarks", item.getString("remarks"));
                bundle.putString("servertime", item.getString("servertime"));
                bundle.putString("startdate", item.getString("startdate"));
                bundle.putString("enddate", item.getString("enddate"));
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -933;
                Bundle bundle = new Bundle();
                bundle.putString("Message", gasApi.defaultError);
                bundle.putString("MessageCode", gasApi.resultText);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -933;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            // If the exception came before errorcode was read, this is whatever code an earlier
            // request left on gasApi.
            bundle.putString("MessageCode", gasApi.resultText);
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
