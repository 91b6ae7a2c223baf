/*
 * Loads an item's description and its purchase options into the caller's GoodsInfo. It signs
 * ItemId, Userid and a timestamp, posts them to the owner's item description URL, and on errorcode
 * "0" fills the GoodsInfo in place from the data object. That includes one ReservationRule per
 * BuySolution entry. The success message 931 carries no data, so the receiver reads the filled
 * GoodsInfo after the message arrives. The setters run on the thread executing this task. Failures
 * send -931 with the server's code and message.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.GoodsInfo;
import com.pack.model.ReservationRule;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// ---- 加载买票方案
class LoadBuySolutionTask implements Runnable {
    LoadBuySolutionTask(ApiRequester owner, String s, String s1, String s2,
                        GoodsInfo goodsinfo, Handler handler) {
        this.owner = owner;
        itemId = s;
        userId = s1;
        signUrl = s2;
        item = goodsinfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String s = owner.helper.yxItemDescriptionUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> mapString = new HashMap<String, String>();
            mapString.put("ItemId", itemId);
            mapString.put("Userid", userId);
            mapString.put("ts", ts);

            // The signature is computed over the three map entries, and the same names and values
            // are then posted with it as macstr.
            String macstr = CryptoUtils.sign(signUrl, mapString);

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("ItemId", itemId));
            nameValuePairs.add(new BasicNameValuePair("Userid", userId));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("macstr", macstr));

            JSONObject jsonObjectPost = HttpUtil.postJson(s, nameValuePairs);

            owner.resultText = jsonObjectPost.getString("errorcode");
            owner.defaultError = jsonObjectPost.getString("message");

            if ("0".equals(owner.resultText)) {
                JSONObject jsonObject = new JSONObject(
                        jsonObjectPost.getString("data"));
                // BuySolution is parsed before any setter runs, so a missing or malformed list
                // aborts before the GoodsInfo is touched.
                JSONArray jsonArray = new JSONArray(
                        jsonObject.getString("BuySolution"));

                // The id comes from the request, not the response. If a later getString fails part
                // way through, the setters already run stay applied, so the GoodsInfo may be
                // partly updated when -931 arrives.
                item.setId(itemId);
                item.setName(jsonObject.getString("ItemName"));
                item.setNameAbbr(jsonObject.getString("ItemNameAbbr"));
                item.setAddress(jsonObject.getString("ItemAddress"));
                item.setBusinessName(jsonObject.getString("BusinessName"));
                item.setFavorablePrice(jsonObject.getString("FavorablePrice"));
                item.setCostPrice(jsonObject.getString("CostPrice"));
                item.setPic(jsonObject.getString("ItemPic"));
                // The start and end strings are joined by 至 exactly as received, without date
                // reformatting. For example, start "A" and end "B" give "A至B".
                item.setValidPeriod(jsonObject.getString("PregetStdate") + "至"
                        + jsonObject.getString("PregetEdate"));
                item.setUseNotes(jsonObject.getString("UserNotes"));

                ArrayList<ReservationRule> rules = new ArrayList<ReservationRule>();
                // An empty BuySolution array gives an empty rule list rather than none. Every rule
                // is stamped with the requested item id, not one read from the entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ReservationRule rule = new ReservationRule();
                    rule.setProAmount(jsonObj.getString("Proamount"));
                    rule.setProDay(jsonObj.getString("Proday"));
                    rule.setPayId(jsonObj.getString("Payid"));
                    rule.setItemId(itemId);
                    rules.add(rule);
                }
                item.setReservationRules(rules);
                // These three fields are read after the rules are stored, so a missing key here
                // still leaves the new rule list on the item.
                item.setPayment(jsonObject.getString("Payment"));
                item.setIfReturn(jsonObject.getString("IfReturn"));
                item.setCanBuy(jsonObject.getString("IsCanBuy"));

                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle data = new Bundle();
                data.putString("MessageCode", owner.resultText);
                data.putString("Message", owner.defaultError);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Reached on network or parse failure. MessageCode reflects owner.resultText at this
            // point, which may be "0" when the failure came after the errorcode check.
            Message msg = new Message();
            msg.what = -931;
            Bundle data = new Bundle();
            data.putString("MessageCode", owner.resultText);
            data.putString("Message", "Json解析错误");
            msg.setData(data);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    final ApiRequester owner;
    final String itemId;
    final String userId;
    final String signUrl;
    final GoodsInfo item;
    final Handler handler;
}
