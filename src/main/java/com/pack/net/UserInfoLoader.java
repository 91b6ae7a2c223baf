/*
 * Fetches a user's profile and balance data and passes it to the handler. Userid and ts are signed
 * with url and posted with macstr to the user-info address, and the reply's message and errorcode
 * are stored on the shared ApiRequester. Errorcode "0" sends 931 with seven string fields from
 * data, another code sends -931 with the server message under Message, and any exception sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class UserInfoLoader implements Runnable {
    final ApiRequester r;
    final String userId;
    final String url;
    final Handler handler;

    UserInfoLoader(ApiRequester apireq, String userId, String url, Handler handler) {
        this.r = apireq;
        this.userId = userId;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String strsendurl = r.helper.meInfoUrl;
            String timestamp = CryptoUtils.currentTimestamp();
            HashMap<String, String> all_p = new HashMap<String, String>();
            List params = new ArrayList();
            all_p.put("Userid", userId);
            all_p.put("ts", timestamp);
            String sign = CryptoUtils.sign(url, all_p);
            params.add(new BasicNameValuePair("Userid", userId));
            params.add(new BasicNameValuePair("ts", timestamp));
            params.add(new BasicNameValuePair("macstr", sign));
            JSONObject ret = HttpUtil.postJson(strsendurl, params);
            r.defaultError = ret.getString("message");
            r.resultText = ret.getString("errorcode");
            Message message = new Message();
            Bundle bdle = new Bundle();

            // resultText comes from getString, which throws when errorcode is absent instead of
            // returning null, so calling equals on it here cannot fail on null.
            if (r.resultText.equals("0")) {
                // Each field reads data again through getJSONObject. A data value that is not an
                // object, or any missing field, throws and reports 97 rather than -931.
                bdle.putString("nickname", ret.getJSONObject("data").getString("nickname"));
                bdle.putString("userlevel", ret.getJSONObject("data").getString("userlevel"));
                bdle.putString("headurl", ret.getJSONObject("data").getString("headurl"));
                bdle.putString("userbalance", ret.getJSONObject("data").getString("userbalance"));
                bdle.putString("experience", ret.getJSONObject("data").getString("experience"));
                bdle.putString("minusexp", ret.getJSONObject("data").getString("minusexp"));
                bdle.putString("levelico", ret.getJSONObject("data").getString("levelico"));

                message.setData(bdle);
                message.what = 931;
                handler.sendMessage(message);
            } else {
                message.what = -931;
                bdle.putString("Message", r.defaultError);
                message.setData(bdle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 97;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
