package com.pack.tool.http;

import com.pack.tool.net.upload.StorageBucket;

/**
 * 图片上传的共用数据
 */
public class UploadConstants
{
	/**
	 * 上传凭证, 服务器给出之前为空
	 */
	public static String uploadToken = "";

	/**
	 * 存储空间名称
	 */
	public static String bucketName = ServerConfig.getCdnBucket();

	/**
	 * 上传用的存储空间
	 */
	public static StorageBucket uploadManager = new StorageBucket();
}
