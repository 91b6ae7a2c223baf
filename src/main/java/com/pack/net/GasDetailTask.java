/*
 * Loads the details of one gas station on a background thread by writing them into a
 * caller-supplied GasStation, then signals a Handler. run signs UserLng, UserLat, Uid and a
 * timestamp, then posts them with macstr to the URL captured at construction. It records errorcode
 * and message on the shared ApiRequester. On code "0" it parses data, sets the station's fields on
 * the worker thread and sends what 931 without data; otherwise it sends what -931 with Message and
 * MessageCode.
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
import org.json.JSONObject;

/** 加油站详情请求任务 */
class GasDetailTask implements Runnable {
    final ApiRequester gasApi;
    final String userLng;
    final String userLat;
    final String uid;
    final String signKey;
    /**
     * Filled in place by run; after 931 arrives, the caller reads the result from this object, not
     * from the message.
     */
    final GasStation station;
    final Handler handler;

    /**
     * Read from gasApi.helper once in the constructor, so a later change to the helper's URL does
     * not reach a task that is already built.
     */
    String apiUrl;

    GasDetailTask(ApiRequester gasApi, String userLng, String userLat, String uid, String signKey
            , GasStation station, Handler handler) {
        this.gasApi = gasApi;
        this.userLng = userLng;
        this.userLat = userLat;
        this.uid = uid;
        this.signKey = signKey;
        this.station = station;
        this.handler = handler;

        this.apiUrl = gasApi.helper.gassInfoUrl;
    }

    @Override
    public void run() {
        // Signing runs before the try, so an exception here escapes run and no message is sent.
        String ts = CryptoUtils.currentTimestamp();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserLng", userLng);
        map.put("UserLat", userLat);
        map.put("Uid", uid);
        map.put("ts", ts);
        String macstr = CryptoUtils.sign(signKey, map);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("UserLng", userLng));
        params.add(new BasicNameValuePair("UserLat", userLat));
        params.add(new BasicNameValuePair("Uid", uid));
        params.add(new BasicNameValuePair("ts", ts));
        params.add(new BasicNameValuePair("macstr", macstr));
        try {
            JSONObject json = HttpUtil.postJson(apiUrl, params);
            gasApi.resultText = json.getString("errorcode");
            gasApi.defaultError = json.getString("message");
            if ("0".equals(gasApi.resultText)) {
                // data is read as a string and then parsed again into an object.
                JSONObject item = new JSONObject(json.getString("data"));
                // Setters run one after another, so if a later key such as GasPic is missing, the
                // fields set before it stay changed while the handler receives -931.
                station.setUid(uid);
                station.setLng(item.getString("GasLng"));
                station.setLat(item.getString("GasLat"));
                station.setName(item.getString("GasName"));
                station.setDistance(item.getString("Distance"));
                station.setAddress(item.getString("GasAddress"));
                station.setPrice(item.getString("GasPrice"));
                station.setMPrice(item.getString("GasmPrice"));
                station.setBPrice(item.getString("GasbPrice"));
                station.setDiscount(item.getString("GasDiscount"));
                station.setPic(item.getString("GasPic"));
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
            // Carries whatever resultText the requester last held if the exception came before
            // errorcode was read.
            bundle.putString("MessageCode", gasApi.resultText);
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            msg.what = -931;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
