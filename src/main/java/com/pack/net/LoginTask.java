/*
 * Signs the phone number, password, push id and a timestamp with the given key, posts them to the
 * owner's login URL, and reports the result to the handler. The errorcode and message are stored
 * on the owner's shared fields first. On code "0" the user fields from data go to the handler in a
 * bundle; otherwise the server message does.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class LoginTask implements Runnable {

	LoginTask(ApiRequester owner, String phoneNum, String userpass, String pushid, String key, Handler handler) {
		this.owner = owner;
		this.phoneNum = phoneNum;
		this.userpass = userpass;
		this.pushid = pushid;
		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String phoneNum;
	final String userpass;
	final String pushid;
	final String key;
	final Handler handler;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.userLoginUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> sortedParams = new HashMap<>();
			sortedParams.put("Phone", this.phoneNum);
			sortedParams.put("Userpass", this.userpass);
			sortedParams.put("pushid", this.pushid);
			sortedParams.put("ts", ts);
			// The signed map and the sent pairs hold the same four values, and the signature is
			// sent as macstr alongside them.
			String macStr = CryptoUtils.sign(this.key, sortedParams);
			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("Phone", this.phoneNum));
			pairs.add(new BasicNameValuePair("Userpass", this.userpass));
			pairs.add(new BasicNameValuePair("pushid", this.pushid));
			pairs.add(new BasicNameValuePair("ts", ts));
			pairs.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");

			if ("0".equals(this.owner.resultText))
			{
				// data must be a JSON object here. If it is missing, or any of the five fields is
				// absent, getString throws and the catch reports a fixed parse-error text instead.
				JSONObject jsonObj_data = jsonObj.getJSONObject("data");
				Bundle bundle = new Bundle();
				bundle.putString("user_code", jsonObj_data.getString("user_code"));
				bundle.putString("phone", jsonObj_data.getString("phone"));
				bundle.putString("nickname", jsonObj_data.getString("nickname"));
				bundle.putString("headurl", jsonObj_data.getString("headurl"));
				bundle.putString("hmk", jsonObj_data.getString("hmk"));
				Message myMessage = new Message();
				myMessage.what = 931;
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
			else {
				Message myMessage = new Message();
				myMessage.what = -931;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			// Any exception from signing, the request or parsing ends here, and the handler gets a
			// fixed text instead of the server message.
			Message myMessage = new Message();
			myMessage.what = -931;
			Bundle bundle = new Bundle();
			bundle.putString("Message", "Json解析错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
