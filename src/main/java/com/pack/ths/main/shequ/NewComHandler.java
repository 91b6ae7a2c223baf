/*
 * Turns upload and API results for a new comment into UI steps on the handler's thread. Code 932
 * carries an upload token that starts the picture upload. When the upload chain reports 123000,
 * the collected picture paths are joined and the comment is submitted. Code 214 ends the flow by
 * clearing the picked pictures and closing the screen. Each error code except -932 hides the
 * loading indicator, and all of them show a toast.
 */
package com.pack.ths.main.shequ;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pack.tool.customViews.ToastUtil;

class NewComHandler extends Handler {
	Activity_NewCom activity;

	NewComHandler(Activity_NewCom activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 932:
			activity.picDir = msg.getData().get("uptoken").toString();
			activity.uploader.startUpload(activity.picDir);
			break;
		case 214:
			activity.hideLoading();
			ToastUtil.showToast(activity, "评论成功！");
			// The shared selectedIndex goes up by one, e.g. 4 becomes 5; count and the field hold
			// the same value in the log line.
			int count = activity.pickerState.selectedIndex + 1;
			activity.pickerState.selectedIndex = count;
			Log.v("url", String.valueOf(activity.pickerState.selectedIndex) + ";"
					+ String.valueOf(count));
			// The picked image and file lists are emptied before finish(), so no pictures from
			// this comment stay in them.
			activity.pickerState.imageUris.clear();
			activity.pickerState.fileUris.clear();
			activity.finish();
			break;
		case -932:
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case -188:
			activity.hideLoading();
			ToastUtil.showToast(activity,
					"错误" + msg.getData().get("HttpCode").toString());
			break;
		case -214:
			activity.hideLoading();
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case -210:
			activity.hideLoading();
			ToastUtil.showToast(activity, "数据解析失败");
			break;
		case 97:
			activity.hideLoading();
			ToastUtil.showToast(activity, "网络异常");
			break;
		case 123000:
			// 上传图片成功 准备评论
			String paths = "";
			// Each path gets a trailing "|", e.g. ["/a","/b"] gives "/a|/b|"; with no pictures the
			// string stays empty.
			for (int i = 0; i < activity.imagePaths.size(); i++) {
				paths = paths + activity.imagePaths.get(i) + "|";
			}
			// 调用评论API
			activity.apiClient.submitOrder(activity.handler,
					activity.userPrefs.getUserValue(activity, "UserCode"),
					activity.postId, activity.commendId,
					activity.replyUserId,
					activity.contentEdit.getText().toString(), paths,
					activity.userPrefs.getUserValue(activity, "MacKey"));
			break;
		case 123002:
			activity.hideLoading();
			Object httpCode = msg.getData().get("HttpCode");
			// The upload callbacks send 123002 in a bare Message, so HttpCode can be null here; it
			// is checked, and the toast then ends right after its text.
			ToastUtil.showToast(activity, "上传图片失败错误"
					+ (httpCode != null ? httpCode.toString() : ""));
			break;
		}
		super.handleMessage(msg);
	}
}
