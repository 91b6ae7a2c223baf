/*
 * Loads one page of records for a single prop of a user and appends it to a list shared with the
 * caller. The request signs Userid, propid, type, ts and offset with url and posts them to the
 * address read from the helper at construction. On errorcode "0" each row becomes an ItemDetail2,
 * the page is queued to the handler thread ahead of the reply, and the shared offset and hasMore
 * arrays move on for the next call. The first page sends 169 and later pages 179. Server errors
 * and exceptions both send -169; only server errors carry ErrMessage and ErrCode.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class PropRecordLoader implements Runnable {
    final ApiRequester r;
    final String userId;
    final String propId;
    final String type;
    final int[] offset;
    final String url;
    final ArrayList results;
    final Handler handler;
    final boolean[] hasMore;
    /**
     * This is read from r.helper when the loader is built, so a later change to myPropListUrl does
     * not affect a loader that already exists.
     */
    String sendUrl;

    PropRecordLoader(ApiRequester apireq, String userId, String propId,
                     String type, int[] offset, String url, ArrayList results,
                     Handler handler, boolean[] hasMore) {
        this.r = apireq;
        this.userId = userId;
        this.propId = propId;
        this.type = type;
        this.offset = offset;
        this.url = url;
        this.results = results;
        this.handler = handler;
        this.hasMore = hasMore;
        this.sendUrl = r.helper.myPropListUrl;
    }

    @Override
    public void run() {
        String timestamp = CryptoUtils.currentTimestamp();

        HashMap<String, String> all_p = new HashMap<String, String>();
        all_p.put("Userid", userId);
        all_p.put("propid", propId);
        all_p.put("type", type);
        all_p.put("ts", timestamp);
        all_p.put("offset", String.valueOf(offset[0]));
        String signRet = CryptoUtils.sign(url, all_p);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("propid", propId));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
        params.add(new BasicNameValuePair("macstr", signRet));
        try {
            JSONObject ret = HttpUtil.postJson(sendUrl, params);
            r.resultText = ret.getString("errorcode");
            r.defaultError = ret.getString("message");
            if ("0".equals(r.resultText)) {
                JSONArray array = new JSONArray(ret.getString("data"));
                final ArrayList<com.pack.model.ItemDetail2> page = new ArrayList<com.pack.model.ItemDetail2>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = new JSONObject(array.getString(i));
                    com.pack.model.ItemDetail2 id2 = new com.pack.model.ItemDetail2();
                    // Record rows fill different ItemDetail2 fields than the prop list does:
                    // propname goes to imageUrl, adddatetime to title, propstate to subtitle and
                    // gettype to url.
                    id2.setImageUrl(obj.getString("propname"));
                    id2.setTitle(obj.getString("adddatetime"));
                    id2.setSubtitle(obj.getString("propstate"));
                    id2.setUrl(obj.getString("gettype"));
                    page.add(id2);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        results.addAll(page);
                    }
                });

                // This is read before the offset moves. A page of fewer than ten rows leaves the
                // offset unchanged and sets hasMore false, so calling again would request the same
                // offset. For example, offset 10 with 4 rows keeps offset 10, clears hasMore and
                // sends 179.
                final boolean laterPage = this.offset[0] > 0;
                if (array.length() >= 10) {
                    this.offset[0] += 10;
                    hasMore[0] = true;
                } else if (array.length() < 10) {
                    hasMore[0] = false;
                }

                if (laterPage) {
                    Message message = new Message();
                    message.what = 179;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 169;
                    handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                Bundle bdle = new Bundle();
                bdle.putString("ErrMessage", r.defaultError);
                bdle.putString("ErrCode", r.resultText);
                message.setData(bdle);
                message.what = -169;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = -169;
            handler.sendMessage(message);
            e.printStackTrace();
        }

    }
}
