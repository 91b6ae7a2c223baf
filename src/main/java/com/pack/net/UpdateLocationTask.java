/*
 * Sends the user's longitude and latitude to the server with a signature and reports the result to
 * a Handler. run() signs the user id, the two coordinates and a timestamp, posts them, and records
 * errorcode and message on the shared owner. Code "0" sends 931 with no payload; any other code
 * sends -931 with the code and the server's text. An exception sends -931 with a fixed text.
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

/**
 * 更改位置异步任务
 */
class UpdateLocationTask implements Runnable {
	
	final ApiRequester owner;
	final Handler handler;
	final String userId;
	/**
	 * Passed through as text and sent unchanged; this task does no range or format check on either
	 * coordinate.
	 */
	final String longitude;
	final String latitude;
	final String signKey;
	
	UpdateLocationTask(ApiRequester owner, String userId, String longitude, String latitude, String signKey, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.signKey = signKey;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			String url = owner.helper.userLocationUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("Userid", userId);
			// The key is spelled longtude in both the signed map and the posted list. The two must
			// match for the signature to cover the value that is sent.
			signMap.put("longtude", longitude);
			signMap.put("latitude", latitude);
			signMap.put("ts", ts);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("longtude", longitude));
			params.add(new BasicNameValuePair("latitude", latitude));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			if ("0".equals(owner.resultText)) {
				Message msg = new Message();
				msg.what = 931;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -931;
				Bundle data = new Bundle();
				data.putString("MessageCode", owner.resultText);
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = -931;
			Bundle data = new Bundle();
			// If the failure came before errorcode was read, this is the code an earlier request
			// left on owner.
			data.putString("MessageCode", owner.resultText);
			data.putString("Message", "Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}
	
}
