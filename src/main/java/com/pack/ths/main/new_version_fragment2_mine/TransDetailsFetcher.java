/*
 * Requests one page of transaction details on a worker thread and reports the outcome to the
 * activity's messageHandler. It signs UserCode, offset and a timestamp with the stored MacKey,
 * then posts those fields and the signature as form fields. When errorcode is "0", it appends each
 * row's fields to the activity's four string lists and sends 128 for the first page or 179 for
 * later ones. A non-zero errorcode sends -128 with the server message. Any exception, from the
 * network or from parsing, sends 97.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Bundle;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.HttpUtil;
import com.pack.tool.http.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class TransDetailsFetcher implements Runnable {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsFetcher(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
    }

    @Override
    public void run() {
        String serviceUrl = new ApiUrls().hsbListUrl;
        
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // The same ts value goes into both the signed map and the form, so the signature covers
        // every sent field except macstr itself.
        final String ts = CryptoUtils.currentTimestamp();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("Userid", activity.preferenceStore.getUserValue(activity, "UserCode"));
        params.put("offset", String.valueOf(activity.offset));
        params.put("ts", ts);
        String macstr = CryptoUtils.sign(activity.preferenceStore.getUserValue(activity, "MacKey"), params);
        
        nameValues.add(new BasicNameValuePair("Userid", activity.preferenceStore.getUserValue(activity, "UserCode")));
        nameValues.add(new BasicNameValuePair("offset", String.valueOf(activity.offset)));
        nameValues.add(new BasicNameValuePair("ts", ts));
        nameValues.add(new BasicNameValuePair("macstr", macstr));
        
        try {
            JSONObject jsonObject = HttpUtil.postJson(serviceUrl, nameValues);
            LogUtil.logInfo("合适币明细==" + jsonObject.toString());
            // errorCode and message are stored on the activity before branching, so the handler's
            // -128 case can read them. A missing key throws here and ends in the 97 path.
            activity.errorCode = jsonObject.getString("errorcode");
            activity.message = jsonObject.getString("message");
            Message message = new Message();
            Bundle bundle = new Bundle();
            if ("0".equals(activity.errorCode)) {
                // data is a JSON array held as a string; each entry is parsed again as an object.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    String str = jsonArray.getString(i);
                    JSONObject objs = new JSONObject(str);
                    activity.descriptions.add(objs.getString("description"));
                    activity.dates.add(objs.getString("adddate"));
                    activity.amounts.add(objs.getString("amount"));
                    activity.states.add(objs.getString("state"));
                    // Both totals are overwritten on every row, so the last row's zicc and zc
                    // values win; an empty page leaves the previous totals in place.
                    activity.totalExpense = objs.getString("zicc");
                    activity.totalIncome = objs.getString("zc");
                }
                
                // The code is chosen from offset before it advances: a request made at offset 0
                // reports 128, and any request at a higher offset reports 179.
                if (activity.offset > 0) {
                    // 上拉加载数据
                    message.what = 179;
                    activity.messageHandler.sendMessage(message);
                } else {
                    message.what = 128;
                    activity.messageHandler.sendMessage(message);
                }
                
                // For example, 10 rows at offset 0 move offset to 10 and keep hasMore true, while
                // 4 rows leave offset unchanged and clear hasMore, so the next pull-up gets 154.
                // This update runs after the success message has been posted.
                if (jsonArray.length() >= 10) {
                    activity.offset += 10;
                    activity.hasMore = true;
                } else if (jsonArray.length() < 10) {
                    activity.hasMore = false;
                }
            } else {
                // The server message travels in the bundle under errmessage as well as in
                // activity.message.
                bundle.putString("errmessage", activity.message);
                message.setData(bundle);
                message.what = -128;
                activity.messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // 数据解析错误
            Message message = new Message();
            // Reached by any failure inside the try, such as the request itself, a missing JSON
            // key or malformed array text.
            message.what = 97;
            activity.messageHandler.sendMessage(message);
        }
    }
    
}
