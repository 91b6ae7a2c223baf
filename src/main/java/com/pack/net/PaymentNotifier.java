/*
 * Posts a trade number and synotify "1" to the owner's notify URL without a signature, logs the
 * full response, and reports success or failure to the handler through positive or negative
 * message codes.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.tool.http.LogUtil;
import com.pack.tool.http.HttpUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PaymentNotifier implements Runnable {

	PaymentNotifier(ApiRequester owner, String out_trade_no, Handler handler) {
		this.owner = owner;
		this.out_trade_no = out_trade_no;
		this.handler = handler;
	}

	final ApiRequester owner;
	final String out_trade_no;
	final Handler handler;

	@Override
	public void run() {
		String ApiUrl = this.owner.helper.carCharNotifyUrl;

		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("out_trade_no", this.out_trade_no));
		pairs.add(new BasicNameValuePair("synotify", "1"));
		try
		{
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			// The whole response is logged before errorcode is read, so it appears in the log even
			// when reading the fields then fails.
			LogUtil.logInfo("支付宝异步===" + jsonObj.toString());
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");

			if ("0".equals(this.owner.resultText)) {
				Message myMessage = new Message();
				myMessage.what = 935;
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -935;
				Bundle bundle = new Bundle();
				// The failure text goes under ErrMessage here, not under Message as in most of the
				// sibling tasks.
				bundle.putString("ErrMessage", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			// Unlike the other tasks, this one does not print the exception; only the fixed text
			// reaches the handler.
			Message myMessage = new Message();
			myMessage.what = -935;
			Bundle bundle = new Bundle();
			bundle.putString("ErrMessage", "数据错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
		}
	}
}
