/*
 * Requests a refund for an order. It signs the user id, excode, order number, refund amount,
 * reason and password with a fresh timestamp, then posts them with the signature as macstr to the
 * owner's refund URL. On errorcode "0" it sends 932 with no data; otherwise it sends -932 with the
 * server's code and message. Any exception also gives -932, with a fixed JSON-error text.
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

// ---- 退票
class RefundTask implements Runnable {
    /**
     * The seven strings map in order to Userid, excode, ordernum, tamount, reason, pwd and the
     * signing input signUrl.
     */
    RefundTask(ApiRequester owner, String s, String s1, String s2, String s3, String s4,
               String s5, String s6, Handler handler) {
        this.owner = owner;
        userId = s;
        exCode = s1;
        orderNum = s2;
        refundAmount = s3;
        reason = s4;
        pwd = s5;
        signUrl = s6;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.shakeRetireUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> mapString = new HashMap<String, String>();
            mapString.put("Userid", userId);
            mapString.put("excode", exCode);
            mapString.put("ordernum", orderNum);
            // The refund amount travels under the key tamount, in both the signed map and the
            // posted list.
            mapString.put("tamount", refundAmount);
            mapString.put("reason", reason);
            mapString.put("pwd", pwd);
            mapString.put("ts", ts);

            // The signature covers the seven map entries; the list below posts the same names and
            // values plus macstr.
            String macstr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("Userid", userId));
            nameValuePairs.add(new BasicNameValuePair("excode", exCode));
            nameValuePairs.add(new BasicNameValuePair("ordernum", orderNum));
            nameValuePairs.add(new BasicNameValuePair("tamount", refundAmount));
            nameValuePairs.add(new BasicNameValuePair("reason", reason));
            nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));

            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            // Stored on the shared owner before the branch, so callers and later tasks can read
            // this response's code and message.
            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");
            // Success and failure reuse PayByCardTask's 932 and -932, so a handler shared by both
            // cannot tell from the code alone which request finished.
            if ("0".equals(owner.resultText)) {


                Message msg = new Message();
                msg.what = 932;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", owner.resultText);
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }


        } catch (Exception e) {
            // MessageCode may be "0" or an earlier request's code, depending on how far the run
            // got before failing.
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("MessageCode", owner.resultText);
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final String userId;
    final String exCode;
    final String orderNum;
    final String refundAmount;
    final String reason;
    final String pwd;
    final String signUrl;
    final Handler handler;
}
