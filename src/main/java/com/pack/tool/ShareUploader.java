/*
 * Runs one file upload at a time, guarded by the static uploading flag that UploadCallback clears
 * on success or failure. A call while the flag is set only shows a wait message in statusText.
 */
package com.pack.tool;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import com.pack.tool.net.upload.FileUploader;
import com.pack.tool.net.upload.StorageBucket;
import com.pack.tool.net.upload.UploadParams;

import java.util.HashMap;

public class ShareUploader {

	/**
	 * Shared with UploadCallback, which resets it; volatile, so that reset is visible to later
	 * calls.
	 */
	static volatile boolean uploading = false;

	public static void startUpload(final Activity context, final Handler handler, Uri fileUri,
			String filePath, StorageBucket bucket, final TextView statusText) {
		if (uploading) {
			statusText.setText("上传中，请稍后");
			return;
		}
		uploading = true;
		// 上传中。。。。

		// exec upload.

		UploadParams params = new UploadParams();
		/** 自定义扩展信息 */
		params.extras = new HashMap<String, Object>();
		// Custom extra metadata under the key "x:a" is sent with the upload.
		params.extras.put("x:a", "合适币");

		 FileUploader.upload(context.getApplicationContext(), bucket,filePath, fileUri,
					params, new UploadCallback(statusText , handler));
	}
}
