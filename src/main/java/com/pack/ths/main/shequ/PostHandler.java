/*
 * Drives publishing a new post from uiHandler. Code 932 stores the upload token as bucketName and
 * starts the picture upload. The upload callbacks report 123000 after the last picture, and the
 * joined paths then go to postApi.fetchOrderDetail. Code 218 confirms the post, clears the picked
 * pictures, closes the screen and broadcasts a list refresh. Every error code hides the loading
 * indicator and shows a toast.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

class PostHandler extends Handler {
	Activity_NewPost activity;
	
	PostHandler(Activity_NewPost activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 932:
			activity.bucketName = msg.getData().get("uptoken").toString();
			activity.storageBucket.startUpload(activity.bucketName);
			break;
		case 218:
			ToastUtil.showToast(activity, "发帖成功！");
			activity.hideLoading();
			activity.picStore.imageUris.clear();
			activity.picStore.fileUris.clear();
			activity.finish();
			// The "RefreshList" broadcast with isRefresh=true comes after finish(); finish only
			// schedules the close, so the activity can still send it.
			Intent intent = new Intent();  
			intent.setAction("RefreshList");  
			intent.putExtra("isRefresh", true);
			activity.sendBroadcast(intent); 
			break;
		case -218:
			activity.hideLoading();
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case -932:
			activity.hideLoading();
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case -188:
			activity.hideLoading();
			ToastUtil.showToast(activity,
					"错误" + msg.getData().get("HttpCode").toString());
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
			// 上传图片成功
			String paths = "";
			// Paths are joined with a trailing "|", e.g. ["/x"] gives "/x|"; with no pictures the
			// string stays empty.
			for (int i = 0; i < activity.picPaths.size(); i++) {
				paths = paths + activity.picPaths.get(i) + "|";
			}
			// 调用发帖API
			activity.postApi.fetchOrderDetail(activity.uiHandler,
					activity.prefs.getUserValue(activity, "UserCode"), activity.forumId, activity.titleEdit
							.getText().toString(), activity.contentEdit.getText()
							.toString(), paths, "北京", activity.prefs.getUserValue(activity, "MacKey"));
			break;
		case 123002:
			activity.hideLoading();
			// The upload callbacks send 123002 with no data, so HttpCode may be null and is
			// checked before use.
			Object httpCode = msg.getData().get("HttpCode");
			ToastUtil.showToast(activity, "上传图片失败错误"
					+ (httpCode != null ? httpCode.toString() : ""));
			break;
		}
		super.handleMessage(msg);
	}
	
}
