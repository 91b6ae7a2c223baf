/*
 * Loads the list of card payment types for a user in the background and fills the caller's results
 * list with them. The user id and timestamp are signed with url and posted to the card-types
 * address, and the reply's errorcode and message are stored on the shared ApiRequester. On
 * errorcode "0" each listed entry becomes a CardType, the page is queued to the handler's thread
 * to be added, and message 164 follows. Any other code sends -164 with the server message and
 * code, and any exception sends 97.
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点卡支付类型
 */
class CardTypeLoader implements Runnable {
    final ApiRequester r;
    final String userId;
    final String url;
    /**
     * This loader never changes this list directly, only through the Runnable posted to the
     * handler below.
     */
    final ArrayList results;
    final Handler handler;

    CardTypeLoader(ApiRequester apireq, String userId, String url, ArrayList results, Handler handler) {
        this.r = apireq;
        this.userId = userId;
        this.url = url;
        this.results = results;
        this.handler = handler;
    }

    @Override
    public void run() {
        String strsendurl = r.helper.cardTypesUrl;
        List params = new ArrayList();

        String timestamp = CryptoUtils.currentTimestamp();
        HashMap<String, String> all_p = new HashMap<String, String>();
        all_p.put("Userid", userId);
        all_p.put("ts", timestamp);
        String p = CryptoUtils.sign(url, all_p);
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", p));
        try {
            JSONObject ret = HttpUtil.postJson(strsendurl, params);
            r.resultText = ret.getString("errorcode");
            r.defaultError = ret.getString("message");
            Message message = new Message();
            Bundle bdle = new Bundle();
            if ("0".equals(r.resultText)) {
                JSONObject obj = ret.getJSONObject("data");
                JSONArray cardList = obj.getJSONArray("card_types");
                final ArrayList<com.pack.model.CardType> page = new ArrayList<com.pack.model.CardType>();
                // the last two card types are not listed
                for (int i = 0; i < cardList.length() - 2; i++) {
                    JSONObject obj2 = new JSONObject(cardList.getString(i));
                    com.pack.model.CardType cardType = new com.pack.model.CardType();
                    cardType.setTypeName(obj2.getString("Typename"));
                    cardType.setTypeNum(obj2.getString("Typenum"));
                    cardType.setBindAccount(obj2.getString("BindAccount"));
                    page.add(cardType);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        results.addAll(page);
                    }
                });
                message.what = 164;
                handler.sendMessage(message);
            } else {
                bdle.putString("Message", r.defaultError);
                bdle.putString("MessageCode", r.resultText);
                message.setData(bdle);
                message.what = -164;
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
