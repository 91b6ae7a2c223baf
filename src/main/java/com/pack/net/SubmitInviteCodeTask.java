/*
 * Submits an invite code for a user as a signed request to the helper's inputInviteCodeUrl and
 * reports the result to the Handler. what 932 echoes the submitted code, and -932 carries the
 * server message and errorcode. what 97, with no data, marks an exception.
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

class SubmitInviteCodeTask implements Runnable {

	SubmitInviteCodeTask(ApiRequester host, String userId, String invitecode,
			String signUrl, Handler handler) {
		this.host = host;
		this.userId = userId;
		this.inviteCode = invitecode;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String ts = CryptoUtils.currentTimestamp();
		String uri_user_info = this.host.helper.inputInviteCodeUrl;

		// The user key is spelled Userid, with a lowercase i, in both the signed map and the sent
		// list.
		params.put("Userid", userId);
		params.put("ts", ts);
		params.put("invitecode", inviteCode);
		String macstr = CryptoUtils.sign(signUrl, params);

		nvps.add(new BasicNameValuePair("Userid", userId));
		nvps.add(new BasicNameValuePair("invitecode", inviteCode));
		nvps.add(new BasicNameValuePair("ts", ts));
		nvps.add(new BasicNameValuePair("macstr", macstr));

		try {
			JSONObject json = HttpUtil.postJson(uri_user_info, nvps);

			host.resultText = json.getString("errorcode");
			host.defaultError = json.getString("message");

			// A single Message and Bundle serve both branches; only one branch fills and sends
			// them.
			Message msg = new Message();
			Bundle b = new Bundle();

			if (host.resultText.equals("0")) {
				// The success bundle returns the caller's own inviteCode, not a value read from
				// the reply.
				b.putString("invitecode", inviteCode);
				msg.setData(b);
				msg.what = 932;
				handler.sendMessage(msg);
			} else {
				b.putString("message", host.defaultError);
				b.putString("errorcode", host.resultText);
				msg.setData(b);
				msg.what = -932;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg2 = new Message();
			msg2.what = 97;
			handler.sendMessage(msg2);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userId;
	final String inviteCode;
	final String signUrl;
	final Handler handler;
}
