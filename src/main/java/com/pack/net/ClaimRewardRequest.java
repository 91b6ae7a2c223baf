/*
 * Claims a shake reward for an order on a worker thread. It signs the user, type, order number,
 * sid and timestamp into a macstr and posts them to controller.helper.shakeOrderUrl. The handler
 * gets 936 with a fixed success text, or -936 with the server message or a fixed parse-error text.
 * The server's errorcode and message are also stored on the shared controller.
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
 * 领取红包信息，即领取商品的描述。
 * url:controller.helper.shakeOrderUrl
 */
class ClaimRewardRequest implements Runnable {

	final ApiRequester controller;
	final String userId;
	final String type;
	final String orderNum;
	final String sid;
	final String secretKey;
	final Handler handler;

	ClaimRewardRequest(ApiRequester controller, String userId, String type,
			String orderNum, String sid, String secretKey, Handler handler) {
		this.controller = controller;
		this.userId = userId;
		this.type = type;
		this.orderNum = orderNum;
		this.sid = sid;
		this.secretKey = secretKey;
		this.handler = handler;
	}

	public void run() {
		try {
			// URL
			String addresturl = controller.helper.shakeOrderUrl;
			// 时间戳
			String ts = CryptoUtils.currentTimestamp();

			// map排序
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The key passed to CryptoUtils.sign is the secretKey argument, not a URL field. The
			// five signed values must match the first five posted pairs below.
			paramsMap.put("Userid", userId);
			paramsMap.put("type", type);
			paramsMap.put("ordernum", orderNum);
			paramsMap.put("sid", sid);
			paramsMap.put("ts", ts);

			// 签名获取macstr
			String macstr = CryptoUtils.sign(secretKey, paramsMap);

			// Compose the parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("ordernum", orderNum));
			params.add(new BasicNameValuePair("sid", sid));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macstr));

			// request service
			JSONObject jsonObject = HttpUtil.postJson(addresturl, params);

			controller.resultText = jsonObject.getString("errorcode");
			controller.defaultError = jsonObject.getString("message");

			// errorcode is compared as a string, so only the exact text "0" counts as success.
			if ("0".equals(controller.resultText)) {
				Message msg = new Message();
				msg.what = 936;
				Bundle b = new Bundle();
				b.putString("Message", "领取成功!");
				msg.setData(b);
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -936;
				Bundle b = new Bundle();
				b.putString("Message", controller.defaultError);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// The exception path also covers network failures and a reply missing errorcode or
			// message. In that case the controller fields may hold values from an earlier request.
			Message msg = new Message();
			msg.what = -936;
			Bundle b = new Bundle();
			b.putString("Message", "Json解析错误");
			msg.setData(b);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return;
	}
}
