/*
 * Fetches the user's current privilege level rule on a worker thread and hands the result to a
 * Handler. run() signs UserId and a timestamp and posts them. On errorcode "0" it turns the rule
 * and its PrivList pictures into a GoodsBundle, appends that to rules on the handler's thread, and
 * then sends message 931 with the rule fields. Other codes send -931 with the server message, and
 * any exception sends 97. The server message is kept in this task's own message field and the code
 * stays local, so the ApiRequester is only read here.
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

class LevelRuleTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String macKey;
    final ArrayList rules;
    final Handler handler;
    /**
     * Written by run() on the worker thread and read back there only for the -931 bundle.
     */
    String message;

    LevelRuleTask(ApiRequester owner, String userId, String macKey, ArrayList rules, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.macKey = macKey;
        this.rules = rules;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = owner.helper.myPrivilegeUrl;
        String timestamp = CryptoUtils.currentTimestamp();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        HashMap<String, String> signParams = new HashMap<String, String>();
        signParams.put("UserId", userId);
        signParams.put("ts", timestamp);
        // Signed over UserId and ts only, and the posted list adds the result under macstr.
        String macStr = CryptoUtils.sign(macKey, signParams);

        params.add(new BasicNameValuePair("UserId", userId));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", macStr));

        try {
            JSONObject result = HttpUtil.postJson(url, params);
            String errorCode = result.getString("errorcode");
            message = result.getString("message");

            Message msg = new Message();
            Bundle bundle = new Bundle();

            if ("0".equals(errorCode)) {
                JSONObject userData = new JSONObject(result.getString("data"));
                GoodsBundle goods = new GoodsBundle();
                goods.setSku(userData.getString("RuleName"));
                goods.setSpec(userData.getString("RuleTypePic"));
                // Experience goes into the color slot, while sku and spec hold RuleName and
                // RuleTypePic.
                goods.setColor(userData.getString("Experience"));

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
                bundle.putString("Experience", userData.getString("Experience"));
                bundle.putString("RuleTypePic", userData.getString("RuleTypePic"));
                // Count of PrivList entries, matching the number of images in the bundle appended
                // to rules.
                bundle.putString("Item_size", String.valueOf(privList.length()));
                msg.setData(bundle);
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                bundle.putString("ErrMessage", message);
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
