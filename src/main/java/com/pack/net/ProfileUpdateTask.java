/*
 * Sends the user's full profile to the owner's profile-update URL in one signed request and
 * reports only whether it succeeded. Twelve profile values plus a timestamp go both into the map
 * that CryptoUtils.sign turns into macstr and into the posted pairs. The response's errorcode and
 * message are stored on the owner before the handler gets a message.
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

class ProfileUpdateTask implements Runnable {

	/**
	 * Arguments are stored as given, but the field names differ from the names sent on the wire:
	 * for example, sex is sent as usersex, career as careernum and income as monthincome.
	 */
	ProfileUpdateTask(ApiRequester owner, String userCode, String username, String useridnum, String nickName, String sex, String career, String provincename, String cityname, String areaname, String income, String emotion, String headurl, String key, Handler handler) {
		this.owner = owner;
		this.userCode = userCode;
		this.username = username;
		this.useridnum = useridnum;
		this.nickName = nickName;
		this.sex = sex;
		this.career = career;
		this.provincename = provincename;
		this.cityname = cityname;
		this.areaname = areaname;
		this.income = income;
		this.emotion = emotion;
		this.headurl = headurl;

		this.key = key;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String userCode;
	final String username;
	final String useridnum;
	final String nickName;
	final String emotion;
	final String career;
	final String income;
	final String sex;
	final String provincename;
	final String cityname;
	final String areaname;
	final String headurl;

	final String key;
	final Handler handler;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.upUserInfoUrl;
			String ts = CryptoUtils.currentTimestamp();
			// Each key put here must also be added to pairs below with the same value. A key in
			// only one of the two would leave the signature covering a different set of fields
			// than the request carries.
			HashMap<String, String> sortedParams = new HashMap<>();
			sortedParams.put("user_code", this.userCode);
			sortedParams.put("username", this.username);
			sortedParams.put("useridnum", this.useridnum);
			sortedParams.put("nickname", this.nickName);
			sortedParams.put("usersex", this.sex);
			sortedParams.put("careernum", this.career);
			sortedParams.put("userprovince", this.provincename);
			sortedParams.put("usercity", this.cityname);
			sortedParams.put("userarea", this.areaname);
			sortedParams.put("monthincome", this.income);
			sortedParams.put("emotionalstate", this.emotion);
			sortedParams.put("headurl", this.headurl);
			sortedParams.put("ts", ts);
			String macStr = CryptoUtils.sign(this.key, sortedParams);

			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("user_code", this.userCode));
			pairs.add(new BasicNameValuePair("username", this.username));
			pairs.add(new BasicNameValuePair("useridnum", this.useridnum));
			pairs.add(new BasicNameValuePair("nickname", this.nickName));
			pairs.add(new BasicNameValuePair("usersex", this.sex));
			pairs.add(new BasicNameValuePair("careernum", this.career));
			pairs.add(new BasicNameValuePair("userprovince", this.provincename));
			pairs.add(new BasicNameValuePair("usercity", this.cityname));
			pairs.add(new BasicNameValuePair("userarea", this.areaname));
			pairs.add(new BasicNameValuePair("monthincome", this.income));
			pairs.add(new BasicNameValuePair("emotionalstate", this.emotion));
			pairs.add(new BasicNameValuePair("headurl", this.headurl));
			pairs.add(new BasicNameValuePair("ts", ts));
			pairs.add(new BasicNameValuePair("macstr", macStr));
			// The response must hold errorcode and message as strings; if either is missing,
			// getString throws and control goes to the catch.
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");
			if ("0".equals(this.owner.resultText)) {
				Message myMessage = new Message();
				// Success carries no bundle; only the message code tells the handler that the
				// update went through.
				myMessage.what = 933;

				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -933;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			myMessage.what = -933;
			Bundle bundle = new Bundle();
			// Any exception, including one from signing or from the request, yields this fixed
			// text rather than the server message.
			bundle.putString("Message", "Json解析错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
