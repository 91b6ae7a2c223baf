/*
 * Pays for an order by card. It signs the user, item, order, amount, card number, card type and
 * password fields with a fresh timestamp, then posts them plus the signature as macstr to the
 * owner's pay URL. On errorcode "0" it sends 932 with no data; otherwise it sends -932 with the
 * server's code and message. The server's errorcode and message are also left in the owner's
 * shared resultText and defaultError.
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

// ---- 用卡支付
class PayByCardTask implements Runnable {
    /**
     * The eight strings map in order to Userid, itemid, ordernum, amount, cardnum, cardtype, pwd
     * and the signing input signUrl.
     */
    PayByCardTask(ApiRequester owner, String s, String s1, String s2, String s3, String s4,
                  String s5, String s6, String s7, Handler handler) {
        this.owner = owner;
        userId = s;
        itemId = s1;
        orderNum = s2;
        amount = s3;
        cardNum = s4;
        cardType = s5;
        pwd = s6;
        signUrl = s7;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.jhsPayUrl;
            // One timestamp feeds both the signed map and the posted ts field, so the posted value
            // equals the signed one.
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> mapString = new HashMap<String, String>();
            mapString.put("Userid", userId);
            mapString.put("itemid", itemId);
            mapString.put("ordernum", orderNum);
            mapString.put("amount", amount);
            mapString.put("cardnum", cardNum);
            mapString.put("cardtype", cardType);
            mapString.put("pwd", pwd);
            mapString.put("ts", ts);

            // The signed map and the posted list hold the same eight keys with the same spellings
            // and values, so a key renamed or added in one must be changed in the other.
            String macStr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("Userid", userId));
            nameValuePairs.add(new BasicNameValuePair("itemid", itemId));
            nameValuePairs.add(new BasicNameValuePair("ordernum", orderNum));
            nameValuePairs.add(new BasicNameValuePair("amount", amount));
            nameValuePairs.add(new BasicNameValuePair("cardnum", cardNum));
            nameValuePairs.add(new BasicNameValuePair("cardtype", cardType));
            nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macStr));
            JSONObject jsonObjectPost = HttpUtil.postJson(url, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");
            // Only the exact string "0" counts as success; any other code, including an empty one,
            // takes the -932 branch.
            if ("0".equals(owner.resultText)) {

                Message msg = new Message();
                msg.what = 932;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Network or JSON failures also give -932. MessageCode is whatever owner.resultText
            // holds now, possibly left by an earlier request.
            Message msg = new Message();
            msg.what = -932;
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
    final String orderNum;
    final String amount;
    final String cardNum;
    final String cardType;
    final String pwd;
    final String signUrl;
    final Handler handler;
}
