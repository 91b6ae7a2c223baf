/*
 * Queries a card balance with a signed request and reports it to the Handler. Success is message
 * 931 with the data string under "userbalance"; failure is -931 with an error text under
 * "Message". The timestamp is generated once and used both in the signed map and in the posted
 * parameters, so both describe the same request. The server's errorcode and message are also
 * stored on the shared owner fields.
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

class BalanceTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String cardNum;
    final String macKey;
    final Handler handler;

    BalanceTask(ApiRequester owner, String userId, String cardNum,
            String macKey, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.cardNum = cardNum;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
    public void run() {

        try {
            String url = owner.helper.cardBalanceAltUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Userid", userId);
            map.put("cardnum", cardNum);
            map.put("ts", ts);

            // The signature covers only Userid, cardnum and ts. It travels as the extra macstr
            // parameter, which is not itself part of the signed map.
            String sign = CryptoUtils.sign(macKey, map);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Userid", userId));
            params.add(new BasicNameValuePair("cardnum", cardNum));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("macstr", sign));

            JSONObject resultJSONObject = HttpUtil.postJson(url, params);

            // Other tasks on the same owner also overwrite these fields, so they only describe the
            // most recent reply. The message sent below carries the text the receiver needs for
            // this one.
            owner.resultText = resultJSONObject
                    .getString("errorcode");
            owner.defaultError = resultJSONObject.getString("message");

            Message msg = new Message();
            Bundle b = new Bundle();
            if ("0".equals(owner.resultText)) {
                msg.what = 931;
                b.putString("userbalance",
                        resultJSONObject.getString("data"));
                msg.setData(b);
                handler.sendMessage(msg);

            } else {
                msg.what = -931;
                b.putString("Message", owner.defaultError);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle b = new Bundle();
            b.putString("Message", "Json解析错误");
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
}
