/*
 * Fetches one page of card types for a user on a worker thread and appends them to a list the
 * caller owns. The paging state lives in one-element arrays shared with the caller. countBox[0]
 * counts the rows already requested, and hasMore[0] says whether another page may exist. The rows
 * are added on the handler's thread. Then 931 is sent for the first page and 1006 for later ones.
 * -931 carries an error text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.CardInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取卡片种类的线程
 * ApiRequester实例，指向活动后的返回
 *
 */
class CardTypesTask implements Runnable {
	/**
	 * {@link ApiRequester} instance controller:
	 * 
	 * 
	 * Handler instance handler: {@link Handler} instance: {@link #handler}: <br>
	 * 
	 * case 931 / 1006: Deal with the
	 * Card Info array...
	 * 
	 * case -931: <br>
	 * Get the error message through the {@link Message} data: <br>
	 * Bundle b = msg.getData();<br>
	 * String message = b.getString("Message");<br>
	 * 
	 * */

	final ApiRequester controller;
	final String userId;
	final String apiUrl;
	/**
	 * Caller-owned list of CardInfo. It is only changed through handler.post, so it is changed on
	 * the handler's thread and not this worker's.
	 */
	final ArrayList cards;
	/**
	 * One-element array that the caller shares, so the count survives across runs. It goes up by
	 * 10 for each full page.
	 */
	final int[] countBox;
	final Handler handler;
	/**
	 * One-element array: true after a page of 10 or more rows, false after a shorter one. It is
	 * left unchanged on an error.
	 */
	final boolean[] hasMore;

	CardTypesTask(ApiRequester controller, String uid, String url,
			ArrayList cards, int[] j, Handler handler, boolean[] b) {
		this.controller = controller;
		this.userId = uid;
		this.apiUrl = url;
		this.cards = cards;
		this.countBox = j;
		this.handler = handler;
		this.hasMore = b;
	}

	public void run() {
		try {
			// URL
			String addresturl = controller.helper.cardTypesUrl;
			Message msg;
			// 时间戳
			String ts = CryptoUtils.currentTimestamp();

			// map排序
			HashMap<String, String> paramsMap = new HashMap<String, String>();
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

			controller.resultText = jsonObject.getString("errorcode");
			controller.defaultError = jsonObject.getString("message");

			if ("0".equals(controller.resultText)) {
				JSONObject data = jsonObject.getJSONObject("data");
				String tempCards = data.getString("card_types");
				JSONArray jsons = new JSONArray(tempCards);
				final ArrayList<CardInfo> page = new ArrayList<CardInfo>();
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject temp = new JSONObject(jsons.get(i).toString());
					CardInfo card = new CardInfo();
					card.setUid(temp.getString("Uid"));
					card.setCompany(temp.getString("Company"));
					card.setTypeName(temp.getString("Typename"));
					card.setTypeNum(temp.getString("Typenum"));
					card.setBindAccount(temp.getString("BindAccount"));
					page.add(card);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						cards.addAll(page);
					}
				});
				// The flag is read before countBox changes. Example: the first run sees 0 and
				// sends 931, and a full page then raises the count to 10. The next run sees 10 and
				// sends 1006.
				final boolean laterPage = countBox[0] > 0;
				// A page of exactly 10 rows still sets hasMore to true, so one more request may
				// come back empty. Such an empty page leaves the count unchanged and sets hasMore
				// to false.
				if (jsons.length() >= 10) {
					countBox[0] += 10;
					hasMore[0] = true;
				} else if (jsons.length() < 10) {
					hasMore[0] = false;
				}
				if (laterPage) {
					msg = new Message();
					msg.what = 1006;
					handler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = 931;
					handler.sendMessage(msg);
				}

			} else {
				// A nonzero errorcode sends the server's own message. Unlike the exception path,
				// it leaves countBox and hasMore untouched.
				msg = new Message();
				msg.what = -931;
				Bundle b = new Bundle();
				b.putString("Message", controller.defaultError);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -931;
			Bundle b = new Bundle();
			b.putString("Message", "Json解析错误");
			msg.setData(b);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return;
	}
}
