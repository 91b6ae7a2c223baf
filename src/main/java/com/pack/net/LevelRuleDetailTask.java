/*
 * Fetches one level rule's details for a user on a worker thread and reports back through a
 * Handler. run() signs UserId, RuleId and a timestamp with macKey and posts them. On errorcode "0"
 * it builds a GoodsBundle from the rule data and its privilege pictures, appends it to the
 * caller's rules list on the handler's thread, and then sends message 931 with the rule fields. A
 * non-zero errorcode sends -931 with the server message, and any exception sends 97. The response
 * code and message are also stored on the shared ApiRequester as resultText and defaultError.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.GoodsBundle;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LevelRuleDetailTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String ruleId;
    final String macKey;
    /**
     * Raw list that is filled only through handler.post, so only the thread running the handler's
     * Looper changes it.
     */
    final ArrayList rules;
    final Handler handler;

    LevelRuleDetailTask(ApiRequester owner, String userId, String ruleId, String macKey, ArrayList rules, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.ruleId = ruleId;
        this.macKey = macKey;
        this.rules = rules;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = owner.helper.privilegeDetailUrl;
        String timestamp = CryptoUtils.currentTimestamp();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("UserId", userId);
        signParams.put("RuleId", ruleId);
        signParams.put("ts", timestamp);
        // The same three values and the same timestamp are posted below, with the MAC added under
        // macstr.
        String macStr = CryptoUtils.sign(macKey, signParams);

        params.add(new BasicNameValuePair("UserId", userId));
        params.add(new BasicNameValuePair("RuleId", ruleId));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", macStr));

        try {
            // Exceptions from here through parsing end in the 97 branch, including a getString on
            // a missing key; signing above runs outside the try.
            JSONObject result = HttpUtil.postJson(url, params);
            owner.resultText = result.getString("errorcode");
            owner.defaultError = result.getString("message");

            Message msg = new Message();
            Bundle bundle = new Bundle();

            if ("0".equals(owner.resultText)) {
                // data is read as a string and parsed again, so org.json accepts it either as a
                // nested object or as JSON text.
                JSONObject userData = new JSONObject(result.getString("data"));
                GoodsBundle goods = new GoodsBundle();
                // GoodsBundle slots are reused: sku holds RuleName, spec holds RuleTypePic, name
                // holds StartExperience and price holds EndExperience, and readers of rules must
                // use this mapping.
                goods.setSku(userData.getString("RuleName"));
                goods.setSpec(userData.getString("RuleTypePic"));
                goods.setName(userData.getString("StartExperience"));
                goods.setPrice(userData.getString("EndExperience"));

                JSONArray privList = new JSONArray(userData.getString("PrivList"));
                ArrayList<String> privs = new ArrayList<String>();
                for (int i = 0; i < privList.length(); i++) {
                    JSONObject item = new JSONObject(privList.get(i).toString());
                    privs.add(item.getString("PrivPic"));
                }
                goods.setImages(privs);
                // 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
                handler.post(new Runnable() {
                    public void run() {
                        rules.add(goods);
                    }
                });

                bundle.putString("RuleName", userData.getString("RuleName"));
                bundle.putString("startExperience", userData.getString("StartExperience"));
                bundle.putString("endExperience", userData.getString("EndExperience"));
                bundle.putString("RuleTypePic", userData.getString("RuleTypePic"));
                // Item_size is the PrivList count as text, for example "3" for three privileges,
                // which matches the images list of the appended bundle.
                bundle.putString("Item_size", String.valueOf(privList.length()));
                msg.setData(bundle);
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                bundle.putString("ErrMessage", owner.defaultError);
                msg.setData(bundle);
                msg.what = -931;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
