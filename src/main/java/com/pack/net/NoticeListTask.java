/*
 * Loads one page of notices of a given type and appends them to a caller-owned list through a
 * Handler. run() signs and posts Userid, the offset from owner.resultCode[0], type and a
 * timestamp, and reads three fields of each item into a UserProfile. It appends the page on the
 * handler's thread, advances the offset, sets hasMore, and sends 931 for a first page or 1006 for
 * a later one. A non-zero errorcode sends -931 with the server message, and any exception sends
 * 97. The offset counter lives on the ApiRequester, where the moment, picture and record tasks
 * also read it.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.UserProfile;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class NoticeListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String type;
    final String macKey;
    final ArrayList items;
    final Handler handler;
    String message;
    /**
     * One-element array that tells the caller whether another page may exist.
     */
    final boolean[] hasMore;

    NoticeListTask(ApiRequester owner, String userId, String type, String macKey, ArrayList items, Handler handler, boolean[] hasMore) {
        this.owner = owner;
        this.userId = userId;
        this.type = type;
        this.macKey = macKey;
        this.items = items;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        String url = owner.helper.msgListByTypeUrl;
        String timestamp = CryptoUtils.currentTimestamp();

        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("Userid", userId);
        // owner.resultCode[0] serves as the offset here and is advanced only after a full page.
        signParams.put("offset", String.valueOf(owner.resultCode[0]));
        signParams.put("type", type);
        signParams.put("ts", timestamp);
        String macStr = CryptoUtils.sign(macKey, signParams);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("offset", String.valueOf(owner.resultCode[0])));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", macStr));

        try {
            JSONObject result = HttpUtil.postJson(url, params);
            String errorCode = result.getString("errorcode");
            message = result.getString("message");

            if ("0".equals(errorCode)) {
                JSONObject data = new JSONObject(result.getString("data"));
                JSONArray returnData = new JSONArray(data.getString("returndata"));

                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < returnData.length(); i++) {
                    JSONObject item = new JSONObject(returnData.get(i).toString());
                    UserProfile user = new UserProfile();
                    // Three slots carry each notice: nation holds mname, macAddress holds
                    // mdatatime and ipAddress holds mcontent.
                    user.setNation(item.getString("mname"));
                    user.setMacAddress(item.getString("mdatatime"));
                    user.setIpAddress(item.getString("mcontent"));
                    page.add(user);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Read before the counter is advanced, so it describes the page just fetched.
                final boolean laterPage = owner.resultCode[0] > 0;
                // a full page of 10 means more entries may follow
                if (returnData.length() >= 10) {
                    owner.resultCode[0] += 10;
                    hasMore[0] = true;
                } else if (returnData.length() < 10) {
                    hasMore[0] = false;
                }

                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 931;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The failure bundle carries only the server text and no code.
                bundle.putString("ErrMessage", message);
                msg.setData(bundle);
                msg.what = -931;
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
