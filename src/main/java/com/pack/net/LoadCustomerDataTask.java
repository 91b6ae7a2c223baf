/*
 * Fetches one page of the user's orders, starting at an offset the caller holds, and appends them
 * to a list the caller owns. run() signs the offset, timestamp, user id and search type, posts
 * them, and records errorcode and message on the owner. On code "0" it turns each CusData entry
 * into an OrderItem and appends the page on the handler's thread. It then updates the offset and
 * the more-data flag and sends 931 for the first page or 1006 for a later one. The one-element
 * arrays let the task write offset and hasMore back to the caller; a non-zero code or any
 * exception sends -931.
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

/**
 * 加载客户端订单数据异步任务
 */
class LoadCustomerDataTask implements Runnable {
	
	final ApiRequester owner;
	/**
	 * One-element holder shared with the caller. It is read for the request and advanced by 10
	 * after a full page, so the next task starts where this one stopped.
	 */
	final int[] offset;
	final String userId;
	final String searchType;
	final String signKey;
	final ArrayList items;
	final Handler handler;
	/**
	 * One-element flag written on the worker thread: set true after a full page of 10 and false
	 * after a shorter one.
	 */
	final boolean[] hasMore;
	
	LoadCustomerDataTask(ApiRequester owner, int[] offset, String userId, String searchType, 
			String signKey, ArrayList items, Handler handler, boolean[] hasMore) {
		this.owner = owner;
		this.offset = offset;
		this.userId = userId;
		this.searchType = searchType;
		this.signKey = signKey;
		this.items = items;
		this.handler = handler;
		this.hasMore = hasMore;
	}
	
	@Override
	public void run() {
		try {
			String url = owner.helper.userOrdersUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("offset", String.valueOf(offset[0]));
			signMap.put("ts", ts);
			signMap.put("Userid", userId);
			signMap.put("seartype", searchType);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("offset", String.valueOf(offset[0])));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("seartype", searchType));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			if ("0".equals(owner.resultText)) {
				JSONArray data = new JSONArray(jsObj.getJSONObject(
						"data").getString("CusData"));
				final ArrayList<OrderItem> page = new ArrayList<OrderItem>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsItem = new JSONObject(data.get(i).toString());
					OrderItem item = new OrderItem();
					item.setProId(jsItem.getString("proid"));
					item.setOrderNum(jsItem.getString("ordernum"));
					item.setPayment(jsItem.getString("payment"));
					item.setCardPrintNum(jsItem.getString("cardprintnum"));
					item.setItemName(jsItem.getString("item_name"));
					item.setAmount(jsItem.getString("amount"));
					// Turns a value shaped like yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm by
					// swapping T for a space and keeping 16 characters. A shorter string throws,
					// and the whole page is then reported as -931.
					item.setAddTime(jsItem.getString("add_time").replace("T", " ").substring(0, 16));
					item.setIfReturn(jsItem.getString("ifreturn"));
					item.setOrderState(jsItem.getString("orderstate"));
					item.setProDay(jsItem.getString("proday"));
					item.setProAmount(jsItem.getString("proAmount"));
					// Unlike add_time, these three keep their full length and put a tab where the
					// T was.
					item.setStartDate(jsItem.getString("startdate").replace("T", "\t"));
					item.setEndDate(jsItem.getString("enddate").replace("T", "\t"));
					item.setSysTime(jsItem.getString("systime").replace("T", "\t"));
					item.setByType(jsItem.getString("bytype"));
					item.setPicAddr(jsItem.getString("pic_addr"));
					item.setReturnState(jsItem.getString("returnstate"));
					item.setQuantity(jsItem.getString("sliang"));
					item.setPbAmount(jsItem.getString("pbamount"));
					item.setTotalAmount(jsItem.getString("totalamount"));
					item.setTotalPb(jsItem.getString("totalpb"));
					item.setHowState(jsItem.getString("howstate"));
					// A non-numeric quantity or amount throws NumberFormatException.
					item.setTotalPrice(String.valueOf(Float.parseFloat(item.getQuantity()) * Float.parseFloat(item.getAmount())));
					page.add(item);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						items.addAll(page);
					}
				});
				// Read before the offset is advanced, so it tells whether this request was for a
				// later page: offset 0 gives false and 931, while offset 10 gives true and 1006.
				boolean followOn = offset[0] > 0;
				// a full page means more data may follow
				if (data.length() >= 10) {
					offset[0] += 10;
					hasMore[0] = true;
				} else if(data.length() < 10) {
					hasMore[0] = false;
				}
				if (followOn) {
					Message msg = new Message();
					msg.what = 1006;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 931;
					Bundle b = new Bundle();
					b.putString("Message", owner.defaultError);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			} else {
				// On a non-zero code or an exception, offset and hasMore are left untouched, so
				// the next call asks for the same page again.
				Message msg = new Message();
				msg.what = -931;
				Bundle data = new Bundle();
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch(Exception ex) {
			Message msg = new Message();
			msg.what = -931;
			Bundle data = new Bundle();
			data.putString("Message", "Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}

}
