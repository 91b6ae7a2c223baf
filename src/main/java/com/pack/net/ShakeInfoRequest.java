/*
 * Fetches the result of a user's shake on a worker thread and writes it into a ShakeInfo object
 * the caller owns. It posts a signed user id and timestamp to controller.helper.takeShakeUrl. On
 * success it copies the order number and every shakeinfo field into that object, then sends an
 * empty 934. The receiver is expected to read the shared object, not the message. Failures send
 * -934 with Message and MessageCode.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.ShakeInfo;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 摇一摇活动获取的摇币玩耍信息
 * url：controller.helper.takeShakeUrl，获取摇币信息
 * response：有关于meaasge的handler处理，根据得到的结果，已经有相应的处理方式。
 * 
 * */
class ShakeInfoRequest implements Runnable {
	/**
	 * {@link ApiRequester} instance controller:
	 * 
	 * {@link ShakeInfo} instance result:
	 * 
	 * Handler instance handler: {@link Handler} instance: {@link #handler}: <br>
	 * 
	 * case 934: Show the
	 * {@link ShakeInfo} ...
	 * 
	 * case -934: <br>
	 * Get the error message through the {@link Message} data: <br>
	 * Bundle b = msg.getData();<br>
	 * String message = b.getString("Message");<br>
	 * 
	 * */

	final ApiRequester controller;
	final String userId;
	final String apiUrl;
	/**
	 * Caller-owned object that is filled in place. It is set from this worker thread, before the
	 * 934 message is sent.
	 */
	final ShakeInfo result;
	final Handler handler;

	ShakeInfoRequest(ApiRequester controller, String userId, String apiUrl,
			ShakeInfo result, Handler handler) {
		this.controller = controller;
		this.userId = userId;
		this.apiUrl = apiUrl;
		this.result = result;
		this.handler = handler;
	}

	public void run() {
		try {
			// URL
			String addresturl = controller.helper.takeShakeUrl;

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
				JSONObject shakeInfo = data.getJSONObject("shakeinfo");
				// Each setter runs in order. If a field is missing, getString throws partway,
				// leaving result partly updated while the handler receives -934.
				result.setOrderNum(data.getString("ordernum"));
				result.setUid(shakeInfo.getString("uid"));// 摇币的uid
				result.setSName(shakeInfo.getString("sname"));// 摇币名称
				result.setPicUrl(shakeInfo.getString("picurl"));// 摇币图片的url
				result.setBuid(shakeInfo.getString("buid"));
				result.setSValue(shakeInfo.getString("svalue"));// 摇币价值
				result.setSExp(shakeInfo.getString("sexp"));// 摇币的费用
				result.setItemId(shakeInfo.getString("itemid"));
				result.setIsTop(shakeInfo.getString("istop"));
				result.setPoints(shakeInfo.getString("points"));
				result.setAmount(shakeInfo.getString("amount"));
				// Every "T" in the time string becomes a tab, not only the date/time separator.
				// This differs from the space used elsewhere for display text.
				result.setAddTime(shakeInfo.getString("addtime").replace("T", "\t"));// 添加时间
				result.setStartTime(shakeInfo.getString("starttime").replace("T", "\t"));// 开始时间
				result.setEndTime(shakeInfo.getString("endtime").replace("T", "\t"));// 结束时间
				result.setIsLock(shakeInfo.getString("islock"));
				result.setTypes(shakeInfo.getString("types"));
				result.setBuName(shakeInfo.getString("buname"));// BU的名称
				result.setFlag(shakeInfo.getString("flag"));
				result.setPayStyle(shakeInfo.getString("paystyle"));// 卡券类型
				result.setDescription(shakeInfo.getString("description"));// 描述
				result.setStTime(shakeInfo.getString("sttime").replace("T", "\t"));// 实际开始时间
				result.setEdTime(shakeInfo.getString("edtime").replace("T", "\t"));// 实际结束时间
				result.setSAmount(shakeInfo.getString("samount"));// 卡券面额

				// No bundle is attached. The data travels only through result.
				Message msg = new Message();
				msg.what = 934;
				handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = -934;
				Bundle b = new Bundle();
				b.putString("Message", controller.defaultError);
				// The server's errorcode goes out as MessageCode, so receivers can branch on the
				// code as well as show the text.
				b.putString("MessageCode", controller.resultText);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -934;
			Bundle b = new Bundle();
			b.putString("Message", "Json解析错误");
			// The exception path always reports code 8001, whatever actually failed.
			b.putString("MessageCode", "8001");
			msg.setData(b);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return;
	}
}
