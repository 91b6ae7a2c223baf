/*
 * Upload listener that adds nothing to imagePaths: on success it only logs a URL built from
 * baseDir and the returned key. On failure it clears uploading and sends 123002, which makes the
 * comment handler hide loading and show the upload error toast.
 */
package com.pack.ths.main.shequ;

import android.os.Message;
import android.util.Log;

import com.pack.tool.net.upload.UploadError;
import com.pack.tool.net.upload.UploadListener;
import com.pack.tool.net.upload.UploadResult;

class NewComUploadCallback extends UploadListener{
	Activity_NewCom activity;

	NewComUploadCallback(Activity_NewCom activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long current, long total) {
		long l_progress = current * 100 / total;
		int progress = (int) l_progress;
		Log.i("url", "上传中: " + current + "/" + total + "  " + current / 1024 + "K/"
				+ total / 1024 + "K; " + progress + "%");
	}

	@Override
	public void onSuccess(UploadResult value) {
		String capath = value.getKey();
		String url = "http://" + activity.baseDir + ".qiniudn.com/" + capath;
		Log.i("url", "small成功: " + value.toString() + url);
	}

	@Override
	public void onFailure(UploadError value) {
		activity.uploading = false;
		Message msg = new Message();
		msg.what = 123002;
		activity.handler.sendMessage(msg);
		Log.i("url", "错误: " + value.toString());
	}
	
}
