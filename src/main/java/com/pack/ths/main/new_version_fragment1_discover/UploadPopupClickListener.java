/*
 * Handles the three buttons of the image-source popup: take a photo with openCamera, pick an image
 * through a content chooser, or cancel. Each closes the popup if it is showing, then sets
 * uploadButton and carPicView clickable again.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pack.ths.main.R;

/*
 * 上传图片对话框点击事件
 */
class UploadPopupClickListener implements View.OnClickListener {
	final NewDiscover_BuyCard_BuyActivity activity;

	UploadPopupClickListener(NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_popwindow_uploadreport_photo:// 拍照
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
			activity.openCamera();
			activity.uploadButton.setClickable(true);
			activity.carPicView.setClickable(true);
			break;
		case R.id.button_popwindow_uploadreport_pic:// 相册
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
			// The chooser asks for any openable image type.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// The request code records whether the device runs API level 19 or later: 36 if so, 0
			// if not.
			if (Build.VERSION.SDK_INT >= 19) { // 判断操作系统版本号
				activity.startActivityForResult(intent, 36);
			} else {
				activity.startActivityForResult(intent, 0);
			}
			activity.uploadButton.setClickable(true);
			activity.carPicView.setClickable(true);
			break;
		case R.id.button_popwindow_cancel:// 取消
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
			activity.uploadButton.setClickable(true);
			activity.carPicView.setClickable(true);
			break;
		default:
			break;
		}
	}
}
