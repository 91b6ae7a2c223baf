/*
 * Fetches one image record from the owner's top-ad URL, sending no request parameters, and reports
 * the result to the handler. The response's errorcode and message are first written to fields on
 * the owner. On code "0" a message carries imgname and remarks; otherwise a negative message
 * carries the code and the server text.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.pack.tool.http.HttpUtil;

import org.json.JSONObject;

class ImageInfoLoader implements Runnable {

	ImageInfoLoader(ApiRequester owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	final ApiRequester owner;
	final Handler handler;

	@Override
	public void run() {
		try {
			String ApiUrl = this.owner.helper.topAdUrl;
			List pairs = new ArrayList();
			JSONObject jsonObj = HttpUtil.requestJson(ApiUrl, pairs);
			this.owner.resultText = jsonObj.getString("errorcode");
			this.owner.defaultError = jsonObj.getString("message");
			if ("0".equals(this.owner.resultText)) {
				// data arrives as a string that holds JSON, so it is parsed a second time instead
				// of being read with getJSONObject.
				JSONObject data = new JSONObject(jsonObj.getString("data"));
				Bundle bundle = new Bundle();
				bundle.putString("imgname", data.getString("imgname"));
				bundle.putString("remarks", data.getString("remarks"));
				Message myMessage = new Message();
				myMessage.what = 932;
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			} else {
				Message myMessage = new Message();
				myMessage.what = -932;
				Bundle bundle = new Bundle();
				bundle.putString("MessageCode", this.owner.resultText);
				bundle.putString("Message", this.owner.defaultError);
				myMessage.setData(bundle);
				this.handler.sendMessage(myMessage);
			}
		} catch (Exception ex) {
			Message myMessage = new Message();
			myMessage.what = -932;
			Bundle bundle = new Bundle();
			// resultText holds this response's code if the exception came after it was read;
			// otherwise it holds whatever an earlier task left on the owner.
			bundle.putString("MessageCode", this.owner.resultText);
			bundle.putString("Message", "Json解析错误");
			myMessage.setData(bundle);
			this.handler.sendMessage(myMessage);
			ex.printStackTrace();
		}
	}
}
