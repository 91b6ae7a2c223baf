/*
 * Fetches the user's invite-code details on a worker thread and reports them to a Handler. run
 * signs the user id and a fresh timestamp with the MAC key and posts them as form fields. It
 * copies the reply's errorcode and message into the shared ApiRequester, then sends one Message:
 * 931 with the invite data, -931 with the error text, or 97 if any step throws.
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
 * <h1>获取邀请码信息任务类</h1>
 *
 */
class InviteCodeTask implements Runnable {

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
     * Instantiates a new invite code task.
     *
     * @param session  the api requester
     * @param userId   the user id
     * @param macKey   the MAC key
     * @param handler  the information handler
     */
    InviteCodeTask(ApiRequester session, String userId, String macKey, Handler handler) {
        // session supplies the endpoint URL and receives the latest result code and message. The
        // handler gets exactly one Message per run.
        this.session = session;
        this.userId = userId;
        this.macKey = macKey;
        this.handler = handler;
    }

    @Override
	public void run() {
        // par is the map that gets signed and params is what is posted. Both carry the same Userid
        // and ts values so the server can recompute macstr. macstr itself is not part of the
        // signed map.
        HashMap<String, String> par = new HashMap<>();
        List<NameValuePair> params = new ArrayList<>();
        String timeStamp = CryptoUtils.currentTimestamp();
        String getinfo_url = session.helper.inviteInfoUrl;
        par.put("Userid", userId);
        par.put("ts", timeStamp);
        String macString = CryptoUtils.sign(macKey, par);
        params.add(new BasicNameValuePair("Userid", userId));
        params.add(new BasicNameValuePair("ts", timeStamp));
        params.add(new BasicNameValuePair("macstr", macString));

        JSONObject jsonObject;
        try {
            jsonObject = HttpUtil.postJson(getinfo_url, params);
            // These are written to the session before branching, so session.resultText and
            // defaultError reflect this reply even on failure. A missing key throws JSONException
            // and ends in the 97 branch.
            session.resultText = jsonObject.getString("errorcode");
            session.defaultError = jsonObject.getString("message");

            Message msg = new Message();
            Bundle bundle = new Bundle();

            // Only the exact string "0" counts as success. The reply field data.cishu reaches the
            // handler under the key friends.
            if (session.resultText.equals("0")) {
                bundle.putString("meinvitecode", jsonObject.getJSONObject("data")
                        .getString("meinvitecode"));
                bundle.putString("friends", jsonObject.getJSONObject("data").getString("cishu"));
                bundle.putString("invitecode", jsonObject.getJSONObject("data")
                        .getString("invitecode"));
                msg.setData(bundle);
                msg.what = 931;
                handler.sendMessage(msg);
            } else {
                bundle.putString("message", session.defaultError);
                bundle.putString("errorcode", session.resultText);
                msg.setData(bundle);
                msg.what = -931;
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            // Network, parse and missing-field errors all land here. This Message carries no
            // Bundle, so the receiver only gets the code 97.
            Message msg1 = new Message();
            msg1.what = 97;
            handler.sendMessage(msg1);
            e.printStackTrace();
        }

    }

}
