/*
 * Sends a signed restore request for a post in a forum and reports the server's answer to the
 * Handler. The six fields userid, forumid, postid, restoreid, type and ts are signed, then posted
 * along with the signature as macstr. errorcode "0" sends 934 with the server message, and another
 * code sends -934 with both message and code. A JSON error sends -934 with a fixed parse-error
 * text; any other exception sends -934 with the current owner.defaultError.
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
import org.json.JSONException;
import org.json.JSONObject;

class PostRestoreTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String forumId;
    final String postId;
    final String restoreId;
    final String type;
    final String macKey;
    final Handler handler;

    PostRestoreTask(ApiRequester owner, String userId, String forumId,
            String postId, String restoreId, String type, String macKey,
            Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.forumId = forumId;
        this.postId = postId;
        this.restoreId = restoreId;
        this.type = type;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = owner.helper.postRestoreUrl;
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userid", userId);
        param.put("forumid", forumId);
        param.put("postid", postId);
        param.put("restoreid", restoreId);
        param.put("type", type);
        param.put("ts", ts);
        // Signing happens outside the try block, so an exception from it escapes run instead of
        // reaching the handler.
        String sign = CryptoUtils.sign(macKey, param);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("forumid", forumId));
        params.add(new BasicNameValuePair("postid", postId));
        params.add(new BasicNameValuePair("restoreid", restoreId));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", sign));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, params);
            owner.resultText = resultJSONObject.getString("errorcode");
            owner.defaultError = resultJSONObject.getString("message");
            if ("0".equals(owner.resultText)) {
                Message msg = new Message();
                msg.what = 934;
                Bundle b = new Bundle();
                // The success path also passes the server's message, so the receiver can show it
                // without reading owner.defaultError.
                b.putString("Message", owner.defaultError);
                msg.setData(b);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -934;
                Bundle b = new Bundle();
                b.putString("Message", owner.defaultError);
                b.putString("MessageCode", owner.resultText);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = -934;
            Bundle b = new Bundle();
            b.putString("Message", "数据解析错误");
            msg.setData(b);
            handler.sendMessage(msg);
            e.printStackTrace();
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -934;
            Bundle b = new Bundle();
            // Exceptions that are not JSON errors, such as ones thrown by the request itself,
            // reach this clause before errorcode is read. The text sent is then whatever an
            // earlier request left in owner.defaultError.
            b.putString("Message", owner.defaultError);
            msg.setData(b);
            handler.sendMessage(msg);
            e.printStackTrace();
        }

    }
}
