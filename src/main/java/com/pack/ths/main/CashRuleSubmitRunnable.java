/*
 * Submits a withdrawal for one rule on a background thread. It signs the user code, the rule id,
 * the hashed password held in cashAmount, and a timestamp with the activity's MAC key, posts them
 * as a form, and parses the JSON reply. The errorcode and message are kept in cardTypeCode and
 * cardTypeName. The result goes to activity.messageHandler as 145 on success, 10000 for a
 * conflicting login, and -145 otherwise.
 */
package com.pack.ths.main;

import android.os.Message;
import android.util.Log;

import com.pack.tool.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class  CashRuleSubmitRunnable implements Runnable {

    final Cash_Activity activity;
    CashRuleSubmitRunnable(Cash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        //定义HttpClient()


        HttpPost httpPost = new HttpPost(activity.requestUrl);
        //设置参数
        String timestamp = CryptoUtils.currentTimestamp();
        // The signed map holds exactly the posted names and values except macstr; add or change a
        // field in both places, or the signature will not match the form.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_code", activity.userCode);
        map.put("cash_rule", activity.ruleId);
        map.put("password", activity.cashAmount);
        map.put("ts", timestamp);
        String macstr = CryptoUtils.sign(activity.macKey, map);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_code", activity.userCode));
        params.add(new BasicNameValuePair("cash_rule", activity.ruleId));
        params.add(new BasicNameValuePair("password", activity.cashAmount));
        params.add(new BasicNameValuePair("ts", timestamp));
        params.add(new BasicNameValuePair("macstr", macstr));
        // Presetting Error means a failed request, including the exceptions caught below, still
        // leaves text that is not JSON, so the parse fails and -145 is sent.
        activity.responseText = "Error";
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            // This is a blocking network call on a new client each time, so this runnable has to
            // run off the main thread.
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            //判断是否请求成功
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                activity.responseText = EntityUtils.toString(httpResponse.getEntity());

                Log.i("", "Http响应码:"+httpResponse.getStatusLine().getStatusCode());
                Log.i("", "Http取得提现返回数据:"+activity.responseText);
            }else{
                activity.responseText = "Error";
                Log.i("", "Http请求错误!"+httpResponse.getStatusLine().getStatusCode());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(activity.responseText);

            Log.i("", String.valueOf(jsonObject));
            activity.cardTypeCode = jsonObject.getString("errorcode");
            // A reply without a message key throws here and is treated as -145, even when its
            // errorcode is 0.
            activity.cardTypeName = jsonObject.getString("message");
            Log.i("", activity.cardTypeCode);
            if ("0".equals(activity.cardTypeCode)) {
                Message msg = new Message();
                msg.what = 145;
                activity.messageHandler.sendMessage(msg);
            } else if ("10000".equals(activity.cardTypeCode)) {
                Message msg = new Message();
                msg.what = 10000;//冲突登录
                activity.messageHandler.sendMessage(msg);
            } else{
                Message msg = new Message();
                msg.what = -145;
                activity.messageHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Bodies that are not JSON, including Error, and any missing key all end as -145, the
            // same code as a refused request.
            Log.i("", "JSONObject格式转换失败!");
            Message msg = new Message();
            msg.what = -145;
            activity.messageHandler.sendMessage(msg);
            e.printStackTrace();
        }

    }

}
