/*
 * Sends a signed change-password request with the user code, the old and new passwords and a
 * timestamp, then reports to the handler. Errorcode "0" gives what 931, and anything else gives
 * -931 with the server message under "Message". Like the other tasks, it writes the reply's
 * errorcode and message into the shared owner fields before deciding, so those fields hold
 * whatever reply was written last by any of these tasks.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * 修改密码任务 — 异步请求修改用户密码。
 */
class ChangePasswordTask implements Runnable {

    final ApiRequester owner;
    final String userCode;
    final String oldPassword;
    final String newPassword;
    final String signKey;
    final Handler handler;

    ChangePasswordTask(ApiRequester apiClient, String userId, String oldPwd, String newPwd, String key, Handler h) {
        this.owner = apiClient;
        this.userCode = userId;
        this.oldPassword = oldPwd;
        this.newPassword = newPwd;
        this.signKey = key;
        this.handler = h;
    }

    @Override
    public void run() {
        try {
            String url = owner.helper.upPwdUrl;

            // The timestamp is taken once, so the signed value and the posted value match.
            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("user_code", this.userCode);
            signParams.put("mdpwd", this.oldPassword);
            signParams.put("mdnpwd", this.newPassword);
            signParams.put("ts", ts);
            // The map keys are the same names as the posted fields; the mac is computed over this
            // map, not over the posted list.
            String mac = CryptoUtils.sign(this.signKey, signParams);

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("user_code", this.userCode));
            postParams.add(new BasicNameValuePair("mdpwd", this.oldPassword));
            postParams.add(new BasicNameValuePair("mdnpwd", this.newPassword));
            postParams.add(new BasicNameValuePair("ts", ts));
            postParams.add(new BasicNameValuePair("macstr", mac));

            JSONObject json = HttpUtil.postJson(url, postParams);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                Message msg = new Message();
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -931;
                Bundle bundle = new Bundle();
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
