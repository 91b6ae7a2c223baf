/*
 * Signs a user id, a PostsID value and a timestamp, posts them to the owner's up URL, and reports
 * the outcome to the handler. This endpoint answers with Code and Message fields and takes the
 * signature under MacKey, where the other tasks use errorcode, message and macstr.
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

class PostActionTask implements Runnable {

	PostActionTask(ApiRequester owner, String userId, String position, String key, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.position = position;
		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String userId;
	/**
	 * Holds the value that is sent as PostsID.
	 */
	final String position;
	final String key;
	final Handler handler;

	@Override
	public void run() {
		String ApiUrl = this.owner.helper.upUrl;

		// The timestamp and signing run before the try, so an exception from them is not turned
		// into a failure message and escapes run.
		String ts = CryptoUtils.currentTimestamp();
		HashMap<String, String> sortedParams = new HashMap<>();
		sortedParams.put("UserID", this.userId);
		sortedParams.put("PostsID", this.position);
		sortedParams.put("ts", ts);
		String macStr = CryptoUtils.sign(this.key, sortedParams);

		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("UserID", this.userId));
		pairs.add(new BasicNameValuePair("PostsID", this.position));
		pairs.add(new BasicNameValuePair("ts", ts));
		pairs.add(new BasicNameValuePair("MacKey", macStr));
		try
		{
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("Code");
			this.owner.defaultError = jsonObj.getString("Message");

			if ("0".equals(this.owner.resultText)) {
				Message myMessage = new Message();
				myMessage.what = 217;
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -217;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			myMessage.what = -217;
			Bundle bundle = new Bundle();
			// The catch reuses owner.defaultError. It holds this response's message if it was
			// read, otherwise whatever an earlier task stored there.
			bundle.putString("Message", this.owner.defaultError);
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
