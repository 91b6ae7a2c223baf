/*
 * Loads one page of category entries, each an id and a name, for a given level and parent, and
 * appends them to a caller-owned list. Unlike the card record pager, the offset is a one-element
 * array supplied by the caller, so the caller decides whether successive pages share it. The
 * entries reach the list through handler.post before the result message is sent. A full page of
 * ten moves the offset on and sets hasMore[0].
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.pack.model.CareerItem;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * Category/profession list pagination task.
 */
class CategoryLoadTask implements Runnable {

    final ApiRequester owner;
    final String levelId;
    final String parentId;
    /**
     * Read and written on the worker thread; it is the only paging position this task keeps.
     */
    final int[] offset;
    final String signKey;
    /**
     * Changed only in the Runnable posted to handler, so only on the handler's thread.
     */
    final ArrayList members;
    final Handler handler;
    final boolean[] hasMore;

    CategoryLoadTask(ApiRequester apiClient, String lvl, String parid, int[] offsetVal,
            String key, ArrayList list, Handler h, boolean[] moreData) {
        this.owner = apiClient;
        this.levelId = lvl;
        this.parentId = parid;
        this.offset = offsetVal;
        this.signKey = key;
        this.members = list;
        this.handler = h;
        this.hasMore = moreData;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.careerListUrl;

            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("levelid", this.levelId);
            signParams.put("parid", this.parentId);
            // The offset is formatted as decimal text, identical in the signature and in the post.
            signParams.put("offset", String.valueOf(this.offset[0]));
            signParams.put("ts", ts);
            String mac = CryptoUtils.sign(this.signKey, signParams);

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("levelid", this.levelId));
            postParams.add(new BasicNameValuePair("parid", this.parentId));
            postParams.add(new BasicNameValuePair("offset", String.valueOf(this.offset[0])));
            postParams.add(new BasicNameValuePair("ts", ts));
            postParams.add(new BasicNameValuePair("macstr", mac));

            JSONObject json = HttpUtil.postJson(url, postParams);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                JSONArray dataArray = new JSONArray(json.getString("data"));
                final ArrayList<CareerItem> page = new ArrayList<CareerItem>();
                for (int idx = 0; idx < dataArray.length(); ++idx) {
                    // A row without meid or mename throws, which drops the whole page and sends
                    // -931.
                    JSONObject record = new JSONObject(dataArray.get(idx).toString());
                    CareerItem entry = new CareerItem();
                    entry.setId(record.getString("meid"));
                    entry.setName(record.getString("mename"));
                    page.add(entry);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        members.addAll(page);
                    }
                });
                // Taken before the offset moves, so the first request reports as a first page even
                // when that page was full.
                final boolean laterPage = this.offset[0] > 0;
                // 每页 10 条：满页时推进偏移并标记还有更多
                if (dataArray.length() >= 10) {
                    this.offset[0] = this.offset[0] + 10;
                    this.hasMore[0] = true;
                } else if (dataArray.length() < 10) {
                    this.hasMore[0] = false;
                }
                if (laterPage) {
                    Message msg = new Message();
                    msg.what = 1006;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    // The first-page code depends on the level: levelId "2" gives 932, and any
                    // other level, null included, gives 931. Later pages give 1006 whatever the
                    // level.
                    if ("2".equals(this.levelId)) {
                        msg.what = 932;
                    } else {
                        msg.what = 931;
                    }
                    handler.sendMessage(msg);
                }
            } else {
                // Server failure and exception both send -931 with text under "Message"; the
                // exception case uses a fixed local string instead of the server's message.
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
