/*
 * Shows upload progress in a TextView and sends the outcome to a Handler. Success sends what
 * 123001 with a "redirect" path, and failure sends 123002. Both outcomes clear
 * ShareUploader.uploading so a new upload can start.
 */
package com.pack.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pack.tool.http.LogUtil;
import com.pack.tool.net.upload.UploadError;
import com.pack.tool.net.upload.UploadListener;
import com.pack.tool.net.upload.UploadResult;

final class UploadCallback extends UploadListener {
	final TextView statusText;
	final Handler handler;

	/**
	 * @param statusText 显示上传状态
	 * @param handler 接收上传结果消息
	 */
	UploadCallback(TextView statusText, Handler handler) {
		this.statusText = statusText;
		this.handler = handler;
	}

	@Override
	public void onProgress(long totalProgress, long totalAmount) {
		// E.g. 512 of 2048 bytes gives 25%; totalAmount must be non-zero for this integer
		// division.
		int percent = (int) ((totalProgress * 100) / totalAmount);
		statusText.setText("上传中: " + totalProgress + "/" + totalAmount + "  "
				+ (totalProgress / 1024) + "K/" + (totalAmount / 1024) + "K; " + percent + "%");
	}

	@Override
	public void onSuccess(UploadResult result) {
		ShareUploader.uploading = false;
		// The key gets a leading slash, e.g. key "a.jpg" gives "/a.jpg".
		String redirectPath = "/" + result.getKey();
		statusText.setText("上传成功!");
		Message msg = new Message();
		msg.what = 123001;
		Bundle b = new Bundle();
		b.putString("redirect", redirectPath);
		msg.setData(b);
		
		handler.sendMessage(msg);
		
		LogUtil.logUrl("成功: " + result.toString() + redirectPath);
	}

	@Override
	public void onFailure(UploadError error) {
		ShareUploader.uploading = false;
		// The failure message carries only its what code, no data.
		Message msg = new Message();
		msg.what = 123002;
		handler.sendMessage(msg);

		LogUtil.logUrl("错误: " + error.toString());
	}
}
