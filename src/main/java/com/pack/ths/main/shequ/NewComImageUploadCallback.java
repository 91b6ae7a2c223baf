/*
 * Handles the result of uploading the picture at index i for a new comment, so pictures go up one
 * at a time. Each success stores "/" plus the returned key in imagePaths. A success at the last
 * index sends 123000 to the handler, and any other success calls uploadPic for i+1. A failure
 * clears uploading, sends 123002 and starts no further upload.
 */
package com.pack.ths.main.shequ;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.pack.tool.net.upload.UploadError;
import com.pack.tool.net.upload.UploadListener;
import com.pack.tool.net.upload.UploadResult;

class NewComImageUploadCallback extends UploadListener{
	Activity_NewCom activity;
	int i;

	NewComImageUploadCallback(Activity_NewCom activity,int i) {
		this.activity = activity;
		this.i = i;
	}

	@Override
	public void onProgress(long current, long total) {
		long l_progress = current * 100 / total;
		int progress = (int) l_progress;
		// Shows the zero-based index against the total, so the first of three pictures reads
		// "0/3".
		activity.dialogText.setText(i+"/"+activity.imageUris.size());
		Log.i("url", "上传中: " + current + "/" + total + "  " + current / 1024 + "K/"
				+ total / 1024 + "K; " + progress + "%");
	}

	@Override
	public void onSuccess(UploadResult value) {
		String capath = "/"+value.getKey();
		activity.imagePaths.add(capath);
		// With three pictures, successes at i=0 and i=1 start uploads 1 and 2; only i=2 sends
		// 123000 and the success text.
		if(i==activity.imageUris.size()-1){
			Message msg = new Message();
			msg.what = 123000;
			activity.handler.sendMessage(msg);
			activity.dialogText.setText("上传成功! ");
			Log.i("url", "成功: " + value.toString());
		}else{
			Log.i("url", "成功: " +i+ value.toString());
			// upload the next picture in the list
			int next = i+1;
			activity.uploading = false;
			activity.uploadPic((Uri) activity.imageUris.get(next),next);
		}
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
