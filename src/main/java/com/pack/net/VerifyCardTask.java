/*
 * Submits a user's card details as a signed request to the helper's bindCardUrl. run() signs
 * user_code, card_number, user_id_number, card_type and a timestamp, posts them with macstr, and
 * maps the reply to Handler messages. errorcode 0 sends what 142 without data. Other codes send
 * -142 with Message and MessageCode, and exceptions send 97.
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

class VerifyCardTask implements Runnable {

	VerifyCardTask(ApiRequester host, String userCode, String cardNumber,
			String userIdNumber, String cardType, String signUrl,
			Handler handler) {

		this.host = host;
		this.userCode = userCode;
		this.cardNumber = cardNumber;
		this.userIdNumber = userIdNumber;
		this.cardType = cardType;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Building the request happens outside the try, so a failure while signing ends run()
		// without a Handler message.
		String verifyCardUrl = this.host.helper.bindCardUrl;
		List<NameValuePair> nvos = new ArrayList<NameValuePair>();
		String ts = CryptoUtils.currentTimestamp();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_code", userCode);
		params.put("card_number", cardNumber);
		params.put("user_id_number", userIdNumber);
		params.put("card_type", cardType);
		params.put("ts", ts);
		String macStr = CryptoUtils.sign(signUrl, params);

		nvos.add(new BasicNameValuePair("user_code", userCode));
		nvos.add(new BasicNameValuePair("card_number", cardNumber));
		nvos.add(new BasicNameValuePair("user_id_number", userIdNumber));
		nvos.add(new BasicNameValuePair("card_type", cardType));
		nvos.add(new BasicNameValuePair("ts", ts));
		nvos.add(new BasicNameValuePair("macstr", macStr));

		try {
			JSONObject jObject = HttpUtil.postJson(verifyCardUrl, nvos);
			// resultText is written before defaultError. If the message key is missing, the catch
			// sends 97 while resultText already holds this reply's code.
			host.resultText = jObject.getString("errorcode");
			host.defaultError = jObject.getString("message");
			if ("0".equals(host.resultText)) {
				Message msg = new Message();
				msg.what = 142;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("Message", host.defaultError);
				bundle.putString("MessageCode", host.resultText);
				msg.setData(bundle);
				msg.what = -142;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 97;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userCode;
	final String cardNumber;
	final String userIdNumber;
	final String cardType;
	final String signUrl;
	final Handler handler;
}
