/*
 * Callbacks FileUploader posts to the main thread: progress while sending, then one success or
 * failure.
 */
package com.pack.tool.net.upload;

/**
 * 上传回调, 都在主线程调用
 */
public abstract class UploadListener {

	// 已发送字节数 / 总字节数
	public abstract void onProgress(long current, long total);

	public abstract void onSuccess(UploadResult result);

	public abstract void onFailure(UploadError error);
}
