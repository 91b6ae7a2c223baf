/*
 * Loads one page of topic entries of a given type and appends them to a caller-owned list through
 * a Handler. run() signs and posts Userid, offset[0], type and a timestamp, and copies thirteen
 * fields of each item into UserProfile slots. It appends the page on the handler's thread,
 * advances the offset, sets hasMore, and sends 934 for a first page or 1006 for a later one. A
 * non-zero errorcode sends -934 with the server message, and any exception sends 97. The response
 * code and message are also written to the ApiRequester.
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

class TopicListTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String type;
    final String macKey;
    final ArrayList items;
    /**
     * One-element array shared with the caller, which both the offset sent and the paging state
     * use.
     */
    final int[] offset;
    final Handler handler;
    final boolean[] hasMore;

    TopicListTask(ApiRequester owner, String userId, String type, String macKey, ArrayList items, int[] offset, Handler handler, boolean[] hasMore) {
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
        // The offset sent is offset[0], the same value that is advanced below after a full page.
        signParams.put("offset", String.valueOf(offset[0]));
        signParams.put("type", type);
        signParams.put("ts", timestamp);
        String macStr = CryptoUtils.sign(macKey, signParams);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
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

                final ArrayList<UserProfile> page = new ArrayList<UserProfile>();
                for (int i = 0; i < returnData.length(); i++) {
                    JSONObject item = new JSONObject(returnData.get(i).toString());
                    UserProfile user = new UserProfile();
                    // Slots are reused: updateTime holds mdatatime, createTime holds photourl and
                    // score holds nickname, and readers of items must use this mapping.
                    user.setUpdateTime(item.getString("mdatatime"));
                    user.setCreateTime(item.getString("photourl"));
                    user.setLevel(item.getString("mname"));
                    user.setIntro(item.getString("headurl"));
                    user.setLanguage(item.getString("headurl1"));
                    user.setStatus(item.getString("mcontent"));
                    user.setScore(item.getString("nickname"));
                    user.setRemark(item.getString("mtype"));
                    user.setBalance(item.getString("replynum"));
                    user.setPoints(item.getString("upnum"));
                    user.setWebsite(item.getString("title"));
                    user.setReferrer(item.getString("isoffice"));
                    user.setSignature(item.getString("adddate"));
                    page.add(user);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        items.addAll(page);
                    }
                });

                // Copied before the increment, and a value of 0 marks the first page.
                int pageOffset = offset[0];
                // a full page of 10 means more entries may follow
                if (returnData.length() >= 10) {
                    offset[0] += 10;
                    hasMore[0] = true;
                } else {
                    hasMore[0] = false;
                }

                if (pageOffset > 0) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 934;
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The text comes from owner.defaultError, which is set from this same response a
                // few steps above.
                bundle.putString("ErrMessage", owner.defaultError);
                msg.setData(bundle);
                msg.what = -934;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Covers network, JSON and parsing failures, and nothing is appended because the page
            // is posted only after every item has been read.
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
