/*
 * Loads the details of one order, writes them into an OrderItem the caller passed in, and then
 * signals the handler. run() signs the user id, order number and a timestamp, posts them, and
 * records errorcode and message on the owner. On code "0" it copies fields from the first
 * OrderData and OrderTab entries and from the data object, builds the exchange-code list, and
 * derives a total price and a validity range. The success message 931 carries no data, so the
 * caller reads the result from that same OrderItem. A non-zero code or any exception sends -931
 * with the code and a text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.pack.model.OrderItem;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单详情异步任务
 */
class LoadOrderDetailTask implements Runnable {
	
	final ApiRequester owner;
	final Handler handler;
	final String userId;
	final String orderNum;
	final String signKey;
	/**
	 * Filled in place on the worker thread. If an exception occurs midway, it keeps the fields
	 * already set, and the caller still gets -931.
	 */
	final OrderItem orderItem;
	
	LoadOrderDetailTask(ApiRequester owner, String userId, String orderNum, String signKey, OrderItem item, Handler handler) {
		this.owner = owner;
		this.userId = userId;
		this.orderNum = orderNum;
		this.signKey = signKey;
		this.orderItem = item;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			String url = owner.helper.jhsOrderInfoUrl;
			String ts = CryptoUtils.currentTimestamp();
			HashMap<String, String> signMap = new HashMap<String, String>();
			signMap.put("Userid", userId);
			signMap.put("Ordernum", orderNum);
			signMap.put("ts", ts);
			String macStr = CryptoUtils.sign(signKey, signMap);
			List params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Userid", userId));
			params.add(new BasicNameValuePair("Ordernum", orderNum));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macStr));
			JSONObject jsObj = HttpUtil.postJson(url, params);
			owner.resultText = jsObj.getString("errorcode");
			owner.defaultError = jsObj.getString("message");
			if ("0".equals(owner.resultText)) {
				// Only the first element of OrderData and of OrderTab is used; an empty array
				// throws and ends in -931.
				JSONObject orderData = jsObj.getJSONObject(
						"data").getJSONArray("OrderData").getJSONObject(0);
				JSONObject orderTab = jsObj.getJSONObject("data")
						.getJSONArray("OrderTab").getJSONObject(0);
				JSONArray exCodeArr = jsObj.getJSONObject("data")
						.getJSONArray("excodearr");
				orderItem.setUid(orderData.getString("uid"));
				orderItem.setProId(orderData.getString("proid"));
				orderItem.setOrderNum(orderData.getString("ordernum"));
				orderItem.setCardPrintNum(orderData.getString("cardprintnum"));
				orderItem.setExchangeCode(orderData.getString("exchangecode"));
				orderItem.setBuId(orderData.getString("buid"));
				orderItem.setBuName(orderData.getString("buname"));
				orderItem.setItemName(orderData.getString("item_name"));
				orderItem.setItemAddress(orderData.getString("item_address"));
				orderItem.setStartDate(orderData.getString("startdate").replace("T", "\t"));
				orderItem.setEndDate(orderData.getString("enddate").replace("T", "\t"));
				orderItem.setAddTime(orderData.getString("add_time").replace("T", "\t"));
				orderItem.setProDay(orderData.getString("proday"));
				orderItem.setProAmount(orderData.getString("proamount"));
				orderItem.setPicAddr(orderData.getString("pic_addr"));
				orderItem.setByType(orderData.getString("bytype"));
				orderItem.setCardTypeNum(orderData.getString("cardtypenum"));
				orderItem.setUseNotes(orderData.getString("usenotes"));
				// Quantity and unit amount come from OrderTab, while pbamount and the totals come
				// from OrderData.
				orderItem.setQuantity(orderTab.getString("totalnum"));
				orderItem.setAmount(orderTab.getString("amount"));
				orderItem.setPbAmount(orderData.getString("pbamount"));
				orderItem.setTotalAmount(orderData.getString("totalamount"));
				orderItem.setTotalPb(orderData.getString("totalpb"));
				orderItem.setRetirePercent(jsObj.getJSONObject("data").getString("retirepercent"));
				orderItem.setHaveDate(jsObj.getJSONObject("data").getString("havedate"));
				// Each entry becomes a bare OrderItem holding only an exchange code and its
				// status; an empty excodearr gives an empty list.
				ArrayList<OrderItem> list = new  ArrayList<OrderItem>();
				for (int i = 0; i < exCodeArr.length(); i++) {
					OrderItem item = new OrderItem();
					item.setExchangeCode(exCodeArr.getJSONObject(i).getString("exchangecode"));
					item.setOrStatus(exCodeArr.getJSONObject(i).getString("orstatus"));
					list.add(item);
				}
				orderItem.setExchangeCodes(list);
				// Non-numeric quantity or amount text throws NumberFormatException.
				float number = Float.parseFloat(orderItem.getQuantity());
				float price = Float.parseFloat(orderItem.getAmount());
				// For example, totalnum "3" and amount "20" give "60.0".
				orderItem.setTotalPrice(String.valueOf(number * price));
				// Both formatters are created on each run, so concurrent tasks never share a
				// SimpleDateFormat, which is not thread-safe.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy年MM月dd日");
				// Only the first 10 characters of the tab-separated start and end dates are
				// parsed, in the form yyyy-MM-dd; a shorter or malformed string throws.
				Date date = sdf.parse(orderItem.getStartDate().substring(0, 10));
				Date dateDown = sdf.parse(orderItem.getEndDate().substring(0, 10));
				String createTime = sdfTo.format(date);
				String downTime = sdfTo.format(dateDown);
				// The result reads start date, then 至, then end date, each formatted as
				// yyyy年MM月dd日.
				orderItem.setValidPeriod(createTime + "至" + downTime);
				Message msg = new Message();
				msg.what = 931;
				handler.sendMessage(msg);
			} else { 
				Message msg = new Message();
				msg.what = -931;
				Bundle data = new Bundle();
				data.putString("MessageCode", owner.resultText);
				data.putString("Message", owner.defaultError);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg = new Message();
			msg.what = -931;
			Bundle data = new Bundle();
			data.putString("MessageCode", owner.resultText);
			data.putString("Message", "Json解析错误");
			msg.setData(data);
			handler.sendMessage(msg);
			ex.printStackTrace();
		}
	}
	
}
