/*
 * Callback for uploading the picture at index i of picUris for a new post. A success before the
 * last index clears uploading and calls uploadPic for i+1. The last success sends 123000 to
 * uiHandler. A failure sends 123002 and starts no further upload.
 */
package com.pack.ths.main.shequ;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.pack.tool.net.upload.UploadError;
import com.pack.tool.net.upload.UploadListener;
import com.pack.tool.net.upload.UploadResult;

class PostImageUploadCallback extends UploadListener{
	Activity_NewPost activity;
	int i;

	PostImageUploadCallback(Activity_NewPost activity,int i) {
		this.activity = activity;
		this.i = i;
	}

	@Override
	public void onProgress(long current, long total) {
		long l_progress = current * 100 / total;
		int progress = (int) l_progress;
		activity.dialogText.setText(i+"/"+activity.picUris.size());
		Log.i("url", "上传中: " + current + "/" + total + "  " + current / 1024 + "K/"
				+ total / 1024 + "K; " + progress + "%");
	}

	@Override
	public void onSuccess(UploadResult value) {
		String capath = "/"+value.getKey();
		activity.picPaths.add(capath);
		// For two pictures, success at i=0 starts upload 1 and success at i=1 sends 123000; each
		// success first adds "/"+key to picPaths.
		if(i==activity.picUris.size()-1){
			Message msg = new Message();
			msg.what = 123000;
			activity.uiHandler.sendMessage(msg);
			activity.dialogText.setText("上传成功! ");
			Log.i("url", "成功: " + value.toString());
		}else{
			Log.i("url", "成功: " +i+ value.toString());
			// upload the next picture in the list
			int next = i+1;
			activity.uploading = false;
			activity.uploadPic((Uri) activity.picUris.get(next),next);
		}
	}

	@Override
	public void onFailure(UploadError value) {
		activity.uploading = false;
		Message msg = new Message();
		msg.what = 123002;
		activity.uiHandler.sendMessage(msg);
		Log.i("url", "错误: " + value.toString());
	}
	
}
