/*
 * Loads one coupon's details into a caller-supplied CouponDetail and signals the Handler when
 * done. run signs Userid, type, ordernum, sid and a timestamp, posts them with the macstr to
 * shakeThInfoUrl, and records errorcode and message on the shared client. On errorcode 0 it copies
 * each field of data into coupon through its setters and sends what=931 with no bundle, so the
 * handler must read the result from that same coupon object. Any other code sends -931 with the
 * server message under Message, and any exception sends -931 with a fixed parse-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.CouponDetail;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class CouponDetailTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String type;
    final String orderNum;
    final String sid;
    final String url;
    /**
     * Filled in place on the worker thread; the caller keeps the reference and reads it after
     * message 931.
     */
    final CouponDetail coupon;
    final Handler handler;

    CouponDetailTask(ApiRequester client, String userId, String type, String orderNum, String sid, String url, CouponDetail coupon, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.type = type;
        this.orderNum = orderNum;
        this.sid = sid;
        this.url = url;
        this.coupon = coupon;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String Url = client.helper.shakeThInfoUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            // Keys are case-sensitive, and Userid is capitalized here and in the pairs below; the
            // signed map and the posted form carry identical names and values.
            params.put("Userid", userId);
            params.put("type", type);
            params.put("ordernum", orderNum);
            params.put("sid", sid);
            params.put("ts", ts);
            String macStr = CryptoUtils.sign(url, params);
            JSONObject jsonObject;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("Userid", userId));
            pairs.add(new BasicNameValuePair("type", type));
            pairs.add(new BasicNameValuePair("ordernum", orderNum));
            pairs.add(new BasicNameValuePair("sid", sid));
            pairs.add(new BasicNameValuePair("ts", ts));
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(Url, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                // From here each getString throws on a missing key, leaving coupon partly filled
                // when the catch sends -931.
                jsonObject = jsonObject.getJSONObject("data");
                coupon.setUid(jsonObject.getString("uid"));
                coupon.setSid(jsonObject.getString("sid"));
                coupon.setSname(jsonObject.getString("sname"));
                coupon.setUserId(jsonObject.getString("userid"));
                coupon.setAddTime(jsonObject.getString("addtime"));
                coupon.setIsHave(jsonObject.getString("ishave"));
                coupon.setValidCode(jsonObject.getString("validcode"));
                coupon.setValidStatus(jsonObject.getString("validstatus"));
                // String.replace swaps every 'T' for a tab, so a yyyy-MM-ddTHH:mm:ss value shows
                // date and time split by a tab; the other time fields below get the same
                // treatment.
                String validTime = jsonObject.getString("validtime").replace("T", "\t");
                coupon.setValidTime(validTime);
                coupon.setType(jsonObject.getString("type"));
                coupon.setTypes(jsonObject.getString("types"));
                coupon.setOrderNum(jsonObject.getString("ordernum"));
                coupon.setItemId(jsonObject.getString("itemid"));
                coupon.setBuid(jsonObject.getString("buid"));
                coupon.setPicUrl(jsonObject.getString("picurl"));
                coupon.setSynotify(jsonObject.getString("synotify"));
                String synotifytime = jsonObject.getString("synotifytime").replace("T", "\t");
                coupon.setSynotifyTime(synotifytime);
                String sttime = jsonObject.getString("sttime").replace("T", "\t");
                coupon.setStTime(sttime);
                coupon.setDescription(jsonObject.getString("description"));
                String edtime = jsonObject.getString("edtime").replace("T", "\t");
                coupon.setEdTime(edtime);
                coupon.setUseNotes(jsonObject.getString("usenotes"));
                Message message = new Message();
                // No data is attached; 931 only tells the handler that coupon is now filled.
                message.what = 931;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                Bundle bundle;
                message.what = -931;
                bundle = new Bundle();
                bundle.putString("Message", client.defaultError);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            Bundle bundle;
            message.what = -931;
            bundle = new Bundle();
            // Network, JSON and setter failures all land here with the same fixed text, so the
            // handler cannot tell them apart from this message.
            bundle.putString("Message", "Json解析错误");
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
