/*
 * Fetches the current charge rule from the server with an empty POST and passes its values to the
 * handler. The reply's errorcode and message are stored on the shared ApiRequester first. On "0",
 * the data object supplies amount, nums and experience, and its nested chargerule object supplies
 * the rule values. Any other code sends -931 with the code and message, and any exception,
 * including a missing key, sends 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

class ChargeRuleLoader implements Runnable {
    final ApiRequester r;
    final Handler handler;

    ChargeRuleLoader(ApiRequester apireq, Handler handler) {
        this.r = apireq;
        this.handler = handler;
    }

    @Override
    public void run() {
        String strsendurl = r.helper.newRuleUrl;
        // The body carries no parameters, so unlike the other loaders this request is not signed.
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        try {
            JSONObject curStocks = HttpUtil.postJson(strsendurl, values);
            r.resultText = curStocks.getString("errorcode");
            r.defaultError = curStocks.getString("message");
            Message message = new Message();
            Bundle bdle = new Bundle();
            if ("0".equals(r.resultText)) {
                JSONObject obj = new JSONObject(curStocks.getString("data"));
                bdle.putString("amount", obj.getString("amount"));
                bdle.putString("nums", obj.getString("nums"));
                bdle.putString("experience", obj.getString("experience"));

                JSONObject objCharge = new JSONObject(obj.getString("chargerule"));
                // The rule's amount, experience and nums are stored as EnoughAmount,
                // NoEnoughAmount and ActivityNums so they do not overwrite the same-named keys
                // from data stored just above.
                bdle.putString("EnoughAmount", objCharge.getString("amount"));
                bdle.putString("NoEnoughAmount", objCharge.getString("experience"));
                bdle.putString("ActivityNums", objCharge.getString("nums"));
                bdle.putString("startdate", objCharge.getString("startdate"));
                bdle.putString("enddate", objCharge.getString("enddate"));

                bdle.putString("servertime", objCharge.getString("servertime"));//server time
                message.setData(bdle);
                message.what = 931;
                handler.sendMessage(message);
            } else {
                bdle.putString("MessageCode", r.resultText);
                bdle.putString("ErrMessage", r.defaultError);
                message.setData(bdle);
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
