/*
 * Posts a signed cancel request for one order and reports the outcome to a Handler as a Message.
 * run() signs the user id, order number and a fresh timestamp, then posts them together with the
 * signature. It stores the reply's errorcode and message on the shared owner and then sends either
 * 933 with no payload or -933 with the code and text. Any exception, from the request or from a
 * missing JSON key, also ends in -933.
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
 * 取消订单异步任务
 */
class CancelOrderTask implements Runnable {
	
	/**
	 * Shared requester: it supplies the endpoint through helper and receives the last errorcode
	 * and message. Every task in this package writes these same two fields.
	 */
	final ApiRequester owner;
	final Handler handler;
	final String userId;
	final String orderNum;
	final String signKey;
	
	CancelOrderTask(ApiRequester owner, String userId, String orderNum, String signKey, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.orderNum = orderNum;
		this.signKey = signKey;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			String url = owner.helper.userCnlOrderUrl;
			String ts = CryptoUtils.currentTimestamp();
			// The signed map repeats the posted names and values except macstr, so renaming a
			// field in one place only would make the signature cover different data than was sent.
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("Userid", userId);
			signMap.put("ordernum", orderNum);
			signMap.put("ts", ts);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("ordernum", orderNum));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			// Only the exact string "0" counts as success; any other code goes to the failure
			// branch.
			if ("0".equals(owner.resultText)) {
				Message msg = new Message();
				msg.what = 933;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -933;
				Bundle data = new Bundle();
				data.putString("MessageCode", owner.resultText);
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = -933;
			Bundle data = new Bundle();
			// If the failure happened before errorcode was read, this holds whatever value an
			// earlier request left on owner.
			data.putString("MessageCode", owner.resultText);
			data.putString("Message", "Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}
	
}
