/*
 * Fetches the sign-in prize list. It signs UserId and a timestamp with the stored MacKey through
 * CryptoUtils.sign, posts the signed fields with HttpUtil.postJson, and writes each returned item
 * into the activity's dateList as a comma-joined string. It then messages the activity handler:
 * 932 when ErrCode is "0", -931 otherwise, and 97 on any exception; SignMainHandler splits the
 * strings on 932.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class SignDataLoader implements Runnable {
    final NewSignMainActivity activity;
    /**
     * ErrCode of the last parsed response; null until a response has been read.
     */
    String errCode;

    SignDataLoader(NewSignMainActivity activity) {
        this.activity = activity;
        this.errCode = null;
    }

    public void run() {
        try {
            String ts = CryptoUtils.currentTimestamp();
            HashMap map_time_two = new HashMap();
            map_time_two.put("UserId", this.activity.userCode);
            map_time_two.put("ts", ts);
            // The MAC covers the same UserId and ts that are posted, so both values must stay
            // unchanged between signing and sending.
            String MACStrTwo = CryptoUtils.sign(this.activity.prefs.getUserValue(this.activity, "MacKey"), map_time_two);
            List<NameValuePair> nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("UserId", this.activity.userCode));
            nameValuePairs.add(new BasicNameValuePair("ts", ts));
            nameValuePairs.add(new BasicNameValuePair("MACStr", MACStrTwo));
            JSONObject reponseJsonA = HttpUtil.postJson(this.activity.httpClient.signPrizeListUrl, nameValuePairs);
            JSONArray jsonArray = new JSONArray(reponseJsonA.getString("BData"));
            // dateList is cleared first so each run replaces the entries instead of appending; it
            // is refilled even when ErrCode is not "0".
            this.activity.dateList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = new JSONObject(jsonArray.getString(i));
                // Each entry reads ExtraRuleId,RuleName,PicUrL,IsGet, for example
                // "7,Daily,pic.png,true"; SignMainHandler splits on commas and reads parts 0 to 3
                // as image_id, text_name, image_url and isget.
                this.activity.dateList.add(json.getString("ExtraRuleId") + "," + json.getString("RuleName") + "," + json.getString("PicUrL") + "," + json.get("IsGet"));
            }
            this.errCode = reponseJsonA.getString("ErrCode");
            Message message = this.activity.handler.obtainMessage();
            if (this.errCode.equals("0")) {
                message.what = 932;
                this.activity.handler.sendMessage(message);
                return;
            }
            message.what = -931;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            // Any failure, such as a missing key or bad JSON, is reported as what code 97, which
            // SignMainHandler shows as a data parsing error.
            Message m = new Message();
            m.what = 97;
            this.activity.handler.sendMessage(m);
            e.printStackTrace();
        }
    }
}
