/*
 * Sends form parameters by POST and parses the reply body as a JSONObject. Each call uses its own
 * DefaultHttpClient, with connect and read timeouts taken from the AppSettings singleton. The
 * client's connection manager is shut down whether the call succeeds or throws. requestJson is a
 * plain alias of postJson.
 */
package com.pack.tool.http;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网络请求工具类: 把参数以表单 POST 到接口地址, 返回应答的 JSON
 */
public class HttpUtil
{
	public static JSONObject postJson(String url, List<? extends NameValuePair> params) throws Exception
	{
		DefaultHttpClient client = new DefaultHttpClient();
		// HttpConnectionParams timeouts are in milliseconds.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), AppSettings.getInstance().connectTimeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), AppSettings.getInstance().readTimeout);
		try
		{
			HttpPost post = new HttpPost(url);
			// Parameters are form-encoded as UTF-8.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is parsed whatever the status code; a body that is not a JSON object makes
			// JSONException reach the caller.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		}
		finally
		{
			// Runs after both a return and an exception, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}

	public static JSONObject requestJson(String url, List<? extends NameValuePair> params) throws Exception
	{
		return postJson(url, params);
	}
}
