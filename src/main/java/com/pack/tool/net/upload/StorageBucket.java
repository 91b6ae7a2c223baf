package com.pack.tool.net.upload;

/**
 * 存储空间: 保存服务器 GiveToken 接口给的上传凭证 uptoken, 之后的上传都带上它
 */
public class StorageBucket {
	/**
	 * Volatile because the caller sets it and the upload pool thread reads it.
	 */
	volatile String uploadToken;

	// 收到 uptoken 后调用, 之后即可上传
	public void startUpload(String uploadToken) {
		this.uploadToken = uploadToken;
	}
}
