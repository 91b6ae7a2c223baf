/*
 * Loads one page of list entries of a given type for a user and appends them to a caller-owned
 * list through a Handler. run() signs and posts Userid, an offset, type and a timestamp, then maps
 * each returned item onto a UserProfile. It appends the page on the handler's thread, updates the
 * caller's one-element offset and hasMore arrays, and sends 933 for a first page or 1006 for a
 * later one. A non-zero errorcode sends -933 with the server message and code, and any exception
 * sends 97. The response code and message are also written to the ApiRequester.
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

class MomentListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String type;
    final String macKey;
    final ArrayList items;
    /**
     * These are one-element arrays so the caller sees the paging state run() leaves behind; they
     * are written from the worker thread.
     */
    final int[] offset;
    final Handler handler;
    final boolean[] hasMore;

    MomentListTask(ApiRequester owner, String userId, String type, String macKey, ArrayList items, int[] offset, Handler handler, boolean[] hasMore) {
        this.owner = owner;
        this.userId = userId;
        this.type = type;
        this.macKey = macKey;
        this.items = items;
        this.offset = offset;
        this.handler = handler;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        String url = owner.helper.msgListByTypeUrl;
        String timestamp = CryptoUtils.currentTimestamp();

        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("Userid", userId);
        // The offset that is sent and signed is read from owner.resultCode[0], and offset[0] is
        // used only after the response arrives.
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
            owner.resultText = result.getString("errorcode");
            owner.defaultError = result.getString("message");

            if ("0".equals(owner.resultText)) {
                JSONObject data = new JSONObject(result.getString("data"));
                JSONArray returnData = new JSONArray(data.getString("returndata"));

                // The page is built in full before it is handed to the handler, so a parse failure
                // partway through leaves items unchanged.
                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < returnData.length(); i++) {
                    JSONObject item = new JSONObject(returnData.get(i).toString());
                    UserProfile user = new UserProfile();
                    // UserProfile setters are reused as slots (mdatatime goes to code, nickname to
                    // token, mcontent to phone), and list readers must use the same mapping.
                    user.setCode(item.getString("mdatatime"));
                    user.setBirthday(item.getString("adddate1"));
                    user.setExtra(item.getString("mename"));
                    user.setToken(item.getString("nickname"));
                    user.setAvatar(item.getString("photourl"));
                    user.setRealName(item.getString("headurl1"));
                    user.setIdCard(item.getString("headurl"));
                    user.setPhone(item.getString("mcontent"));
                    user.setEmail(item.getString("mtype"));
                    user.setNickname(item.getString("mname"));
                    user.setZipCode(item.getString("title"));
                    user.setGender(item.getString("content"));
                    user.setProvince(item.getString("replynum"));
                    user.setCity(item.getString("upnum"));
                    user.setDistrict(item.getString("isoffice"));
                    user.setStreet(item.getString("adddate"));
                    page.add(user);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Captured before offset[0] is advanced, so it reflects the offset this page was
                // requested for.
                final boolean laterPage = offset[0] > 0;
                // a full page of 10 means more entries may follow
                if (returnData.length() >= 10) {
                    offset[0] += 10;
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
                    msg.what = 933;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("ErrMessage", owner.defaultError);
                // MessageCode carries the raw errorcode alongside the message text.
                bundle.putString("MessageCode", owner.resultText);
                msg.setData(bundle);
                msg.what = -933;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Nothing is appended on this path, because the page is posted only after every item
            // has been read.
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
