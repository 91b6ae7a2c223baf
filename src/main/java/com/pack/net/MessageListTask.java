/*
 * Fetches a user's message entries with a signed request, turning each one into a UserProfile, and
 * reports to the Handler. The thread first prepares a Looper for itself and shuts it down at the
 * end. On errorcode "0" the entries are appended to the caller's list on the handler's thread and
 * 931 follows. A non-zero code sends -931 with the server message under "errormessage", and any
 * exception sends 97 with no data.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.UserProfile;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class MessageListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String macKey;
    final ArrayList messages;
    final Handler handler;

    MessageListTask(ApiRequester owner, String userId, String macKey,
            ArrayList messages, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.macKey = macKey;
        this.messages = messages;
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject node;

        // Looper.prepare throws if the current thread already has a Looper. This runs outside the
        // try, so the task needs a thread that has none, such as a new thread for each run.
        Looper.prepare();

        String url = owner.helper.isHaveMsgUrl;
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Userid", userId);
        map.put("ts", ts);

        // The signature covers only Userid and ts. The same ts goes into the posted parameters, so
        // both agree.
        String sign = CryptoUtils.sign(macKey, map);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", sign));
        try {
            JSONObject resultJSONObject = HttpUtil.postJson(url, params);
            owner.resultText = resultJSONObject.getString("errorcode");
            owner.defaultError = resultJSONObject.getString("message");
            if ("0".equals(owner.resultText)) {
                UserProfile profile;
                JSONArray bDataArray = new JSONArray(resultJSONObject
                        .getString("data"));
                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < bDataArray.length(); i++) {
                    // Each entry must be an object with uid, modulename, moduletype, isread,
                    // lastmotifytime and msg. A missing key throws, nothing from this reply is
                    // added, and 97 is sent.
                    node = new JSONObject(bDataArray.get(i).toString());
                    profile = new UserProfile();
                    profile.setCarrier(node.getString("uid"));
                    profile.setBrand(node.getString("modulename"));
                    profile.setModel(node.getString("moduletype"));
                    profile.setDeviceName(node.getString("isread"));
                    profile.setManufacturer(node.getString("lastmotifytime"));
                    profile.setSerial(node.getString("msg"));
                    page.add(profile);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        messages.addAll(page);
                    }
                });
                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("errormessage", owner.defaultError);
                msg.setData(b);
                msg.what = -931;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }

        // Looper.loop blocks until the looper is quit, so it is quit first and loop returns at
        // once, letting this thread end after the message has been sent.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
