/*
 * Reports the user's phone model, OS version and app version to the server in one signed POST and
 * tells the handler whether the report was accepted. run builds the signed parameter set outside
 * the try, then posts it and maps the reply: errorcode "0" gives what 931, and any other code
 * gives -931. On a rejected reply, the text sent to the UI comes from owner.getErrorMessage for
 * that code, not from the reply's message.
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
 * 设备信息上报任务 — 上报机型、系统版本和应用版本至服务端。
 */
class DeviceRegisterTask implements Runnable {

    final ApiRequester owner;
    final String userCode;
    final String phoneModel;
    final String osVersion;
    final String appVersion;
    final String signKey;
    final Handler handler;

    DeviceRegisterTask(ApiRequester apiClient, String uid, String model, String osver, String version, String key, Handler h) {
        this.owner = apiClient;
        this.userCode = uid;
        this.phoneModel = model;
        this.osVersion = osver;
        this.appVersion = version;
        this.signKey = key;
        this.handler = h;
    }

    @Override
    public void run() {
        // URL lookup, timestamp and signing are outside the try, so a failure there escapes run
        // without any message reaching the handler.
        String url = owner.helper.checkCanUseUrl;

        String ts = CryptoUtils.currentTimestamp();

        HashMap<String, String> signParams = new HashMap<String, String>();
        // Keys here, such as usercode and bb_version, differ from the user_code used by other
        // tasks and match the posted names below.
        signParams.put("usercode", this.userCode);
        signParams.put("phonemodel", this.phoneModel);
        signParams.put("osversion", this.osVersion);
        signParams.put("bb_version", this.appVersion);
        signParams.put("ts", ts);
        String mac = CryptoUtils.sign(this.signKey, signParams);

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("usercode", this.userCode));
        postParams.add(new BasicNameValuePair("phonemodel", this.phoneModel));
        postParams.add(new BasicNameValuePair("osversion", this.osVersion));
        postParams.add(new BasicNameValuePair("bb_version", this.appVersion));
        postParams.add(new BasicNameValuePair("ts", ts));
        postParams.add(new BasicNameValuePair("macstr", mac));

        try {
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
                // This overwrites the server message stored a few lines above, so
                // owner.defaultError and the bundle both carry the looked-up text.
                owner.defaultError = owner.getErrorMessage(owner.resultText);
                bundle.putString("Message", owner.defaultError);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Exceptions from the post, or from reading errorcode and message, land here and send
            // -931 with a fixed local text.
            Message msg = new Message();
            msg.what = -931;
            Bundle bundle = new Bundle();
            bundle.putString("Message", "JSON解析异常");
            msg.setData(bundle);
            handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
