/*
 * Fetches gas stations within a radius of a position on a background thread and hands them to a
 * shared list. run signs UserLng, UserLat, Radius and a timestamp, then posts them with macstr. It
 * parses the data array into GasStation objects, including their coordinates, posts the append to
 * the Handler and then sends what 931. A non-zero code, or any exception, sends -931 with Message
 * and MessageCode.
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

/** 附近加油站请求任务 */
class NearbyGasTask implements Runnable {
    final ApiRequester gasApi;
    final String userLng;
    final String userLat;
    final String radius;
    final String signKey;
    /**
     * Raw list the caller owns; this task only appends to it on the handler's thread and never
     * clears it, so repeated runs add to earlier results.
     */
    final ArrayList stations;
    final Handler handler;

    /**
     * Fixed at construction from gasApi.helper.
     */
    String apiUrl;

    NearbyGasTask(ApiRequester gasApi, String userLng, String userLat, String radius, String signKey
            , ArrayList stations, Handler handler) {
        this.gasApi = gasApi;
        this.userLng = userLng;
        this.userLat = userLat;
        this.radius = radius;
        this.signKey = signKey;
        this.stations = stations;
        this.handler = handler;

        this.apiUrl = gasApi.helper.nearGassUrl;
    }

    @Override
    public void run() {
        // The timestamp and signature are computed outside the try, so an exception from them
        // propagates out of run with no message.
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserLng", userLng);
        map.put("UserLat", userLat);
        map.put("Radius", radius);
        map.put("ts", ts);
        String macstr = CryptoUtils.sign(signKey, map);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("UserLng", userLng));
        params.add(new BasicNameValuePair("UserLat", userLat));
        params.add(new BasicNameValuePair("Radius", radius));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", macstr));
        try {
            JSONObject json = HttpUtil.postJson(apiUrl, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                // data is read as a string and parsed into an array. An empty array still passes
                // through, posts an empty append and sends 931.
                JSONArray array = new JSONArray(json.getString("data"));
                final ArrayList<GasStation> page = new ArrayList<GasStation>();
                for (int i = 0; i < array.length(); i++) {
                    // A bad element partway through throws before any station is added, and the
                    // handler receives -931.
                    JSONObject item = new JSONObject(array.getString(i));
                    GasStation station = new GasStation();
                    station.setUid(item.getString("Uid"));
                    station.setLng(item.getString("GasLng"));
                    station.setLat(item.getString("GasLat"));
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
                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("Message", gasApi.defaultError);
                bundle.putString("MessageCode", gasApi.resultText);
                msg.setData(bundle);
                msg.what = -931;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Holds the code from an earlier request if the failure came before errorcode was read
            // here.
            bundle.putString("MessageCode", gasApi.resultText);
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            msg.what = -931;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
