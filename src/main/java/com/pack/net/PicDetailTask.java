/*
 * Sends a start request for one picture on a worker thread and reports the nested result through a
 * Handler. run() signs UserId, IsStart fixed at "1", PicId, BusinessId and a timestamp, posts them
 * and logs the response. On an outer ErrCode of "0" it sends 934 with the inner ErrCode and
 * ErrMessage from BData. Other outer codes send -934 with that code, and any exception sends 97,
 * including a missing key. The outer code is also stored on the ApiRequester as resultText.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import com.pack.tool.http.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PicDetailTask implements Runnable {
    final ApiRequester owner;
    final String userId;
    final String picId;
    final String businessId;
    final String macKey;
    final Handler handler;

    PicDetailTask(ApiRequester owner, String userId, String picId, String businessId, String macKey, Handler handler) {
        this.owner = owner;
        this.userId = userId;
        this.picId = picId;
        this.businessId = businessId;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.puzzleStartUrl;
            String timestamp = CryptoUtils.currentTimestamp();

            // the MAC is computed over the same parameters that are posted
            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("UserId", userId);
            signParams.put("IsStart", "1");
            signParams.put("PicId", picId);
            signParams.put("BusinessId", businessId);
            signParams.put("ts", timestamp);
            String macStr = CryptoUtils.sign(macKey, signParams);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("UserId", userId));
            params.add(new BasicNameValuePair("IsStart", "1"));
            params.add(new BasicNameValuePair("PicId", picId));
            params.add(new BasicNameValuePair("BusinessId", businessId));
            params.add(new BasicNameValuePair("ts", timestamp));
            // This endpoint takes the MAC under the key MACStr, with the same five values that
            // were signed above.
            params.add(new BasicNameValuePair("MACStr", macStr));

            JSONObject result = HttpUtil.postJson(url, params);
            // BData is parsed before ErrCode is read, so a response without a usable BData goes to
            // 97 whatever its ErrCode.
            JSONObject bData = new JSONObject(result.getString("BData"));
            LogUtil.logInfo(result.toString());

            Message msg = this.handler.obtainMessage();
            Bundle data = new Bundle();
            owner.resultText = result.getString("ErrCode");

            if (owner.resultText.equals("0")) {
                // A 934 reports only that the outer call succeeded, and the receiver still gets
                // the inner code to check.
                data.putString("inner_code", bData.getString("ErrCode"));
                data.putString("inner_message", bData.getString("ErrMessage"));
                msg.setData(data);
                msg.what = 934;
                this.handler.sendMessage(msg);
            } else {
                data.putString("out_code", owner.resultText);
                msg.setData(data);
                msg.what = -934;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 97;
            this.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
