/*
 * Loads one item's details into a caller-supplied ItemDetail and tells the Handler when it is
 * done. run signs Userid, type, ordernum, sid and a timestamp, posts them with the macstr to
 * shakeThInfoUrl, and stores errorcode and message on the shared client. On errorcode 0 it copies
 * each field of data into item and sends what=931 without a bundle, so the handler reads the
 * result from item itself. A nonzero code sends -931 with the server message, and any exception
 * sends -931 with a fixed parse-error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.ItemDetail;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ItemDetailTask implements Runnable {
    final ApiRequester client;
    final String userId;
    final String type;
    final String orderNum;
    final String sid;
    final String url;
    /**
     * Written on the worker thread before 931 is sent; the caller must keep this same instance to
     * see the result.
     */
    final ItemDetail item;
    final Handler handler;

    ItemDetailTask(ApiRequester client, String userId, String type, String orderNum, String sid, String url, ItemDetail item, Handler handler) {
        this.client = client;
        this.userId = userId;
        this.type = type;
        this.orderNum = orderNum;
        this.sid = sid;
        this.url = url;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Same endpoint as the coupon detail request, but the data block here is read with
            // different, mostly capitalized keys.
            String Url = client.helper.shakeThInfoUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Userid", userId);
            params.put("type", type);
            params.put("ordernum", orderNum);
            params.put("sid", sid);
            params.put("ts", ts);
            // The signature covers the url argument and the params map; ts is read once, so the
            // map and the posted pairs carry the same value.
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
                jsonObject = jsonObject.getJSONObject("data");
                // Lookups match keys exactly, so Uid, Businessid, MaxcountPerid, ItemDesdcription,
                // takmoeny and the other names must stay spelled as written; any missing key
                // throws and leaves item partly filled.
                item.setUid(jsonObject.getString("Uid"));
                item.setItemId(jsonObject.getString("ItemId"));
                item.setItemVersion(jsonObject.getString("ItemVersion"));
                item.setItemAddress(jsonObject.getString("ItemAddress"));
                item.setBusinessId(jsonObject.getString("Businessid"));
                item.setBusinessName(jsonObject.getString("BusinessName"));
                item.setFavorablePrice(jsonObject.getString("Favorableprice"));
                item.setStickerPrice(jsonObject.getString("Stickerprice"));
                item.setTransferAmount(jsonObject.getString("Transferamount"));
                item.setCostPrice(jsonObject.getString("CostPrice"));
                item.setTotalCount(jsonObject.getString("Totalcount"));
                item.setMaxCountPerId(jsonObject.getString("MaxcountPerid"));
                item.setRemainingQuantity(jsonObject.getString("RemainingQuantity"));
                item.setItemName(jsonObject.getString("ItemName"));
                item.setItemNameAbbr(jsonObject.getString("ItemNameAbbr"));
                item.setItemDescription(jsonObject.getString("ItemDesdcription"));
                // Every 'T' becomes a tab, so a date-T-time value reads as date, tab, time; the
                // same applies to EndDate, InsertTime and both preGet dates.
                String startDate = jsonObject.getString("StartDate").replace("T", "\t");
                item.setStartDate(startDate);
                String endDate = jsonObject.getString("EndDate").replace("T", "\t");
                item.setEndDate(endDate);
                item.setItemStatus(jsonObject.getString("ItemStatus"));
                item.setOperator(jsonObject.getString("Operator"));
                String insertTime = jsonObject.getString("InsertTime").replace("T", "\t");
                item.setInsertTime(insertTime);
                item.setItemPhone(jsonObject.getString("ItemPhone"));
                item.setPicAddr(jsonObject.getString("picAddr"));
                // Prices and counts are stored as strings too, because getString turns JSON
                // numbers into their text form.
                item.setTakMoney(jsonObject.getString("takmoeny"));
                item.setByType(jsonObject.getString("bytype"));
                String preGetStartDate = jsonObject.getString("preGetStdate").replace("T", "\t");
                item.setPreGetStartDate(preGetStartDate);
                String preGetEndDate = jsonObject.getString("preGetEdate").replace("T", "\t");
                item.setPreGetEndDate(preGetEndDate);
                item.setUseNotes(jsonObject.getString("usenotes"));
                item.setIfReturn(jsonObject.getString("ifreturn"));
                Message message = new Message();
                // This bundle-less 931 is the only success signal; the handler should not expect
                // any data in the message.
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
            // One fixed text covers network errors, missing keys and bad JSON alike.
            bundle.putString("Message", "Json解析错误");
            message.setData(bundle);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
