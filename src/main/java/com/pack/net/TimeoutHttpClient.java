/*
 * Builds an HTTP client with separate connect and read timeouts.
 */
package com.pack.net;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 提供带连接超时和读取超时设置的HttpClient
 */
public class TimeoutHttpClient extends DefaultHttpClient {
	/**
	 * An instance method that returns a new DefaultHttpClient. The receiving TimeoutHttpClient's
	 * own settings are not changed. Both values are milliseconds, and 0 means no timeout.
	 */
	public DefaultHttpClient createClient(int connectionTimeOutInMilis, int soTimeOutInMilis) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOutInMilis);
		HttpConnectionParams.setSoTimeout(httpParameters, soTimeOutInMilis);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}
}
