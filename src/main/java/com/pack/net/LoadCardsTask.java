/*
 * Fetches one page of the user's card orders and appends it to a caller-owned list. The paging
 * offset is host.resultCode[0], shared with ApiRequester and advanced by 10 after each full page,
 * so successive runs move forward through the server list. Parsed BuyCardInfo rows are added on
 * the Handler's thread before the completion message is queued. That message is what 932 for the
 * first page and 1006 for a later one; errors send -932 with ErrMessage.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.BuyCardInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadCardsTask implements Runnable {

	/**
	 * cards is a raw ArrayList that receives BuyCardInfo rows. hasMore is a one-element flag array
	 * shared with the caller.
	 */
	LoadCardsTask(ApiRequester host, String userId, String signUrl,
			ArrayList cards, Handler handler, boolean[] hasMore) {

		this.host = host;
		this.userId = userId;
		this.signUrl = signUrl;
		this.cards = cards;
		this.handler = handler;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		String cardListUrl = this.host.helper.myCardOrderUrl;
		String ts = CryptoUtils.currentTimestamp();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		params.put("ts", ts);
		params.put("offset", String.valueOf(host.resultCode[0]));
		String macStr = CryptoUtils.sign(signUrl, params);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userid", userId));
		nvps.add(new BasicNameValuePair("ts", ts));
		nvps.add(new BasicNameValuePair("offset", String
				.valueOf(host.resultCode[0])));
		nvps.add(new BasicNameValuePair("macstr", macStr));

		try {
			JSONObject jObject = HttpUtil.postJson(cardListUrl, nvps);
			host.resultText = jObject.getString("errorcode");
			host.defaultError = jObject.getString("message");
			if ("0".equals(host.resultText)) {
				JSONObject dataObject = new JSONObject(jObject.getString("data"));

				JSONArray data = new JSONArray(dataObject.getString("mycard"));
				final ArrayList<BuyCardInfo> page = new ArrayList<BuyCardInfo>();
				for (int i = 0; i < data.length(); i++) {
					// Each element is re-parsed from its string form. A missing key throws before
					// the post below, so the whole page is dropped and nothing is added to cards.
					JSONObject item = new JSONObject(data.get(i).toString());
					BuyCardInfo bean = new BuyCardInfo();
					bean.cardName = item.getString("cardname");
					bean.doState = item.getString("dostate");
					bean.cardTypeNum = item.getString("cardtypenum");
					bean.cardPic = item.getString("cardpic");
					bean.receMode = item.getString("recemode");
					bean.cardPrintNum = item.getString("cardprintnum");
					bean.alipayFee = item.getString("alipayfee");
					bean.alipayStyle = item.getString("alipaystyle");
					bean.addTime = item.getString("addtime");
					bean.mailAddress = item.getString("mailaddress");
					bean.verCode = item.getString("vercode");
					bean.cardChipNum = item.getString("cardchipnum");
					bean.ifCheck = item.getString("ifcheck");
					bean.orderNum = item.getString("ordernum");
					bean.cardId = item.getString("cardid");
					page.add(bean);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						cards.addAll(page);
					}
				});

				// This is captured before the offset moves. At offset 0 with a full page of 10
				// rows, the offset becomes 10 but the run still reports the first page with 932.
				final boolean laterPage = host.resultCode[0] > 0;

				// A page of 10 or more rows moves the offset by exactly 10 and sets hasMore. A
				// shorter page clears host.loading[0] instead and leaves hasMore and the offset
				// alone; for example, 7 rows at offset 20 keep it at 20.
				if (data.length() >= 10) {
					host.resultCode[0] = host.resultCode[0] + 10;
					hasMore[0] = true;
				} else if (data.length() < 10) {
					host.loading[0] = false;
				}

				if (laterPage) {
					Message msg = new Message();
					msg.what = 1006;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 932;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = -932;
				Bundle bundle = new Bundle();
				bundle.putString("ErrMessage", host.defaultError);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Exceptions share what -932 with server errors but carry a fixed text instead of the
			// server message.
			Message msg = new Message();
			msg.what = -932;
			Bundle bundle = new Bundle();
			bundle.putString("ErrMessage", "数据错误");
			msg.setData(bundle);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userId;
	final String signUrl;
	final ArrayList cards;
	final Handler handler;
	final boolean[] hasMore;
}
