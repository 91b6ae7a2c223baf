/*
 * Reacts to messages for ChoosePICActivity. Case 931 closes the folder popup. Case -931 closes it
 * and shows the bundle's "Message" text. Case 950 calls takePhoto. Case 951 turns the first
 * selected image into the user's head picture file.
 */
package com.pack.ths.main.foundation;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;

class ChoosePicMessageHandler extends Handler {

	final ChoosePICActivity activity;

	ChoosePicMessageHandler(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931:
				activity.dismissDirPopup();
				break;
			case -931:
				activity.dismissDirPopup();
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
			case 950:
				activity.takePhoto();
				break;
			case 951:
				String[] mSelectedImage = msg.getData().getStringArray("mSelectedImage");
				ArrayList<String> picLists = ArrayStringUtil.arrayToList(mSelectedImage);
				// Only the first path of the mSelectedImage array is used; an empty array makes
				// get(0) throw.
				activity.selectedBitmap = ImageFileUtils.getBitmap(activity, picLists.get(0));

				FileUtil.saveImage(activity.selectedBitmap, "headpic" + activity.preferenceStore.getUserValue(activity, "UserCode"));
				// The file name is "headpic" plus the stored UserCode and ".jpg", and headpicUri
				// points at that file inside imageDirPath.
				File dir = new File(activity.imageDirPath, "headpic" + activity.preferenceStore.getUserValue(activity, "UserCode") + ".jpg");
				activity.headpicUri = Uri.fromFile(dir);
				break;
		}

		super.handleMessage(msg);
	}

}
