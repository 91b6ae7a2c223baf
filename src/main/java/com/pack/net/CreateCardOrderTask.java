/*
 * Sends a signed card-order request and reports the outcome to a Handler. The constructor only
 * stores its arguments. run() first puts the fields into a HashMap so CryptoUtils.sign can compute
 * a signature. It then repeats the same keys and values in a NameValuePair list, adds ts and
 * macstr, and posts that list for a JSON reply. The reply's message and errorcode are written into
 * the shared ApiRequester fields before the Handler gets one of three results: what 932 with the
 * order number and time, -932 with the server message, or 97 when anything throws.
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

class CreateCardOrderTask implements Runnable {

	/**
	 * Copies each argument as given, with no checks, so nulls reach run() unchanged. The lowercase
	 * recemode, paystyle, platenum, userarea, mailaddress, expressfee and alipayfee become
	 * camel-case fields, and alipayfeee is stored as alipayFeeDirect.
	 */
	CreateCardOrderTask(ApiRequester host, String userId, String uid,
			String cardPrintNum, String userPhone, String cardTypeNum,
			String cardName, String cardChipNum, String realName,
			String fhkPassword, String recemode, String paystyle,
			String cardPic, String platenum, String userarea,
			String mailaddress, String expressfee, String alipayfee,
			String alipayfeee, String mailAddressAlt, String signUrl,
			Handler handler) {
		this.host = host;
		this.userId = userId;
		this.uid = uid;
		this.cardPrintNum = cardPrintNum;
		this.userPhone = userPhone;
		this.cardTypeNum = cardTypeNum;
		this.cardName = cardName;
		this.cardChipNum = cardChipNum;
		this.realName = realName;
		this.fhkPassword = fhkPassword;
		this.deliveryMode = recemode;
		this.payStyle = paystyle;
		this.cardPic = cardPic;
		this.plateNum = platenum;
		this.userArea = userarea;
		this.mailAddress = mailaddress;
		this.expressFee = expressfee;
		this.alipayFee = alipayfee;
		this.alipayFeeDirect = alipayfeee;
		this.mailAddressAlt = mailAddressAlt;
		this.signUrl = signUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String uri_createorder = host.helper.addCardOrderUrl;
			// One timestamp is shared by the signed map and the sent ts pair. A second call for
			// the list would make the signature cover a different value than the one sent.
			String ts2 = CryptoUtils.currentTimestamp();

			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("userid", userId);
			params2.put("uid", uid);
			params2.put("cardprintnum", cardPrintNum);
			params2.put("userphone", userPhone);
			params2.put("cardtypenum", cardTypeNum);
			params2.put("cardname", cardName);
			params2.put("cardchipnum", cardChipNum);
			params2.put("realname", realName);
			params2.put("fhkpassword", fhkPassword);
			params2.put("recemode", deliveryMode);
			params2.put("paystyle", payStyle);

			// Card type "03" is the only type that adds cardpic and platenum. Every other type
			// leaves both keys out of the signature and the request.
			if ("03".equals(cardTypeNum)) {
				params2.put("cardpic", cardPic);
				params2.put("platenum", plateNum);
			}
			// The delivery-mode literal selects the caller's area, address and fees. Any other
			// mode sends alipayFeeDirect, a fixed expressfee of "0" and mailAddressAlt, so
			// alipayfee, expressfee and mailaddress are always present but userarea is not.
			if ("快递到家".equals(deliveryMode)) {
				params2.put("userarea", userArea);
				params2.put("mailaddress", mailAddress);
				params2.put("expressfee", expressFee);
				params2.put("alipayfee", alipayFee);
			} else {
				params2.put("alipayfee", alipayFeeDirect);
				params2.put("expressfee", "0");
				params2.put("mailaddress", mailAddressAlt);
			}
			params2.put("ts", ts2);
			// The signature covers every pair in the map, including ts, but not macstr itself.
			String macStr2 = CryptoUtils.sign(signUrl,
					params2);

			// These pairs repeat the signed map, and the two conditional blocks below mirror the
			// ones above. Changing one side without the other makes the sent values differ from
			// what was signed.
			List<NameValuePair> nvps2 = new ArrayList<NameValuePair>();
			nvps2.add(new BasicNameValuePair("userid", userId));
			nvps2.add(new BasicNameValuePair("uid", uid));
			nvps2.add(new BasicNameValuePair("cardprintnum", cardPrintNum));
			nvps2.add(new BasicNameValuePair("userphone", userPhone));
			nvps2.add(new BasicNameValuePair("cardname", cardName));
			nvps2.add(new BasicNameValuePair("cardchipnum", cardChipNum));
			nvps2.add(new BasicNameValuePair("fhkpassword", fhkPassword));
			nvps2.add(new BasicNameValuePair("paystyle", payStyle));

			nvps2.add(new BasicNameValuePair("cardtypenum", cardTypeNum));
			nvps2.add(new BasicNameValuePair("realname", realName));
			nvps2.add(new BasicNameValuePair("recemode", deliveryMode));

			if ("03".equals(cardTypeNum)) {
				nvps2.add(new BasicNameValuePair("cardpic", cardPic));
				nvps2.add(new BasicNameValuePair("platenum", plateNum));
			}
			if ("快递到家".equals(deliveryMode)) {
				nvps2.add(new BasicNameValuePair("userarea", userArea));
				nvps2.add(new BasicNameValuePair("mailaddress", mailAddress));
				nvps2.add(new BasicNameValuePair("expressfee", expressFee));
				nvps2.add(new BasicNameValuePair("alipayfee", alipayFee));
			} else {
				nvps2.add(new BasicNameValuePair("alipayfee", alipayFeeDirect));
				nvps2.add(new BasicNameValuePair("expressfee", "0"));
				nvps2.add(new BasicNameValuePair("mailaddress", mailAddressAlt));
			}
			nvps2.add(new BasicNameValuePair("ts", ts2));
			nvps2.add(new BasicNameValuePair("macstr", macStr2));

			JSONObject jObject2 = HttpUtil.postJson(uri_createorder, nvps2);
			// getString throws if either key is absent, which lands in the catch with what 97.
			// Both values stay on the shared ApiRequester after this run ends.
			host.defaultError = jObject2.getString("message");
			host.resultText = jObject2.getString("errorcode");
			if ("0".equals(host.resultText)) {
				// The data field is a JSON string parsed a second time. Its ordernum and addtime
				// are put in the bundle under dingdanID and addtime.
				JSONObject b = new JSONObject(jObject2.getString("data"));
				Message msg = new Message();
				msg.what = 932;
				Bundle bundle = new Bundle();
				bundle.putString("dingdanID", b.getString("ordernum"));
				bundle.putString("addtime", b.getString("addtime"));
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				Message msg2 = new Message();
				msg2.what = -932;
				Bundle bundle = new Bundle();
				bundle.putString("ErrMessage", host.defaultError);
				msg2.setData(bundle);
				handler.sendMessage(msg2);
			}
		} catch (Exception e) {
			// Network, parsing and signing failures all end here with what 97 and no bundle, so
			// the receiver gets no error text in this case.
			Message msg2 = new Message();
			msg2.what = 97;
			handler.sendMessage(msg2);
			e.printStackTrace();
		}
	}

	/**
	 * Every field is final and set once by the constructor; run() only reads them.
	 */
	final ApiRequester host;
	final String userId;
	final String uid;
	final String cardPrintNum;
	final String userPhone;
	final String cardTypeNum;
	final String cardName;
	final String cardChipNum;
	final String realName;
	final String fhkPassword;
	final String deliveryMode;
	final String payStyle;
	final String cardPic;
	final String plateNum;
	final String userArea;
	final String mailAddress;
	final String expressFee;
	final String alipayFee;
	final String alipayFeeDirect;
	final String mailAddressAlt;
	final String signUrl;
	final Handler handler;
}
