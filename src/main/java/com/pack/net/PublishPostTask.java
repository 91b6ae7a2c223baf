/*
 * Publishes a new forum post. run() signs the user, forum, title, content, photo name, locale and
 * a timestamp, posts them with the signature under the key Mackey to the helper's postAddUrl, and
 * reports to the Handler. A reply Code of 0 sends what 218 with no data. Other codes and
 * exceptions send -218 with Message and MessageCode taken from the shared ApiRequester fields.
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

class PublishPostTask implements Runnable {

	PublishPostTask(ApiRequester host, String userId, String forumID,
			String title, String content, String photoName, String addLocale,
			String signUrl, Handler handler) {

		this.host = host;
		this.userId = userId;
		this.forumID = forumID;
		this.title = title;
		this.content = content;
		this.photoName = photoName;
		this.addLocale = addLocale;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		String publishUrl = this.host.helper.postAddUrl;
		// One timestamp feeds both the signed map and the ts pair, so the two agree.
		String ts = CryptoUtils.currentTimestamp();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserID", userId);
		params.put("ForumID", forumID);
		params.put("Title", title);
		params.put("Content", content);
		params.put("PhotoName", photoName);
		params.put("AddLocale", addLocale);
		params.put("ts", ts);
		String macStr = CryptoUtils.sign(signUrl, params);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("UserID", userId));
		nvps.add(new BasicNameValuePair("ForumID", forumID));
		nvps.add(new BasicNameValuePair("Title", title));
		nvps.add(new BasicNameValuePair("Content", content));
		nvps.add(new BasicNameValuePair("PhotoName", photoName));
		nvps.add(new BasicNameValuePair("AddLocale", addLocale));
		nvps.add(new BasicNameValuePair("ts", ts));
		// This endpoint receives the signature under Mackey, while other tasks in this package use
		// macstr or MACStr.
		nvps.add(new BasicNameValuePair("Mackey", macStr));

		try {
			JSONObject jObject = HttpUtil.postJson(publishUrl, nvps);
			host.resultText = jObject.getString("Code");
			host.defaultError = jObject.getString("Message");
			if ("0".equals(host.resultText)) {
				Message msg = new Message();
				msg.what = 218;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -218;
				Bundle bundle = new Bundle();
				bundle.putString("Message", host.defaultError);
				bundle.putString("MessageCode", host.resultText);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// If postJson or parsing fails before the fields are overwritten, resultText and
			// defaultError may still hold a previous request's values.
			Message msg = new Message();
			msg.what = -218;
			Bundle bundle = new Bundle();
			bundle.putString("Message", host.defaultError);
			bundle.putString("MessageCode", host.resultText);
			msg.setData(bundle);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userId;
	final String forumID;
	final String title;
	final String content;
	final String photoName;
	final String addLocale;
	final String signUrl;
	final Handler handler;
}
