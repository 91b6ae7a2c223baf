/*
 * Fetches prize details for a user and extra rule id with a signed request, then reports them to
 * the Handler together with the caller's position value. The BData array is parsed before ErrCode
 * is checked. On ErrCode "0" the Amount, AmountPic, PropPic and PropNum of its entries are put
 * into one Bundle sent as 934. Another ErrCode sends -931 without data, and any exception sends
 * 97. This task writes nothing to the owner's shared result fields.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class PropAmountTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String extraRuleId;
    final String macKey;
    final Handler handler;
    /**
     * Passed through untouched as "position" in the success bundle, so the receiver can match the
     * reply to the request that made it.
     */
    final String position;

    PropAmountTask(ApiRequester owner, String userId,
            String extraRuleId, String macKey, Handler handler,
            String position) {
        this.owner = owner;
        this.userId = userId;
        this.extraRuleId = extraRuleId;
        this.macKey = macKey;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.detailPrizeInfoUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("UserId", userId);
            param.put("ExtraRuleId", extraRuleId);
            param.put("ts", ts);
            String MACStr = CryptoUtils.sign(macKey, param);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("UserId", userId));
            params.add(new BasicNameValuePair("ExtraRuleId", extraRuleId));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("MACStr", MACStr));
            JSONObject resultJSONObject = HttpUtil.postJson(url, params);
            // BData is required even on failure. A reply with a non-zero ErrCode but no BData
            // throws here and is reported as 97 instead of -931.
            JSONArray array = new JSONArray(resultJSONObject
                    .getString("BData"));
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            if (resultJSONObject.getString("ErrCode").equals("0")) {
                // Every entry writes the same four keys, so the bundle ends up holding only the
                // last entry's values. With an empty array it carries just position.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataJson = new JSONObject(array.getString(i));
                    b.putString("Amount", dataJson.getString("Amount"));
                    b.putString("AmountPic", dataJson.getString("AmountPic"));
                    b.putString("PropPic", dataJson.getString("PropPic"));
                    b.putString("PropNum", dataJson.getString("PropNum"));
                }
                b.putString("position", position);
                msg.setData(b);
                msg.what = 934;
                handler.sendMessage(msg);
            } else {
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
