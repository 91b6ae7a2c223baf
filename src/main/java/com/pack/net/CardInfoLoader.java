/*
 * Fetches the details of one card from the server and hands them to the handler as a Message. The
 * card id and a fresh timestamp are signed with url by CryptoUtils.sign, then posted with the
 * resulting macstr to the card-info address held by the shared helper. The server's errorcode and
 * message are written into the shared ApiRequester fields before the handler is told, so those
 * fields hold the result of the latest call. Errorcode "0" sends 931 with six card fields, any
 * other code sends -931 with the server message, and any exception sends 97.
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

class CardInfoLoader implements Runnable {
    final ApiRequester r;
    final String cardId;
    final String url;
    final Handler handler;

    CardInfoLoader(ApiRequester apireq, String cardId, String url, Handler handler) {
        this.r = apireq;
        this.cardId = cardId;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String strsendurl = r.helper.cardInfoUrl;
            List params = new ArrayList();
            String timestamp = CryptoUtils.currentTimestamp();
            HashMap<String, String> all_p = new HashMap<String, String>();
            all_p.put("cardid", cardId);
            all_p.put("ts", timestamp);
            // macstr is computed from url and the same cardid and ts values that are posted below,
            // so changing one of the two lists without the other makes them disagree.
            String p = CryptoUtils.sign(url, all_p);
            params.add(new BasicNameValuePair("cardid", cardId));
            params.add(new BasicNameValuePair("ts", timestamp));
            params.add(new BasicNameValuePair("macstr", p));
            JSONObject obj2 = HttpUtil.postJson(strsendurl, params);
            r.defaultError = obj2.getString("message");
            r.resultText = obj2.getString("errorcode");
            Message message = new Message();
            Bundle bdle = new Bundle();
            if ("0".equals(r.resultText)) {
                // data is itself a JSON string whose cardinfo member is another JSON string, so it
                // is parsed twice. A missing field at any level throws and reports 97 rather than
                // -931.
                JSONObject obj = new JSONObject(new JSONObject(obj2.getString("data")).getString("cardinfo"));
                bdle.putString("uid", obj.getString("uid"));
                bdle.putString("cardpic", obj.getString("cardpic"));
                bdle.putString("cardintro", obj.getString("cardintro"));
                bdle.putString("buydescription", obj.getString("buydescription"));
                bdle.putString("receway", obj.getString("receway"));
                bdle.putString("usemethod", obj.getString("usemethod"));
                message.setData(bdle);
                message.what = 931;
                handler.sendMessage(message);
            } else {
                message.what = -931;
                bdle.putString("ErrMessage", r.defaultError);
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
