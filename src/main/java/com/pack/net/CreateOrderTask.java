/*
 * Creates an order. It signs the user, item, amount and count fields together with a fresh
 * timestamp, then posts them with the signature as macstr to the owner's order URL. On errorcode
 * "0" it sends 931 with the returned ordernum; otherwise it sends -931 with the server's code and
 * message. As in the other tasks, the response's errorcode and message are first stored on the
 * shared owner. Any exception is reported as -931 with a fixed JSON-error text.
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

// ---- 生成订单
class CreateOrderTask implements Runnable {
    /**
     * The six strings map in order to Userid, Uid, pbamount, proAmount, nums and the signing input
     * signUrl. They are sent as given, without checks.
     */
    CreateOrderTask(ApiRequester owner, String s, String s1, String s2, String s3, String s4,
                    String s5, Handler handler) {
        this.owner = owner;
        userId = s;
        uid = s1;
        pbAmount = s2;
        proAmount = s3;
        nums = s4;
        signUrl = s5;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.addJhsOrderUrl;
            // A single timestamp is taken and used both in the signed map and in the posted ts
            // field, so the posted value matches the signed one.
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> mapString = new HashMap<String, String>();
            mapString.put("Userid", userId);
            mapString.put("Uid", uid);
            mapString.put("pbamount", pbAmount);
            mapString.put("proAmount", proAmount);
            mapString.put("nums", nums);
            mapString.put("ts", ts);

            // The signature covers exactly the six map entries. The posted list repeats the same
            // names and values and adds macstr, so a field added to or renamed in one must be
            // changed in the other.
            String macstr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("Userid", userId));
            nameValuePairs.add(new BasicNameValuePair("Uid", uid));
            nameValuePairs.add(new BasicNameValuePair("pbamount", pbAmount));
            nameValuePairs.add(new BasicNameValuePair("proAmount", proAmount));
            nameValuePairs.add(new BasicNameValuePair("nums", nums));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));
            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            if ("0".equals(owner.resultText)) {
                // The order number sits inside the data object. If data or ordernum is missing,
                // the read throws and the catch block reports it as -931.
                JSONObject jsonObject = new JSONObject(jsonObjectPost.getString("data"));
                Bundle data = new Bundle();
                data.putString("ordernum", jsonObject.getString("ordernum"));

                Message msg = new Message();
                msg.what = 931;
                msg.setData(data);
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);

                handler.sendMessage(msg);

            }
        } catch (Exception e) {
            // MessageCode here may be "0" if the failure came after a successful errorcode read,
            // or an earlier request's value if it came before.
            Message msg = new Message();
            msg.what = -931;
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
    final String uid;
    final String pbAmount;
    final String proAmount;
    final String nums;
    final String signUrl;
    final Handler handler;
}
