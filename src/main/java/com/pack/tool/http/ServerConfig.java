/*
 * Loads server.properties from the class's own package on the first lookup, under the class lock,
 * and keeps it. Each getter then returns one named property, or "" when it is absent.
 */
package com.pack.tool.http;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器设置: 从随应用发布的 server.properties 读取主机、服务路径和密钥
 */
public class ServerConfig
{
	private static Properties settings;

	private static synchronized String get(String name)
	{
		// Loaded once: if loading fails, the empty Properties is kept and later lookups return ""
		// without retrying.
		if (settings == null)
		{
			settings = new Properties();
			try
			{
				// A relative name, resolved in this class's package; a missing resource yields
				// null, and load then fails into the catch.
				InputStream in = ServerConfig.class.getResourceAsStream("server.properties");
				settings.load(in);
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Unknown keys give "".
		return settings.getProperty(name, "");
	}

	public static String getHost()
	{
		return get("host");
	}

	public static String getServicePathA()
	{
		return get("servicePathA");
	}

	public static String getServicePathB()
	{
		return get("servicePathB");
	}

	public static String getContextPath()
	{
		return get("contextPath");
	}

	public static String getKeyHex()
	{
		return get("keyHex");
	}

	public static String getCipherKey()
	{
		return get("cipherKey");
	}

	public static String getSecretHex()
	{
		return get("secretHex");
	}

	public static String getCdnBucket()
	{
		return get("cdnBucket");
	}

	public static String getAppId()
	{
		return get("appId");
	}

	// 文件上传 (存储服务器) 的路径
	public static String getUploadPath()
	{
		return get("uploadPath");
	}
}
