/*
 * Runs one step of a card load ("圈存") exchange on a worker thread. It signs the order, card and
 * step fields into a macstr, then posts them to controller.helper.nfcQcProcUrl. It reports back to
 * the caller's handler: 932 carries the next step data, and -932 carries an error text. The
 * server's errorcode and message are also left on the shared controller, in resultText and
 * defaultError.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 圈存指令交易
 * 对指定卡发送指令，等待指令返回后，获取新的返回指令，并且根据状态，以及错误码更新返回结果。
 * controller.helper.nfcQcProcUrl：获取圈存指令
 * handler：消息处理器
 * response：handler.what[932, -932]
 * */
class CardStepRequest implements Runnable {
		final ApiRequester controller;
		final String userCode;
		final String apiUrl;
		final String orderId;
		final String stepNo;
		final String cardNumber;
		final String type;
		final String cardUid;
		final String cardResponse;
		final Handler handler;

		CardStepRequest(ApiRequester controller, String userCode,
				String orderId, String cardUid, String stepNo,
				String cardResponse, String cardNumber, String type,
				String apiUrl, Handler handler) {
			this.controller = controller;
			this.userCode = userCode;
			this.orderId = orderId;
			this.cardUid = cardUid;
			this.stepNo = stepNo;
			this.cardResponse = cardResponse;
			this.cardNumber = cardNumber;
			this.type = type;
			this.apiUrl = apiUrl;
			this.handler = handler;
		}

		public void run() {
			// 目标url
			String url = controller.helper.nfcQcProcUrl;

			Log.i("检测设备兼容性API : ", url);

			// 时间戳
			String ts = CryptoUtils.currentTimestamp();

			// map排序
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The map holds the eight values passed to CryptoUtils.sign. The list below posts
			// those same eight plus macstr, so a key or value changed in one place must be changed
			// in the other too.
			paramsMap.put("usercode", userCode);
			paramsMap.put("orderid", orderId);
			paramsMap.put("carduid", cardUid);
			paramsMap.put("stepno", stepNo);
			paramsMap.put("cardresponse", cardResponse);
			paramsMap.put("cardnumber", cardNumber);
			paramsMap.put("type", type);
			paramsMap.put("ts", ts);

			// 签名获取macstr
			String macstr = CryptoUtils.sign(apiUrl, paramsMap);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("usercode", userCode));
			params.add(new BasicNameValuePair("orderid", orderId));
			params.add(new BasicNameValuePair("carduid", cardUid));
			params.add(new BasicNameValuePair("stepno", stepNo));
			params.add(new BasicNameValuePair("cardresponse", cardResponse));
			params.add(new BasicNameValuePair("cardnumber", cardNumber));
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("ts", ts));
			params.add(new BasicNameValuePair("macstr", macstr));

			try {
				// 请求获取错误码与返回信息
				JSONObject jsonObject = HttpUtil.postJson(url, params);
				// These are written to the controller before any branch, so they stay set even if
				// a later lookup throws and the fixed exception text is sent instead.
				controller.resultText = jsonObject.getString("errorcode");
				controller.defaultError = jsonObject.getString("message");
				if ("0".equals(controller.resultText)) {
					JSONObject data = jsonObject.getJSONObject("data");

					// 成功，消息what处理
					Message msg = new Message();
					msg.what = 932;
					Bundle b = new Bundle();
					// The response key is more_steps, but the bundle key is more_step, so
					// receivers must read the singular name.
					b.putString("more_step", data.getString("more_steps"));
					b.putString("total_steps", data.getString("total_steps"));
					b.putString("commands", data.getString("commands"));
					// order_status is optional: when the response lacks it, the bundle has no such
					// key and getString on it returns null.
					if (data.has("order_status")) {
						b.putString("order_status",
								data.getString("order_status"));
					}
					msg.setData(b);
					handler.sendMessage(msg);
				} else {
					// 返回错误....
					Message msg = new Message();
					msg.what = -932;
					Bundle b = new Bundle();
					// On failure, the server's message is replaced by the text that
					// getErrorMessage finds for the errorcode. That text is kept on the controller
					// and sent under Message.
					controller.defaultError = controller
							.getErrorMessage(controller.resultText);
					b.putString("Message", controller.defaultError);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// 异常
				Message msg = new Message();
				// Network, HTTP and JSON failures all land here, including a missing data field on
				// a success reply. All of them give the same fixed text with what -932.
				msg.what = -932;
				Bundle b = new Bundle();
				b.putString("Message", "JSON解析异常");
				msg.setData(b);
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
