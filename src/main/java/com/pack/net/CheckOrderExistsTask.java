/*
 * Asks the server whether the user has an unfinished card order and hands the answer to a Handler.
 * run() signs the user code, phone model, OS version and a timestamp, posts them, and records
 * errorcode and message on the shared owner. On code "0" it sends 931, whose Bundle always holds
 * exists; when exists is not "0", the Bundle also holds the order id, amount, card number and
 * status. A non-zero code sends -931 with text looked up from the code, and an exception during
 * the post or parsing sends -931 with a fixed text.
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
 * 是否存在会员卡订单异步任务
 */
class CheckOrderExistsTask implements Runnable {
	
	final ApiRequester owner;
	final Handler handler;
	final String userCode;
	final String phoneModel;
	final String osVersion;
	final String signKey;
	
	CheckOrderExistsTask(ApiRequester owner, String userCode, String phoneModel, String osVersion, String signKey, Handler handler) {
		this.owner = owner;
		this.userCode = userCode;
		this.phoneModel = phoneModel;
		this.osVersion = osVersion;
		this.signKey = signKey;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// Signing and parameter building sit outside the try, so an exception thrown here escapes
		// run() and no message reaches the handler.
		String url = owner.helper.checkUnfinishOrderUrl;
		String ts = CryptoUtils.currentTimestamp();
		HashMap<String, String> signMap = new HashMap<String, String>();
		signMap.put("usercode", userCode);
		signMap.put("phonemodel", phoneModel);
		signMap.put("osversion", osVersion);
		signMap.put("ts", ts);
		String macStr = CryptoUtils.sign(signKey, signMap);
		List params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("usercode", userCode));
		params.add(new BasicNameValuePair("phonemodel", phoneModel));
		params.add(new BasicNameValuePair("osversion", osVersion));
		params.add(new BasicNameValuePair("ts", ts));
		params.add(new BasicNameValuePair("macstr", macStr));
		JSONObject jsObj;
		try {
			jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			if ("0".equals(owner.resultText)) {
				String exists = jsObj.getJSONObject("data").getString("exists");
				Message msg = new Message();
				msg.what = 931;
				Bundle data = new Bundle();
				// Only "0" means no order. Any other value requires all four order fields, and a
				// missing one throws and becomes -931.
				if ("0".equals(exists)) {
					data.putString("exists", exists);
				} else {
					data.putString("exists", exists);
					data.putString("order_id", jsObj.getJSONObject("data").getString("order_id"));
					data.putString("amount", jsObj.getJSONObject("data").getString("amount"));
					data.putString("card_number", jsObj.getJSONObject("data").getString("card_number"));
					data.putString("status", jsObj.getJSONObject("data").getString("status"));
				}
				msg.setData(data);
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -931;
				Bundle data = new Bundle();
				// The server's message is replaced by the text owner maps from the error code, and
				// unlike the other tasks the Bundle carries no MessageCode.
				owner.defaultError = owner.getErrorMessage(owner.resultText);
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -931;
			Bundle data = new Bundle();
			data.putString("Message", "JSON解析异常");
			msg.setData(data);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
}
