/*
 * Resets a password from a mobile number, a verification code and the new password. They are sent
 * with a timestamp and a signature computed over the same four values. The reply's errorcode and
 * message are stored on the shared owner. Then errorcode "0" sends what 932, and any other code
 * sends -932 with the server message under "Message".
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
 * Reset-password task using the mobile number and a verification code.
 */
class ResetPasswordTask implements Runnable {

    final ApiRequester owner;
    final String mobile;
    final String verifyCode;
    final String newPassword;
    final String signKey;
    final Handler handler;

    ResetPasswordTask(ApiRequester apiClient, String phoneNumber, String verification, String replacementPassword, String key, Handler h) {
        this.owner = apiClient;
        this.mobile = phoneNumber;
        this.verifyCode = verification;
        this.newPassword = replacementPassword;
        this.signKey = key;
        this.handler = h;
    }

    @Override
    public void run() {
        try {
            // URL lookup is inside the try, so a failure reaching helper is also reported as -932.
            String url = owner.helper.resetPwdUrl;

            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("mobile", this.mobile);
            signParams.put("verify_code", this.verifyCode);
            signParams.put("newpwd", this.newPassword);
            signParams.put("ts", ts);
            // signParams holds exactly the four posted values other than macstr; a posted field
            // added without also adding it here stays outside the signature.
            String mac = CryptoUtils.sign(this.signKey, signParams);

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("mobile", this.mobile));
            postParams.add(new BasicNameValuePair("verify_code", this.verifyCode));
            postParams.add(new BasicNameValuePair("newpwd", this.newPassword));
            postParams.add(new BasicNameValuePair("ts", ts));
            postParams.add(new BasicNameValuePair("macstr", mac));

            // A missing errorcode or message key throws before any message is built, so it is
            // reported through the catch as -932 with the fixed local text.
            JSONObject json = HttpUtil.postJson(url, postParams);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                Message msg = new Message();
                msg.what = 932;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -932;
                Bundle bundle = new Bundle();
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -932;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "Json解析错误");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
