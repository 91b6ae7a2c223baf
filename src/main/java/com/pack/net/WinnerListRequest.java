package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.WinnerMessage;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class WinnerListRequest implements Runnable {
	/**
	 * {@link ApiRequester} instance controller:
	 * 
	 * {@link ArrayList} array: items for winnermessages
	 * 
	 * Handler instance handler: {@link Handler} instance: {@link #handler}: <br>
	 * 
	 * case 935: Execute the operation upon
	 * get winner messages...
	 * 
	 * case -935: <br>
	 * Get the error message through the {@link Message} data: <br>
	 * Bundle b = msg.getData();<br>
	 * String message = b.getString("Message");<br>
	 * 
	 * */

	final ApiRequester controller;
	final ArrayList items;
	final Handler handler;

	WinnerListRequest(ApiRequester controller, ArrayList items, Handler handler) {
		this.controller = controller;
		this.items = items;
		this.handler = handler;
	}

	/**
	 * Posts with no parameters and no signature. On success it replaces the caller's list on the
	 * handler thread and then sends 935.
	 */
	public void run() {
		try {
			// URL
			String addresturl = controller.helper.topAwardsUrl;

			// Compose the parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// request service
			JSONObject jsonObject = HttpUtil.postJson(addresturl, params);

			controller.resultText = jsonObject.getString("errorcode");
			controller.defaultError = jsonObject.getString("message");

			if ("0".equals(controller.resultText)) {
				JSONArray jsonarray = new JSONArray(
						jsonObject.getString("data"));
				ArrayList<WinnerMessage> messageItems = items;
				final ArrayList<WinnerMessage> page = new ArrayList<WinnerMessage>();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject temp = jsonarray.getJSONObject(i);
					String message = "恭喜:\"" + temp.getString("username")
							+ "\"";
					message += "于" + temp.getString("addtime").replace("T", " ");
					// Only for this exact prize name is the value shown before the name. Other
					// prizes show the name alone.
					if ("合适币".equals(temp.getString("sname"))) {
						message += "摇中" + temp.getString("svalue")
								+ temp.getString("sname");
					} else {
						message += "摇中" + temp.getString("sname");
					}
					// The id is the row's position within this response.
					WinnerMessage winnermessage = new WinnerMessage(i, message);
					page.add(winnermessage);
				}
				// 在主线程上换掉列表内容 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						messageItems.clear();
						messageItems.addAll(page);
					}
				});
				Message msg = new Message();
				msg.what = 935;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -935;
				Bundle b = new Bundle();
				b.putString("Message", controller.defaultError);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -935;
			Bundle b = new Bundle();
			b.putString("Message", "Json解析错误");
			msg.setData(b);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return;
	}
}
