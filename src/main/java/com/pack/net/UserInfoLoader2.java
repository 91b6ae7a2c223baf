/*
 * Posts a signed user id and timestamp to the owner's morePrivilegeUrl and passes the whole
 * response to the handler as a string. Unlike most of its siblings, it keeps the result code in a
 * local variable and the message in its own field, leaving the owner's resultText and defaultError
 * untouched.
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
import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoLoader2 implements Runnable {

	UserInfoLoader2(ApiRequester owner, String userId, String key, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String key;
	final Handler handler;
	final String userId;
	/**
	 * Holds the message from the last response this task read.
	 */
	String message;

	@Override
	public void run() {
		String ApiUrl = this.owner.helper.morePrivilegeUrl;
		String ts = CryptoUtils.currentTimestamp();

		List pairs = new ArrayList();

		HashMap<String, String> sortedParams = new HashMap<>();
		sortedParams.put("UserId", this.userId);
		sortedParams.put("ts", ts);
		String macStr = CryptoUtils.sign(this.key, sortedParams);

		pairs.add(new BasicNameValuePair("UserId", this.userId));
		pairs.add(new BasicNameValuePair("ts", ts));
		pairs.add(new BasicNameValuePair("macstr", macStr));
		try {
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			String resultText = jsonObj.getString("errorcode");
			this.message = jsonObj.getString("message");
			// data is parsed as an array before the code is checked. A response whose data is not
			// a JSON array therefore goes to the catch, even when errorcode is nonzero.
			JSONArray user_profiles = new JSONArray(jsonObj.getString("data"));
			Bundle bundle;
			Message myMessage;
			if ("0".equals(resultText)) {
				Bundle bundle_user_profiles = new Bundle();
				// The success bundle holds the array length as a string, for example "3" for three
				// entries, plus the entire response, so the handler re-parses whatever it needs.
				bundle_user_profiles.putString("str_length", String.valueOf(user_profiles.length()));
				bundle_user_profiles.putString("json_Object_String", jsonObj.toString());

				myMessage = new Message();
				myMessage.setData(bundle_user_profiles);
				myMessage.what = 931;
				this.handler.sendMessage(myMessage);
			} else {
				bundle = new Bundle();
				myMessage = new Message();
				bundle.putString("ErrMessage", this.message);
				myMessage.setData(bundle);
				myMessage.what = -931;
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			// Any exception sends code 97 with no bundle, so the handler gets no text for it.
			myMessage.what = 97;
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
