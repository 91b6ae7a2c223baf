/*
 * Queries the user's sign-in state in the background and reports it to a Handler. run signs UserId
 * and a timestamp with the MAC key and posts them with the MACStr field. It parses the BData
 * string as a nested JSON object and stores ErrCode in the shared ApiRequester. It then sends 933
 * with the state fields, -933 with no data, or 97 on any exception.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * <h1>获取签到状态任务</h1>
 *
 */
class SignStateTask implements Runnable {

    /**
     * The Information handler.
     */
    final Handler handler;
    /**
     * The api requester.
     */
    final ApiRequester session;
    /**
     * The user id and MAC key_.
     */
    final String userId, macKey;

    /**
     * Instantiates a new sign state task.
     *
     * @param session  the api requester
     * @param userId   the user id
     * @param macKey   the MAC key
     * @param handler  the information handler
     */
    SignStateTask(ApiRequester session, String userId, String macKey, Handler handler) {
        this.session = session;
        this.userId = userId;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
	public void run() {
        JSONObject resultObject;
        try {
            // The field names here are UserId and MACStr, not Userid and macstr as in the invite
            // task. The signed map and the posted list must use identical keys and values.
            String url = session.helper.userSignStateUrl;
            String ts = CryptoUtils.currentTimestamp();
            HashMap<String, String> para = new HashMap<>();
            List<NameValuePair> params = new ArrayList<>();
            para.put("UserId", userId);
            para.put("ts", ts);
            String MAC_Str = CryptoUtils.sign(macKey, para);
            params.add(new BasicNameValuePair("UserId", userId));
            params.add(new BasicNameValuePair("ts", ts));
            params.add(new BasicNameValuePair("MACStr", MAC_Str));
            resultObject = HttpUtil.postJson(url, params);
            // BData holds a JSON string inside the reply, and it is parsed before ErrCode is
            // checked. If BData is absent or not valid JSON, the run ends in the 97 branch even
            // when ErrCode is nonzero.
            JSONObject countObject = new JSONObject(resultObject.getString("BData"));
            // obtainMessage takes a pooled Message already targeted at this handler. The catch
            // block instead builds a plain new Message.
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            // 无论如何先读出status
            session.resultText = resultObject.getString("ErrCode");

            if ("0".equals(session.resultText)) {
                bundle.putString("SignState", countObject.getString("SignState"));
                bundle.putString("LiveNum", countObject.getString("LiveNum"));
                // The inner object's own ErrCode and ErrMessage are forwarded as isSignOther and
                // inner_message. They are kept separate from the outer ErrCode.
                bundle.putString("isSignOther", countObject.getString("ErrCode"));
                bundle.putString("inner_message", countObject.getString("ErrMessage"));
                msg.setData(bundle);
                msg.what = 933;
                handler.sendMessage(msg);
            } else {
                msg.what = -933;
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            Message msg1 = new Message();
            msg1.what = 97;
            handler.sendMessage(msg1);
            e.printStackTrace();
        }
    }
}
