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
 * 查询会员卡界面底部的余额
 * 
 * */
class MydhqRequest implements Runnable {
	/**
	 * {@link ApiRequester} instance controller:
	 * 
	 * Handler instance handler: {@link Handler} instance: {@link #handler}: <br>
	 * 
	 * case 933: Get the mydhq from data via a
	 * {@link Bundle} instance: Bundle b = msg.getData();<br>
	 * String message = b.getString("Message");<br>
	 * 
	 * case -933: <br>
	 * Get the error message through the {@link Message} data: <br>
	 * Bundle b = msg.getData();<br>
	 * String message = b.getString("Message");<br>
	 * 
	 * */

	final ApiRequester controller;
	final String userId;
	final String apiUrl;
	final Handler handler;

	MydhqRequest(ApiRequester controller, String userId, String apiUrl,
			Handler handler) {
		this.controller = controller;
		this.userId = userId;
		this.apiUrl = apiUrl;
		this.handler = handler;
	}

	/**
	 * Fetches the mydhq balance. Success sends 933 with the value under "Message". Failure sends
	 * -933 with the error text under "Message" and the code under "MessageCode".
	 */
	public void run() {
		try {
			// URL
			String addresturl = controller.helper.dhqTotalUrl;
			// 时间戳
			String ts = CryptoUtils.currentTimestamp();
			// map排序
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The signed map and the posted list must hold the same fields, or the signature will
			// not match.
			paramsMap.put("Userid", userId);
			paramsMap.put("ts", ts);

			// 签名获取macstr
			String macstr = CryptoUtils.sign(apiUrl, paramsMap);

			// Compose the parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macstr));

			// request service
			JSONObject jsonObject = HttpUtil.postJson(addresturl, params);

			// These are shared controller fields, and another request finishing later overwrites
			// them.
			controller.resultText = jsonObject.getString("errorcode");
			controller.defaultError = jsonObject.getString("message");

			if ("0".equals(controller.resultText)) {

				JSONObject data = jsonObject.getJSONObject("data");

				Message msg = new Message();
				msg.what = 933;
				Bundle b = new Bundle();
				b.putString("Message", data.getString("mydhq"));
				msg.setData(b);
				handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = -933;
				Bundle b = new Bundle();
				b.putString("Message", controller.defaultError);
				// The server's errorcode is passed on so that the receiver can branch on the code,
				// not on the text.
				b.putString("MessageCode", controller.resultText);
				msg.setData(b);
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -933;
			Bundle b = new Bundle();
			b.putString("Message", "Json解析错误");
			// If the failure came before errorcode was read, this carries whatever resultText an
			// earlier request left behind.
			b.putString("MessageCode", controller.resultText);
			msg.setData(b);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return;
	}
}
