/*
 * Loads one page of picture entries of a given type and appends them to a caller-owned list
 * through a Handler. run() signs and posts Userid, owner.resultCode[0] as the offset, type and a
 * timestamp, and maps four fields of each item onto a UserProfile. It appends the page on the
 * handler's thread, steps the counter, sets hasMore, and sends 935 for a first page or 1006 for a
 * later one. A non-zero errorcode sends -935 with the message and code, and any exception sends
 * 97.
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

class PictureListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String type;
    final String macKey;
    final ArrayList items;
    final Handler handler;
    String message;
    /**
     * One-element array read by the caller, set to true after any non-empty page.
     */
    final boolean[] hasMore;

    PictureListTask(ApiRequester owner, String userId, String type, String macKey, ArrayList items, Handler handler, boolean[] hasMore) {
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
        // The value is sent as it stands, and the code below raises it by one per non-empty page
        // rather than by the item count.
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
            message = result.getString("message");

            if ("0".equals(owner.resultText)) {
                JSONObject data = new JSONObject(result.getString("data"));
                JSONArray returnData = new JSONArray(data.getString("returndata"));

                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < returnData.length(); i++) {
                    JSONObject item = new JSONObject(returnData.get(i).toString());
                    UserProfile user = new UserProfile();
                    // Slots are reused: pictureTime holds mdatatime, pictureAddress holds
                    // pic_address, bankCard holds mname and company holds mcontent.
                    user.setPictureTime(item.getString("mdatatime"));
                    user.setPictureAddress(item.getString("pic_address"));
                    user.setBankCard(item.getString("mname"));
                    user.setCompany(item.getString("mcontent"));
                    page.add(user);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Read before the increment, so a counter of 0 marks the first page.
                final boolean laterPage = owner.resultCode[0] > 0;
                // this list pages one step at a time
                if (returnData.length() >= 1) {
                    owner.resultCode[0]++;
                    hasMore[0] = true;
                } else {
                    hasMore[0] = false;
                }

                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 935;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("ErrMessage", message);
                // Receivers must read the code under the key exactly as ErrCodee.
                bundle.putString("ErrCodee", owner.resultText);
                msg.setData(bundle);
                msg.what = -935;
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
