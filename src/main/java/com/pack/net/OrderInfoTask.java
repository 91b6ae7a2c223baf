/*
 * Fetches one award order, fills a caller-supplied GoodsInfo2 and reports whether the order period
 * is over. run signs Userid, ordernum and a timestamp and posts them with the macstr to
 * awardInfoUrl. On errorcode 0 it reads data.orderinfo, parses its start, end and server times,
 * copies the fields into info and sends what=931 with an isEnd flag. A nonzero code sends -931
 * with the server message, and any exception, including a date that does not parse, sends -931
 * with a fixed parse-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.pack.model.GoodsInfo2;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class OrderInfoTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String orderNum;
    final String url;
    final GoodsInfo2 info;
    final Handler handler;

    OrderInfoTask(ApiRequester client, String userId, String orderNum, String url, GoodsInfo2 info, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.orderNum = orderNum;
        this.url = url;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String orderInfo = client.helper.awardInfoUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("ordernum", orderNum);
            params.put("ts", ts);
            String macStr = CryptoUtils.sign(url, params);
            JSONObject jsonObject;
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("Userid", userId));
            pairs.add(new BasicNameValuePair("ordernum", orderNum));
            pairs.add(new BasicNameValuePair("ts", ts));
            pairs.add(new BasicNameValuePair("macstr", macStr));
            jsonObject = HttpUtil.postJson(orderInfo, pairs);
            client.resultText = jsonObject.getString("errorcode");
            client.defaultError = jsonObject.getString("message");
            if ("0".equals(client.resultText)) {
                jsonObject = jsonObject.getJSONObject("data").getJSONObject("orderinfo");
                // The quoted tab in the pattern matches the tab that replace puts where the 'T'
                // was, so the three strings below parse only after that swap.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'\t'HH:mm:ss");
                String strStartDate = jsonObject.getString("Startdate").replace("T", "\t");
                String strEndlDate = jsonObject.getString("Enddate").replace("T", "\t");
                String strServerTime = jsonObject.getString("servertime").replace("T", "\t");
                Date startTime = df.parse(strStartDate);
                Date endTime = df.parse(strEndlDate);
                Date serverTime = df.parse(strServerTime);
                // true once the server time is past the end date
                boolean isComment = serverTime.getTime() - startTime.getTime() > 0 && endTime.getTime() - serverTime.getTime() < 0 ? true
                        : false;

                // Each setter receives the key shown next to it, for example setCode gets itemName
                // and setImage gets addr; code that reads info relies on this mapping rather than
                // on the setter names.
                info.setCode(jsonObject.getString("itemName"));
                info.setName(jsonObject.getString("Buname"));
                info.setDesc(jsonObject.getString("PicAddress"));
                info.setImage(jsonObject.getString("addr"));
                info.setOldPrice(jsonObject.getString("description"));
                info.setStock(jsonObject.getString("ExchangeCode"));
                info.setSales(jsonObject.getString("Exstate"));
                // The first ten characters are the yyyy-MM-dd part of the raw value; a shorter
                // string throws and ends in the catch.
                String startDate = jsonObject.getString("Startdate").substring(0, 10);
                String endDate = jsonObject.getString("Enddate").substring(0, 10);
                // Unit ends up as start~end, with dates only.
                info.setUnit(startDate + "~" + endDate);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEnd", isComment);
                Message message = new Message();
                message.what = 931;
                message.setData(bundle);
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
            bundle.putString("Message", "Json解析错误");
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
