/*
 * Fetches one page of gas stations near a position on a background thread and appends them to a
 * shared list. run signs the position, the current page number and a timestamp, posts them with
 * macstr, and builds GasStation objects from the data array. The append is posted to the Handler.
 * Then the page counter and hasMore flag are updated, and a message reports a first page (931) or
 * a later one (1006). Errors send -931.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.GasStation;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** 分页加油站列表请求任务 */
class GasListPageTask implements Runnable {
    final ApiRequester gasApi;
    final String userLng;
    final String userLat;
    /**
     * One-element array shared with the caller, so the increment in run is visible through the
     * caller's reference; its value at call time picks the page requested.
     */
    final int[] pageNum;
    final String signKey;
    /**
     * Raw list that run only appends to, from the handler's thread through the posted Runnable; it
     * is never cleared here.
     */
    final ArrayList stations;
    final Handler handler;
    /**
     * One-element flag shared with the caller, set true after a full page and false after a short
     * one.
     */
    final boolean[] hasMore;

    String apiUrl;

    GasListPageTask(ApiRequester gasApi, String userLng, String userLat, int[] pageNum, String signKey
            , ArrayList stations, Handler handler, boolean[] hasMore) {
        this.gasApi = gasApi;
        this.userLng = userLng;
        this.userLat = userLat;
        this.pageNum = pageNum;
        this.signKey = signKey;
        this.stations = stations;
        this.handler = handler;
        this.hasMore = hasMore;

        this.apiUrl = gasApi.helper.gassListUrl;
    }

    @Override
    public void run() {
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserLng", userLng);
        map.put("UserLat", userLat);
        // pageNum[0] is read here and again for the post; both reads happen before run changes it,
        // so signed and sent page numbers match.
        map.put("PageNum", String.valueOf(pageNum[0]));
        map.put("ts", ts);
        String macstr = CryptoUtils.sign(signKey, map);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("UserLng", userLng));
        params.add(new BasicNameValuePair("UserLat", userLat));
        params.add(new BasicNameValuePair("PageNum", String.valueOf(pageNum[0])));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", macstr));
        try {
            JSONObject json = HttpUtil.postJson(apiUrl, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                JSONArray array = new JSONArray(json.getString("data"));
                // Stations collect in this local list first, so a parse error in any element adds
                // none of the page.
                final ArrayList<GasStation> page = new ArrayList<GasStation>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = new JSONObject(array.getString(i));
                    GasStation station = new GasStation();
                    station.setUid(item.getString("Uid"));
                    station.setPic(item.getString("GasPic"));
                    station.setName(item.getString("GasName"));
                    station.setDistance(item.getString("Distance"));
                    station.setAddress(item.getString("GasAddress"));
                    station.setPrice(item.getString("GasPrice"));
                    page.add(station);
                }
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        stations.addAll(page);
                    }
                });
                // Taken before the increment below, so it describes the page just fetched. For
                // example, with pageNum[0] at 0 and 10 items, it is false, the counter moves to 1,
                // hasMore turns true and 931 is sent.
                final boolean laterPage = pageNum[0] > 0;
                // A page of exactly 10 counts as full. For example, 4 items on page 1 leave the
                // counter at 1, set hasMore false and send 1006.
                if (array.length() >= 10) {
                    pageNum[0]++;
                    hasMore[0] = true;
                } else if (array.length() < 10) {
                    hasMore[0] = false;
                }
                if (laterPage) {
                    // pageNum and hasMore are updated before the message goes out, so a handler on
                    // another thread reads the new values.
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
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("Message", gasApi.defaultError);
                bundle.putString("MessageCode", gasApi.resultText);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            bundle.putString("MessageCode", gasApi.resultText);
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
