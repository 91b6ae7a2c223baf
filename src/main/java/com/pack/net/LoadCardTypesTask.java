/*
 * Downloads the list of card types for a user and appends them to a list the caller owns. run()
 * signs the user id and a timestamp, posts them, and records errorcode and message on the owner.
 * On code "0" it turns each entry of data.card_types into a CardInfo. The parsed page is handed to
 * the handler's thread to append, and then 931 is sent; a non-zero code or any exception sends
 * -931 with a message text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.CardInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有会员卡类型异步任务
 */
class LoadCardTypesTask implements Runnable {

	final ApiRequester owner;
	final String userId;
	final String signKey;
	/**
	 * List owned by the caller and changed only on the handler's thread; this task only appends to
	 * it through handler.post and never clears it.
	 */
	final ArrayList cardTypes;
	final Handler handler;

	LoadCardTypesTask(ApiRequester owner, String userId, String signKey,
			ArrayList cardTypes, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.signKey = signKey;
		this.cardTypes = cardTypes;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String url = owner.helper.cardTypesUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("Userid", userId);
			signMap.put("ts", ts);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			if ("0".equals(owner.resultText)) {
				// getString yields the value as text, which new JSONArray then parses; each
				// element is likewise re-parsed from its string form.
				JSONArray cards = new JSONArray(jsObj.getJSONObject(
						"data").getString("card_types"));
				// Filled entirely on this worker thread. If any item lacks one of the five keys,
				// the exception skips the post below, so none of this page reaches cardTypes.
				final ArrayList<CardInfo> page = new ArrayList<CardInfo>();
				for (int i = 0; i < cards.length(); i++) {
					JSONObject jsItem = new JSONObject(cards.get(i).toString());
					CardInfo item = new CardInfo();
					item.setUid(jsItem.getString("Uid"));
					item.setCompany(jsItem.getString("Company"));
					item.setTypeName(jsItem.getString("Typename"));
					item.setTypeNum(jsItem.getString("Typenum"));
					item.setBindAccount(jsItem.getString("BindAccount"));
					page.add(item);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						cardTypes.addAll(page);
					}
				});
				Message msg = new Message();
				msg.what = 931;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -931;
				Bundle data = new Bundle();
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = -931;
			Bundle data = new Bundle();
			data.putString("Message",
					"Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}

}
