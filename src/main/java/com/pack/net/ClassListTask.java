/*
 * Fetches the category rows for one type code and appends them to a caller-owned list. run signs
 * bytype and ts, posts them, and on errorcode "0" parses data.tbldata into CouponItem objects,
 * posts an addAll to the handler's thread, then sends what 932 with the server message. A non-zero
 * code sends -932 with code and message; any exception sends -932 with a fixed parse-error text.
 * The list is changed only on the handler's thread and only after every row parsed.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.pack.model.CouponItem;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

// Fetches the category list by type
class ClassListTask implements Runnable {
    final ApiRequester client;
    final String typeCode;
    final String signKey;
    /**
     * Raw list owned by the caller; this task only appends to it and never clears it, so repeated
     * runs accumulate rows.
     */
    final ArrayList classList;
    final Handler handler;

    ClassListTask(ApiRequester client, String typeCode, String signKey, ArrayList classList, Handler handler) {
        this.client = client;
        this.typeCode = typeCode;
        this.signKey = signKey;
        this.classList = classList;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = client.helper.jhsListUrl;
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> params = new HashMap<>();
            params.put("bytype", typeCode);
            params.put("ts", ts);
            // bytype and ts are signed here and sent again in paramsList with macstr added; the
            // two sets must stay identical.
            String sign = CryptoUtils.sign(signKey, params);

            List<BasicNameValuePair> paramsList = new ArrayList<>();
            paramsList.add(new BasicNameValuePair("bytype", typeCode));
            paramsList.add(new BasicNameValuePair("ts", ts));
            paramsList.add(new BasicNameValuePair("macstr", sign));
            JSONObject json = HttpUtil.postJson(url, paramsList);
            client.resultText = json.getString("errorcode");
            client.defaultError = json.getString("message");
            if ("0".equals(client.resultText)) {
                // tbldata is read as a string and parsed again, so it must hold JSON array text; a
                // missing data or tbldata key throws into the catch.
                JSONArray jArr = new JSONArray(json.getJSONObject("data").getString("tbldata"));
                final ArrayList<CouponItem> page = new ArrayList<CouponItem>();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject js = new JSONObject(jArr.get(i).toString());
                    CouponItem item = new CouponItem();
                    item.setUid(js.getString("uid"));
                    item.setClassName(js.getString("classname"));
                    item.setByType(js.getString("bytype"));
                    item.setStatus(js.getString("status"));
                    // A missing key in any row throws into the catch before anything is posted, so
                    // the list stays unchanged; the T separator of the date stamp becomes a space.
                    item.setAddDateTime(js.getString("adddatetime").replace("T", " "));
                    page.add(item);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        classList.addAll(page);
                    }
                });

                Message msg = new Message();
                msg.what = 932;
                Bundle bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("MessageCode", client.resultText);
                bundle.putString("Message", client.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("MessageCode", client.resultText);
            bundle.putString("Message", "Json" + "解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
