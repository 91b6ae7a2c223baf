/*
 * Fetches a user's profile by user code and copies it field by field into a caller-supplied
 * UserInfo, then notifies the handler. The request is signed over user_code and a timestamp.
 * Errorcode "0" leads to parsing data and sending what 931. Any other code, or any exception,
 * sends -931 with text under "Message".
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

import com.pack.model.UserInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

/**
 * 用户信息查询任务 — 异步获取用户详细资料，成功后回填 {@link UserInfo} 并通知 UI。
 */
class UserInfoTask implements Runnable {

    final ApiRequester owner;
    final String userCode;
    final String signKey;
    /**
     * Filled in place on the worker thread; a failure partway through leaves the earlier fields
     * already set.
     */
    final UserInfo userProfile;
    final Handler handler;

    UserInfoTask(ApiRequester apiClient, String userId, String key, UserInfo profile, Handler h) {
        this.owner = apiClient;
        this.userCode = userId;
        this.signKey = key;
        this.userProfile = profile;
        this.handler = h;
    }

    @Override
    public void run() {
        try {
            // URL lookup, timestamp and signing are inside the try, so any failure in them is
            // reported as -931 as well.
            String url = owner.helper.getUserInfoUrl;

            String ts = CryptoUtils.currentTimestamp();

            HashMap<String, String> signParams = new HashMap<String, String>();
            signParams.put("user_code", this.userCode);
            signParams.put("ts", ts);
            String mac = CryptoUtils.sign(this.signKey, signParams);

            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("user_code", this.userCode));
            postParams.add(new BasicNameValuePair("ts", ts));
            postParams.add(new BasicNameValuePair("macstr", mac));

            JSONObject json = HttpUtil.postJson(url, postParams);
            owner.resultText = json.getString("errorcode");
            owner.defaultError = json.getString("message");
            if ("0".equals(owner.resultText)) {
                JSONObject data = new JSONObject(json.getString("data"));
                // The reply's username goes to the real name field, and mename, not careernum,
                // gives the career name.
                userProfile.setRealName(data.getString("username"));
                userProfile.setNickName(data.getString("nickname"));
                userProfile.setHeadUrl(data.getString("headurl"));
                userProfile.setIdNumber(data.getString("useridnum"));
                userProfile.setSex(data.getString("usersex"));
                userProfile.setCareerNum(data.getString("careernum"));
                userProfile.setCareerName(data.getString("mename"));
                userProfile.setProvince(data.getString("userprovince"));
                userProfile.setCity(data.getString("usercity"));
                userProfile.setArea(data.getString("userarea"));
                // The full address is the three parts joined with no separator: province "P", city
                // "C" and area "A" give "PCA".
                userProfile.setFullAddress(data.getString("userprovince")
                        + data.getString("usercity")
                        + data.getString("userarea"));
                // If any of these keys is missing, the read throws and sends -931 with the fixed
                // local text, even though some fields are already filled.
                userProfile.setMonthIncome(data.getString("monthincome"));
                userProfile.setEmotionalState(data.getString("emotionalstate"));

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
