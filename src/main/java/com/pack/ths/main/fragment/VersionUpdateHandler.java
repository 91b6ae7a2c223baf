/*
 * Runs on the fragment's handler and reacts to the version check result, the cache clear result
 * and push state messages. On 100 it compares the versions and shows the update dialog or a toast.
 * On 96 it closes the dialog. On ±185 it syncs the push checkbox with the JPush service.
 */
package com.pack.ths.main.fragment;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.pack.net.UpdateManager;

class VersionUpdateHandler extends Handler
{
	final Main_BottomMenuFragment4 fragment;
	
	VersionUpdateHandler(Main_BottomMenuFragment4 fragment)
	{
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case 100:
				// 用本次检查取得的版本和下载地址判断
				UpdateManager.serverVersion = Main_BottomMenuFragment4.loginCode;
				UpdateManager.downloadUrl = Main_BottomMenuFragment4.loginKey;
				fragment.versionInfo = new UpdateManager(fragment.getActivity());
				if (fragment.versionInfo.needUpdate()) 
				{
					fragment.showUpdateDialog();
					// The server text holds literal backslash-n pairs. Replacing them makes
					// "a\\nb" show as two lines.
					fragment.dialogMessageText.setText(fragment.userCode.replace("\\n", "\n"));
				} 
				else
				{
					Main_BottomMenuFragment4.showToast(fragment, "当前已经是最新版本");
				}
				break;
			case -100:
				Main_BottomMenuFragment4.showToast(fragment, "获取最新版本信息失败!");
				break;
			case 96:
				fragment.dialog.dismiss();
				Main_BottomMenuFragment4.showToast(fragment, "清除成功!");
				break;
			// 185 and -185 set the checkbox, which in turn fires the fragment's check listener if
			// one is attached.
			case 185:
				fragment.pushCheckBox.setChecked(true);
				if (JPushInterface.isPushStopped(fragment.getActivity().getApplicationContext())) {
					JPushInterface.resumePush(fragment.getActivity().getApplicationContext());
				}
				break;
			case -185:
				fragment.pushCheckBox.setChecked(false);
				JPushInterface.stopPush(fragment.getActivity().getApplicationContext());
				break;
			default:
				break;
		}

		// Every message, handled or not, is passed on to the base Handler.
		super.handleMessage(msg);
	}
}
