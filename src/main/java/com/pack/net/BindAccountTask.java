/*
 * Requests account binding and limit details for a user code and card type with a signed request,
 * then reports to the Handler. On errorcode "0" the six fields of the nested data object are
 * copied into a Bundle and sent as message 165. A non-zero code sends -165 with the server message
 * and code. Any exception, whether from the request or from a missing key, sends 97 with no data.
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
import com.pack.tool.http.LogUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class BindAccountTask implements Runnable {
    final ApiRequester owner;
    final String userCode;
    final String cardType;
    final String macKey;
    final Handler handler;

    BindAccountTask(ApiRequester owner, String userCode,
            String cardType, String macKey, Handler handler) {
        this.owner = owner;
        this.userCode = userCode;
        this.cardType = cardType;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.getCashInfoUrl;
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_code", userCode);
            map.put("cardtype", cardType);
            map.put("ts", ts);

            // The same ts value goes into the signed map and into the posted list, so the server
            // checks the signature against exactly what was signed.
            String sign = CryptoUtils.sign(macKey, map);
            param.add(new BasicNameValuePair("user_code", userCode));
            param.add(new BasicNameValuePair("cardtype", cardType));
            param.add(new BasicNameValuePair("ts", ts));
            param.add(new BasicNameValuePair("macstr", sign));
            JSONObject resultJSONObject = HttpUtil.postJson(url, param);
            LogUtil.logInfo(resultJSONObject.toString());
            // message is read before errorcode, so a reply without a message key throws here and
            // produces 97 rather than -165.
            owner.defaultError = resultJSONObject.getString("message");
            owner.resultText = resultJSONObject.getString("errorcode");

            Message msg = new Message();
            Bundle b = new Bundle();
            if ("0".equals(resultJSONObject
                    .getString("errorcode"))) {
                // data arrives as a string that is parsed again as an object. All six keys must
                // exist, because a single missing key throws and the success message is never
                // sent.
                JSONObject dataJson = new JSONObject(resultJSONObject
                        .getString("data"));
                b.putString("bindaccount",
                        dataJson.getString("bindaccount"));
                b.putString("typename", dataJson.getString("typename"));
                b.putString("level", dataJson.getString("level"));
                b.putString("userlimit", dataJson.getString("userlimit"));
                b.putString("alreadamount",
                        dataJson.getString("alreadamount"));
                b.putString("propnum", dataJson.getString("propnum"));
                msg.setData(b);
                msg.what = 165;
                handler.sendMessage(msg);
            } else {
                // The failure bundle carries both the text and the raw code, so the receiver can
                // tell codes apart without reading the shared owner fields.
                b.putString("errmessage", owner.defaultError);
                b.putString("errorcode", owner.resultText);
                msg.setData(b);
                msg.what = -165;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
