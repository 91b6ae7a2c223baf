/*
 * Requests the current puzzle picture for a user and reports it to the handler. The request signs
 * UserId and ts with url and sends the signature as MACStr. This reply format uses capitalised
 * fields (BData, ErrCode) rather than the lower-case errorcode and message read by the card and
 * prop loaders. Only ErrCode is stored on the shared ApiRequester here. ErrCode "0" sends 931 with
 * the picture fields plus the inner ErrCode and ErrMessage found inside BData, any other code
 * sends -931 with no data, and any exception sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PuzzleLoader implements Runnable {

    final ApiRequester apiReq;
    final String userId;
    final String url;
    final Handler handler;

    PuzzleLoader(ApiRequester apireq, String userId, String url, Handler handler) {
        this.apiReq = apireq;
        this.userId = userId;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
       
        try {

            String strsendurl = apiReq.helper.puzzleInfoUrl;   //post地址
            String timestamp = CryptoUtils.currentTimestamp();
            HashMap<String, String> all_p = new HashMap<String, String>();
            List params = new ArrayList();
            all_p.put("UserId", userId);
            all_p.put("ts", timestamp);
            String sign = CryptoUtils.sign(url, all_p);
            params.add(new BasicNameValuePair("UserId", userId));
            params.add(new BasicNameValuePair("ts", timestamp));
            params.add(new BasicNameValuePair("MACStr", sign));
            JSONObject ret = HttpUtil.postJson(strsendurl, params);
            // BData is parsed before ErrCode is checked, so a reply without it ends in the 97
            // branch even when the outer code reports an error.
            JSONObject obj = new JSONObject(ret.getString("BData"));
            Message message = handler.obtainMessage();
            Bundle bdle = new Bundle();
            apiReq.resultText = ret.getString("ErrCode");
            if (apiReq.resultText.equals("0")) {
                bdle.putString("image_id", obj.getString("PuzzlePicId"));
                bdle.putString("imgae_url", obj.getString("PuzzlePicUrl"));
                bdle.putString("imgae_buss_id", obj.getString("BusinessId"));
                bdle.putString("imgae_pin_time", obj.getString("PuzzleTimer"));
                bdle.putString("inner_code", obj.getString("ErrCode"));
                bdle.putString("inner_message", obj.getString("ErrMessage"));
                message.setData(bdle);
                message.what = 931;
                handler.sendMessage(message);
            } else {
                message.what = -931;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 97;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
