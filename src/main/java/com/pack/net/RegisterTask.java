/*
 * Posts a signed set of account fields to the owner's regUrl: the mobile number, password,
 * verification code, invite code, both imei values and a timestamp, all signed with the given key.
 * The errorcode and message are kept on the owner. Success sends a bare message to the handler;
 * failure sends the server text together with the code.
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

class RegisterTask implements Runnable {

	/**
	 * userpass is sent as mdpwd, validCode as verify_code and invcode as invite_code. imei and
	 * desimei are both passed through unchanged.
	 */
	RegisterTask(ApiRequester owner, String mobileNo, String userpass, String validCode, String invcode, String imei, String desimei, String key, Handler handler) {
		this.owner = owner;
		this.mobileNo = mobileNo;
		this.userpass = userpass;
		this.validCode = validCode;
		this.invcode = invcode;
		this.imei = imei;
		this.desimei = desimei;
		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String mobileNo;
	final String userpass;
	final String validCode;
	final String invcode;
	final String imei;
	final String desimei;
	final String key;
	final Handler handler;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.regUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> sortedParams = new HashMap<>();
			sortedParams.put("user_mobile", this.mobileNo);
			sortedParams.put("mdpwd", this.userpass);
			sortedParams.put("verify_code", this.validCode);
			sortedParams.put("invite_code", this.invcode);
			sortedParams.put("imei", this.imei);
			sortedParams.put("desimei", this.desimei);
			sortedParams.put("ts", ts);
			// The signature covers exactly the seven values posted below, and they all share the
			// single ts read above.
			String macStr = CryptoUtils.sign(this.key, sortedParams);

			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("user_mobile", this.mobileNo));
			pairs.add(new BasicNameValuePair("mdpwd", this.userpass));
			pairs.add(new BasicNameValuePair("verify_code", this.validCode));
			pairs.add(new BasicNameValuePair("invite_code", this.invcode));
			pairs.add(new BasicNameValuePair("imei", this.imei));
			pairs.add(new BasicNameValuePair("desimei", this.desimei));
			pairs.add(new BasicNameValuePair("ts", ts));
			pairs.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");

			if ("0".equals(this.owner.resultText)) {
				Message myMessage = new Message();
				myMessage.what = 932;
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -932;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				// MessageCode gives the handler the raw server code next to the text.
				bundle.putString("MessageCode", this.owner.resultText);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			myMessage.what = -932;
			Bundle bundle = new Bundle();
			// Here resultText is this response's code if the exception came after it was read;
			// otherwise it is the value an earlier task left on the owner.
			bundle.putString("MessageCode", this.owner.resultText);
			bundle.putString("Message", "Json解析错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
