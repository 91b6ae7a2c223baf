/*
 * Downloads the cash withdrawal rules on a background thread with an unsigned, empty form POST to
 * the activity's request URL. It parses the reply into six parallel lists on the activity and
 * stores the user's level in offset. The fields keep their own names: selectedRuleId holds the raw
 * response body and selectedRuleName holds the errorcode. Results go to activity.messageHandler as
 * 144 on success, 10000 for a conflicting login, and -144 for other codes or a body that is not
 * JSON; CashRuleHandler turns 144 into list rows.
 */
package com.pack.ths.main;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class  CashRuleFetchRunnable implements Runnable {

    final CashRule_Activity activity;
    CashRuleFetchRunnable(CashRule_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        //定义HttpClient()

        HttpPost httppost = new HttpPost(activity.requestUrl);
        //设置参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The parameter list stays empty, so the request body is an empty URL-encoded form with no
        // timestamp or signature.
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            HttpResponse httpResponse = new DefaultHttpClient().execute(httppost);
            //判断是否请求成功
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                activity.selectedRuleId = EntityUtils.toString(httpResponse.getEntity());

                Log.i("", "Http响应码:"+httpResponse.getStatusLine().getStatusCode());
                Log.i("", "Http取得提现列表返回数据:"+activity.selectedRuleId);
            }else{
                // A non-200 response stores Error, which is not JSON, so parsing throws and ends
                // in -144.
                activity.selectedRuleId = "Error";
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
            JSONObject jsonObject = new JSONObject(activity.selectedRuleId);;

            Log.i("", String.valueOf(jsonObject));
            // getString coerces a numeric errorcode, so a 0 in the JSON matches "0" below.
            activity.selectedRuleName = jsonObject.getString("errorcode");
            Log.i("", activity.selectedRuleName);

            if ("0".equals(activity.selectedRuleName)) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("cash_rules");

                // CashRuleItemClickListener compares this level with each rule's required level
                // before allowing a withdrawal.
                activity.offset = jsonObject.getJSONObject("data").getInt("user_level");

                // Each rule adds one entry to all six lists, keeping them aligned by index. JSON
                // keys land in lists with other names; for example, Cashtype goes to ruleMoneys,
                // which CashRuleHandler then shows as RuleName. The handler relies on exactly this
                // pairing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = null;
                    String obj = jsonArray.get(i).toString();
                    json = new JSONObject(obj);
                    activity.ruleMoneys.add(json.getString("Cashtype").toString());
                    activity.ruleNames.add(json.getString("Uid").toString());
                    activity.ruleTypes.add(json.getString("Miniclass").toString());
                    activity.ruleStates.add(json.getString("Cashstate").toString());
                    activity.ruleDescs.add(json.getString("Cashamount").toString());
                    activity.ruleIds.add(json.getString("Enddate").toString());

                }

                Message msg = new Message();
                msg.what = 144;
                activity.messageHandler.sendMessage(msg);
            } else if ("10000".equals(activity.selectedRuleName)) {
                Message msg = new Message();
                msg.what = 10000;//冲突登录
                activity.messageHandler.sendMessage(msg);
            } else{
                Message msg = new Message();
                msg.what = -144;
                activity.messageHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // A missing key, a body that is not JSON, or a user_level that is not an int all end
            // here as -144.
            Log.i("", "JSONObject格式转换失败!");
            Message msg = new Message();
            msg.what = -144;
            activity.messageHandler.sendMessage(msg);
            e.printStackTrace();
        }

    }

}
