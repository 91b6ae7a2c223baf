/*
 * Loads one page of order items from the owner's list URL, signed with a key, and appends them to
 * a list shared with the caller. The offset and hasMore one-element arrays are shared with the
 * caller, so changes made here are seen by the next loader built with the same arrays. Items are
 * added on the handler's thread through a posted runnable, and the outcome of the page follows as
 * a message on the same handler.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pack.model.OrderItem;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class ListPageLoader implements Runnable {

	/**
	 * The key argument is stored in the url field and is used only as the signing key.
	 */
	ListPageLoader(ApiRequester owner, String userId, int[] offset, String key, ArrayList items, Handler handler, boolean[] hasMore) {
		this.owner = owner;
		this.userId = userId;
		this.offset = offset;
		this.url = key;
		this.items = items;
		this.handler = handler;
		this.hasMore = hasMore;
	}

	final ApiRequester owner;
	final String userId;
	final int[] offset;
	final String url;
	final ArrayList items;
	final Handler handler;
	final boolean[] hasMore;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.myShakeListUrl;
			String key = this.url;
			// One timestamp string goes into both the signed map and the sent pairs, so the ts the
			// server receives is the one the signature covers.
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> sortedParams = new HashMap<>();
			sortedParams.put("Userid", this.userId);
			sortedParams.put("offset", String.valueOf(this.offset[0]));
			sortedParams.put("ts", ts);
			String macStr = CryptoUtils.sign(key, sortedParams);

			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("Userid", this.userId));
			pairs.add(new BasicNameValuePair("offset", String.valueOf(this.offset[0])));
			pairs.add(new BasicNameValuePair("ts", ts));
			pairs.add(new BasicNameValuePair("macstr", macStr));

			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);

			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");
			if ("0".equals(this.owner.resultText))
			{
				JSONObject data = jsonObj.getJSONObject("data");
				JSONArray jsonArray = new JSONArray(data.getString("listdata"));

				final ArrayList<OrderItem> page = new ArrayList<OrderItem>();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Each element is re-parsed from its string form into a fresh JSONObject. A
					// missing field throws and sends the whole page to the failure path, and
					// nothing is added to items, because the post comes after the loop.
					JSONObject jsonObj2 = new JSONObject(jsonArray.get(i).toString());
					OrderItem item = new OrderItem();

					item.setUid(jsonObj2.getString("uid"));
					item.setSid(jsonObj2.getString("sid"));
					item.setSname(jsonObj2.getString("sname"));
					item.setPicUrl(jsonObj2.getString("picurl"));
					item.setValidCode(jsonObj2.getString("validcode"));
					item.setValidStatus(jsonObj2.getString("validstatus"));
					item.setTypes(jsonObj2.getString("types"));
					// The T between the date and time parts is replaced with a tab for display.
					// The start, end and server times get the same treatment.
					item.setAddTime(jsonObj2.getString("addtime").replace("T", "\t"));
					item.setStartTime(jsonObj2.getString("sttime").replace("T", "\t"));
					item.setEndTime(jsonObj2.getString("edtime").replace("T", "\t"));
					item.setDescription(jsonObj2.getString("description"));
					item.setOrderNum(jsonObj2.getString("ordernum"));
					item.setServerTime(jsonObj2.getString("servertime").replace("T", "\t"));
					item.setSvalue(jsonObj2.getString("svalue"));
					page.add(item);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						items.addAll(page);
					}
				});

				// Trace: a request at offset 0 that returns 10 rows gives laterPage false, offset
				// 10, hasMore true and message 931. The next request at offset 10 that returns 4
				// rows gives laterPage true, leaves offset at 10, sets hasMore false and sends
				// 1006.
				final boolean laterPage = this.offset[0] > 0;
				// A full page of 10 means more may follow: advance the offset
				if (jsonArray.length() >= 10)
				{
					this.offset[0] += 10;
					this.hasMore[0] = true;
				}
				else if (jsonArray.length() < 10) {
					this.hasMore[0] = false;
				}

				// 1006 reports a further page, 931 the first page (offset 0); the test uses the
				// offset just requested here, captured before it was advanced above.
				if (laterPage)
				{
					Message myMessage = new Message();
					myMessage.what = 1006;
					this.handler.sendMessage(myMessage);
				}
				else
				{
					Message myMessage = new Message();
					myMessage.what = 931;
					this.handler.sendMessage(myMessage);
				}
			}
			else {
				// Failure messages carry only the server text under Message, with no code.
				Message myMessage = new Message();
				myMessage.what = -931;
				Bundle bundle = new Bundle();
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			myMessage.what = -931;
			Bundle bundle = new Bundle();
			bundle.putString("Message", "Json解析错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
