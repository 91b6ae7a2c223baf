/*
 * Creates a recharge order for a card. run() signs userid, cardnum, inmoney and ts, posts the same
 * pairs plus macstr to the helper's addCharUrl, and reports to the Handler. Success sends what 932
 * with orderID and orderTime. A server error code and a thrown exception both send -932 with
 * ErrMessage, so the receiver cannot tell them apart by what alone.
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

class CreateRechargeOrderTask implements Runnable {

	CreateRechargeOrderTask(ApiRequester host, String userId, String cardNum,
			String amount, String signUrl, Handler handler) {

		// The URL is read from host.helper when the task is built, not when run() executes.
		apiUrl = host.helper.addCharUrl;
		this.host = host;
		this.userId = userId;
		this.cardNum = cardNum;
		this.amount = amount;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Signing runs before the try, so an exception from the timestamp or sign call leaves
		// run() without any Handler message.
		String ts2 = CryptoUtils.currentTimestamp();

		HashMap<String, String> params2 = new HashMap<String, String>();
		params2.put("userid", userId);
		params2.put("cardnum", cardNum);
		params2.put("inmoney", amount);
		params2.put("ts", ts2);
		String macStr2 = CryptoUtils.sign(signUrl,
				params2);

		List<NameValuePair> nvps2 = new ArrayList<NameValuePair>();
		nvps2.add(new BasicNameValuePair("userid", userId));
		nvps2.add(new BasicNameValuePair("cardnum", cardNum));
		nvps2.add(new BasicNameValuePair("inmoney", amount));
		nvps2.add(new BasicNameValuePair("ts", ts2));
		nvps2.add(new BasicNameValuePair("macstr", macStr2));

		try {
			JSONObject jObject2 = HttpUtil.postJson(
					apiUrl, nvps2);
			host.resultText = jObject2.getString("errorcode");
			host.defaultError = jObject2.getString("message");
			if ("0".equals(host.resultText)) {
				JSONObject b = new JSONObject(jObject2.getString("data"));
				String orderNumber = b.getString("ordernum");
				// The order time is read from adddate in this reply, whereas the card order reply
				// uses addtime.
				String orderTime = b.getString("adddate");

				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("orderID", orderNumber);
				bundle.putString("orderTime", orderTime);
				msg.setData(bundle);
				msg.what =932;
				handler.sendMessage(msg);
			} else {
				Message msg2 = new Message();
				msg2.what = -932;
				Bundle bundle2 = new Bundle();
				bundle2.putString("ErrMessage", host.defaultError);
				msg2.setData(bundle2);
				handler.sendMessage(msg2);
			}
		} catch (Exception e) {
			Message msg2 = new Message();
			// A fixed error text replaces the server message here, because the reply may never
			// have been read.
			msg2.what = -932;
			Bundle bundle2 = new Bundle();
			bundle2.putString("ErrMessage", "数据错误");
			msg2.setData(bundle2);
			handler.sendMessage(msg2);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userId;
	final String cardNum;
	final String amount;
	final String signUrl;
	final Handler handler;
	String apiUrl;
}
