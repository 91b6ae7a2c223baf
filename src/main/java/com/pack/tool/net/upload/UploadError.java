/*
 * Failure value passed to onFailure: the HTTP status, or -1 when none was obtained, plus a
 * message.
 */
package com.pack.tool.net.upload;

/**
 * 上传失败: HTTP 状态码 (没收到应答时为 -1) 和原因
 */
public class UploadError {
	private final int statusCode;
	private final String message;

	UploadError(int statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	@Override
	public String toString() {
		return "statusCode=" + statusCode + " " + message;
	}
}
