/*
 * Fetches an upload token for a user. It signs the user id and a timestamp, posts them to
 * giveTokenUrl from its own ApiUrls instance, and on success hands the uptoken string to the
 * handler. Unlike the sibling tasks, it does not read its URL from the owner's helper, and the
 * response uses the capitalised Code, Message and Data fields.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class UploadTokenLoader implements Runnable {

	UploadTokenLoader(ApiRequester owner, String userId, String key, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.keyStr = key;
		this.handler = handler;
		// A new ApiUrls is built for each loader and the URL is read once here, so run uses the
		// value fixed at construction.
		this.apiUrls = new ApiUrls();
		this.url = this.apiUrls.giveTokenUrl;
	}

	final Handler handler;
	ApiUrls apiUrls;
	final ApiRequester owner;
	final String userId;
	final String keyStr;
	String url;

	@Override
	public void run() {
		String ApiUrl = this.url;
		String key = this.keyStr;
		// Signing happens before the try, so an exception there escapes run instead of reaching
		// the handler.
		String ts = CryptoUtils.currentTimestamp();
		HashMap<String, String> sortedParams = new HashMap<>();
		sortedParams.put("Userid", this.userId);
		sortedParams.put("ts", ts);
		String macStr = CryptoUtils.sign(key, sortedParams);

		List pairs = new ArrayList();

		pairs.add(new BasicNameValuePair("Userid", this.userId));
		pairs.add(new BasicNameValuePair("ts", ts));
		pairs.add(new BasicNameValuePair("macstr", macStr));
		try
		{
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("Code");
			this.owner.defaultError = jsonObj.getString("Message");
			if ("0".equals(this.owner.resultText)) {
				JSONObject data = jsonObj.getJSONObject("Data");
				Bundle bundle = new Bundle();
				bundle.putString("uptoken", data.getString("uptoken"));
				Message myMessage = new Message();
				myMessage.what = 932;
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -932;
				Bundle bundle = new Bundle();

				// The same server text goes under both ErrMessage and Message, so a handler
				// reading either key gets it.
				bundle.putString("ErrMessage", this.owner.defaultError);
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception e) {
			Message myMessage = new Message();
			myMessage.what = -932;
			Bundle bundle = new Bundle();
			bundle.putString("ErrMessage", "数据错误");
			bundle.putString("Message", "数据错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			e.printStackTrace();
		}
	}
}
