/*
 * Fetches a URL with a plain HTTP GET and returns the body text. It returns "Error" for a non-200
 * status or an I/O or protocol failure, so a body that is literally "Error" cannot be told apart
 * from a failure.
 */
package com.pack.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 实现从一个URL取得字符串的方法
 * Http辅助类
 *
 */
public class HttpHelper {
	public static String fetchText(String actionUrl) {
		String serverIp = actionUrl;
		// The request is built before the try, so a malformed URL's exception is not caught and
		// reaches the caller.
		HttpGet request = new HttpGet(serverIp);
		String strResult = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity());
				Log.i("", "取得返回数据:" + strResult);
			} else {
				strResult = "Error";
				Log.i("", "请求错误!" + response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			strResult = "Error";
			e.printStackTrace();
		} catch (IOException e) {
			strResult = "Error";
			e.printStackTrace();
		}
		return strResult;
	}
}
