/*
 * Success value: the key from the server's JSON reply (or the requested key) and the raw reply
 * body.
 */
package com.pack.tool.net.upload;

/**
 * 上传成功的结果: 文件在存储服务器上的 key (路径)
 */
public class UploadResult {
	private final String key;
	private final String response;

	UploadResult(String key, String response) {
		this.key = key;
		this.response = response;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "key=" + key + " " + response;
	}
}
