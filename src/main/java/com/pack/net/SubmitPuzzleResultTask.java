/*
 * Sends a puzzle outcome and response time as a signed request to the helper's puzzleResultUrl,
 * then passes selected reply fields to the Handler. The response time depends on puzzleResult: for
 * "0" the given text is sent as is, and for "1" it is read as a stop time and the difference from
 * startTime is sent. A reply ErrCode of 0 yields what 932 with fields copied from BData. Any other
 * code gives -932 without data, and exceptions give 97.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.CryptoUtils;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class SubmitPuzzleResultTask implements Runnable {

	SubmitPuzzleResultTask(ApiRequester host, String userId,
			String puzzleResult, String picId, String businessId,
			String responseTimeText, long startTime, String signUrl,
			Handler handler) {
		this.host = host;
		this.userId = userId;
		this.puzzleResult = puzzleResult;
		this.picId = picId;
		this.businessId = businessId;
		this.responseTimeText = responseTimeText;
		this.startTime = startTime;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String ts = CryptoUtils.currentTimestamp();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("UserId", userId);
			params.put("PuzzleResult", puzzleResult);
			params.put("PicId", picId);
			params.put("BusinessId", businessId);

			// For any puzzleResult other than "0" or "1", responseTime stays null and goes into
			// both the map and the list as null.
			String responseTime = null;
			if (puzzleResult.equals("0")) {
				responseTime = responseTimeText;
			}
			if (puzzleResult.equals("1")) {
				// Long.valueOf throws NumberFormatException on non-numeric text, which ends in the
				// catch with what 97. For example, startTime 1000 and stop text "4500" give
				// "3500", in whatever unit both values share.
				long stopTime = Long.valueOf(responseTimeText).longValue();
				long second = stopTime - startTime;
				responseTime = String.valueOf(second);
			}
			params.put("ResponseTime", responseTime);
			params.put("ts", ts);

			String macStr = CryptoUtils.sign(signUrl,
					params);

			List<NameValuePair> nvps2 = new ArrayList<NameValuePair>();
			nvps2.add(new BasicNameValuePair("UserId", userId));
			nvps2.add(new BasicNameValuePair("ts", ts));
			nvps2.add(new BasicNameValuePair("MACStr", macStr));
			nvps2.add(new BasicNameValuePair("PuzzleResult", puzzleResult));
			nvps2.add(new BasicNameValuePair("PicId", picId));
			nvps2.add(new BasicNameValuePair("ResponseTime", responseTime));
			nvps2.add(new BasicNameValuePair("BusinessId", businessId));

			JSONObject jObject2 = HttpUtil.postJson(host.helper.puzzleResultUrl, nvps2);
			// BData is parsed before ErrCode is checked, so a reply without BData fails through
			// the catch even when the code is non-zero.
			JSONObject b = new JSONObject(jObject2.getString("BData"));
			host.resultText = jObject2.getString("ErrCode");

			Message msg2 = handler.obtainMessage();
			Bundle bundle = new Bundle();

			if ("0".equals(host.resultText)) {
				bundle.putString("SignState",
						b.getString("SignState"));
				bundle.putString("LiveNum",
						b.getString("LiveNum"));
				bundle.putString("TodayPrize",
						b.getString("TodayPrize"));
				bundle.putString("ExtraRuleId",
						b.getString("ExtraRuleId"));
				bundle.putString("ExtraPrize",
						b.getString("ExtraPrize"));
				bundle.putString("PicUrL",
						b.getString("PicUrL"));

				// inner_code and inner_message come from BData's own ErrCode and ErrMessage, not
				// from the outer ErrCode stored in resultText.
				bundle.putString("inner_code",
						b.getString("ErrCode"));
				bundle.putString("inner_message",
						b.getString("ErrMessage"));
				msg2.setData(bundle);
				msg2.what = 932;
				handler.sendMessage(msg2);
			} else {
				msg2.what = -932;
				handler.sendMessage(msg2);
			}

		} catch (Exception e) {
			Message msg2 = new Message();
			msg2.what = 97;
			handler.sendMessage(msg2);
			e.printStackTrace();
		}
	}

	final String userId;
	final String puzzleResult;
	final String picId;
	final String businessId;
	final String responseTimeText;
	final long startTime;
	final String signUrl;
	final Handler handler;
	final ApiRequester host;
}
