/*
 * Submits an order together with a card number, card type number and password, and reports the
 * server's verdict to a Handler. run() signs these six fields plus a timestamp, posts them with
 * the signature, and records errorcode and message on the shared owner. It then sends 932 on code
 * "0", or -932 with the code and the server's text otherwise. Any exception, from the request or
 * from a missing JSON key, sends -932 with a fixed text and whatever code was last stored on
 * owner.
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
 * 会员卡订单提交异步任务
 */
class SubmitCardOrderTask implements Runnable {

	final ApiRequester owner;
	final Handler handler;
	final String userId;
	final String orderNum;
	final String orderPrice;
	final String cardNumber;
	final String cardTypeNum;
	/**
	 * Sent as given, both inside the signed map and as the PassWord field.
	 */
	final String passWord;
	final String signKey;
	
	SubmitCardOrderTask(ApiRequester owner, String userId, String orderNum, String orderPrice,
    		String cardNumber, String cardTypeNum, String passWord, String signKey, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.orderNum = orderNum;
		this.orderPrice = orderPrice;
		this.cardNumber = cardNumber;
		this.cardTypeNum = cardTypeNum;
		this.passWord = passWord;
		this.signKey = signKey;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			String url = owner.helper.yxOrderFhkPostUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> signMap = new HashMap<String, String>();
			// The key spelling here (UserId, OrderNum, Cardnumber) differs from the other tasks.
			// The signed map and the posted list below use identical names, so a rename belongs in
			// both places or the signature no longer matches what is sent.
			signMap.put("UserId", userId);
			signMap.put("OrderNum", orderNum);
			signMap.put("OrderPrice", orderPrice);
			signMap.put("Cardnumber", cardNumber);
			signMap.put("CardTypeNum", cardTypeNum);
			signMap.put("PassWord", passWord);
			signMap.put("ts", ts);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("UserId", userId));
			params.add(new BasicNameValuePair("OrderNum", orderNum));
			params.add(new BasicNameValuePair("OrderPrice", orderPrice));
			params.add(new BasicNameValuePair("Cardnumber", cardNumber));
			params.add(new BasicNameValuePair("CardTypeNum", cardTypeNum));
			params.add(new BasicNameValuePair("PassWord", passWord));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			// The success message is empty; owner.resultText and owner.defaultError, set just
			// above, still hold the reply's code and text.
			if ("0".equals(owner.resultText)) {
				Message msg = new Message();
				msg.what = 932;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -932;
				Bundle data = new Bundle();
				data.putString("MessageCode", owner.resultText);
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = -932;
			Bundle data = new Bundle();
			// Holds the code from this reply only if the failure came after errorcode was read;
			// otherwise it holds an earlier request's value.
			data.putString("MessageCode", owner.resultText);
			data.putString("Message",
					"Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}

}
