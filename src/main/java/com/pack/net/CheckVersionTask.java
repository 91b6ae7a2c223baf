/*
 * Asks the server for version information and reports the answer to a Handler. It posts the app
 * type to the version URL held by the owner's helper. On errorcode "0" it sends code 935 with
 * version, updownaddress and content; otherwise it sends -935 with the server's code and message.
 * Before branching, it writes the response's errorcode and message into the owner's resultText and
 * defaultError fields, which other tasks on the same owner also write.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// ---- 检查版本
class CheckVersionTask implements Runnable {
    /**
     * Keeps three things: the requester whose helper and result fields run uses, the value posted
     * as apptype, and the handler that receives the single outcome message.
     */
    CheckVersionTask(ApiRequester owner, String s, Handler handler) {
        this.owner = owner;
        appType = s;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.versionUrl;
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("apptype", appType));

            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            // Both reads throw if the key is absent, and control then goes to the catch block,
            // which reports failure code -935.
            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            // Only the exact string "0" counts as success; any other code takes the -935 branch
            // with the server's own text.
            if ("0".equals(owner.resultText)) {
                JSONObject jsonObject = new JSONObject(jsonObjectPost
                        .getString("data"));

                Bundle data = new Bundle();
                data.putString("version", jsonObject.getString("version"));
                data.putString("updownaddress",
                        jsonObject.getString("updownaddress"));
                data.putString("content", jsonObject.getString("content"));

                Message msg = new Message();
                msg.what = 935;
                msg.setData(data);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -935;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);

                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception from the post or from JSON reading ends here. MessageCode is whatever
            // owner.resultText holds at that moment: this run's code if errorcode was read,
            // otherwise a value left by an earlier request or null.
            Message msg = new Message();
            msg.what = -935;
            Bundle data = new Bundle();
            data.putString("MessageCode", owner.resultText);
            data.putString("Message", "Json解析错误");
            msg.setData(data);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final String appType;
    final Handler handler;
}
