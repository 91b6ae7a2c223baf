/*
 * Reports an image upload's progress in the loading dialog and turns its end into a handler
 * message. On success it stores licenceUrl and sends 123000; on failure it clears uploading and
 * sends 123002. NewDiscoverBuyCardHandler acts on both codes.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Message;

import com.pack.tool.net.upload.UploadError;
import com.pack.tool.net.upload.UploadListener;
import com.pack.tool.net.upload.UploadResult;

class ImageUploadCallback extends UploadListener {
	final NewDiscover_BuyCard_BuyActivity activity;
	
	ImageUploadCallback(final NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}
	/**
	 * 重写回调方法
	 */
	@Override
	public void onProgress(long uploadedBytes, long totalBytes) {
		// Multiplying before dividing keeps the long math exact: 51200 of 204800 bytes gives 25
		// and shows "50K/200K".
		int percent = (int) (uploadedBytes * 100 / totalBytes);
		activity.loadingDialog.setMessage("上传中: " + uploadedBytes + "/"
				+ totalBytes + "  " + uploadedBytes / 1024 + "K/"
				+ totalBytes / 1024 + "K; " + percent + "%");
	}
	@Override
	public void onSuccess(UploadResult result) {
		String key = result.getKey();
		// licenceUrl is built from deviceId and the key returned by the upload.
		activity.licenceUrl = "http://"+NewDiscover_BuyCard_BuyActivity.deviceId+".qiniudn.com/"+key;
		Message msg = new Message();
		// Loading is hidden here, which is why the 123000 case does not hide it again.
		activity.hideLoading();
		msg.what = 123000;
		activity.handler.sendMessage(msg);

		// 上传成功就显示上传结果
		activity.loadingDialog.setMessage("上传成功");
		
	}
	
	@Override
	public void onFailure(UploadError error) {
		activity.uploading = false;
		activity.hideLoading();
		Message msg = new Message();
		msg.what = 123002;
		activity.handler.sendMessage(msg);
		activity.loadingDialog.setMessage("上传失败");
	}
	
}
