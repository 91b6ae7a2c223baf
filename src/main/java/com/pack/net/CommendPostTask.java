/*
 * Adds a comment to a post through a signed request and reports the result to the Handler. All
 * seven fields, including the timestamp, go both into the signed map and into the posted list, and
 * the signature is sent under "MacKey". Code "0" sends 214 with no data. Any other code or any
 * exception sends -214 with an error text under "Message".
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

class CommendPostTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String postId;
    final String commendId;
    final String reUserId;
    final String content;
    final String photoUrl;
    final String macKey;
    final Handler handler;

    CommendPostTask(ApiRequester owner, String userId, String postId,
            String commendId, String reUserId, String content,
            String photoUrl, String macKey, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.postId = postId;
        this.commendId = commendId;
        this.reUserId = reUserId;
        this.content = content;
        this.photoUrl = photoUrl;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = owner.helper.commendAddUrl;
        // The same ts value goes into the map and into the parameters, so the server sees exactly
        // the value that was signed.
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("UserID", userId);
        param.put("PostsID", postId);
        param.put("CommendID", commendId);
        param.put("ReUserID", reUserId);
        param.put("Content", content);
        param.put("photourl", photoUrl);
        param.put("ts", ts);
        // The signature is built before the try block, so anything thrown while signing escapes
        // run and is not turned into a -214 message.
        String sign = CryptoUtils.sign(macKey, param);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("UserID", userId));
        params.add(new BasicNameValuePair("PostsID", postId));
        params.add(new BasicNameValuePair("CommendID", commendId));
        params.add(new BasicNameValuePair("ReUserID", reUserId));
        params.add(new BasicNameValuePair("Content", content));
        params.add(new BasicNameValuePair("photourl", photoUrl));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("MacKey", sign));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, params);
            // Code is read before Message. A reply missing Code therefore leaves defaultError as
            // an earlier request set it, and the catch sends that older text.
            owner.resultText = resultJSONObject.getString("Code");
            owner.defaultError = resultJSONObject.getString("Message");
            if ("0".equals(owner.resultText)) {
                Message msg = new Message();
                msg.what = 214;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -214;
                Bundle b = new Bundle();
                b.putString("Message", owner.defaultError);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -214;
            Bundle b = new Bundle();
            b.putString("Message", owner.defaultError);
            msg.setData(b);
            handler.sendMessage(msg);
            e.printStackTrace();
        }

    }
}
