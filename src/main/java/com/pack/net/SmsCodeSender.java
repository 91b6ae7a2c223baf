/*
 * Posts a signed request with a mobile number, a validetype value, the imei and a timestamp to the
 * owner's validMsgUrl, then reports the outcome to the handler. Success sends a bare message.
 * Failure sends the server text, or a fixed parse-error text if anything in the try throws.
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

class SmsCodeSender implements Runnable {

	/**
	 * validType is sent under the key validetype.
	 */
	SmsCodeSender(ApiRequester owner, String mobile, String validType, String imei, String key, Handler handler) {
		this.owner = owner;
		this.mobile = mobile;
		this.validType = validType;
		this.imei = imei;
		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String imei;
	final String validType;
	final String mobile;
	final String key;
	final Handler handler;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.validMsgUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> sortedParams = new HashMap<>();
			sortedParams.put("mobile", this.mobile);
			sortedParams.put("validetype", this.validType);
			sortedParams.put("imei", this.imei);
			sortedParams.put("ts", ts);
			// Signing uses the same values that are posted below, including the one ts string.
			// Changing one side alone would make macstr cover different values than the ones sent.
			String macStr = CryptoUtils.sign(this.key, sortedParams);

			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("mobile", this.mobile));
			pairs.add(new BasicNameValuePair("validetype", this.validType));
			pairs.add(new BasicNameValuePair("imei", this.imei));
			pairs.add(new BasicNameValuePair("ts", ts));
			pairs.add(new BasicNameValuePair("macstr", macStr));

			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			// Both fields are written to the owner, so they stay readable there after this task
			// ends, until another task overwrites them.
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");
			if ("0".equals(this.owner.resultText)) {
				Message myMessage = new Message();
				myMessage.what = 931;
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -931;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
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
