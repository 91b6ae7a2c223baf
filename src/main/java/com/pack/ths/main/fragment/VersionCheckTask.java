/*
 * Fetches the server's version document and puts its version, download address and content text
 * into fields shared with the fragment. It then posts 100 to the fragment's handler on success, or
 * -100 when fetching or parsing fails.
 */
package com.pack.ths.main.fragment;

import android.os.Message;
import android.util.Log;

import com.pack.net.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask implements Runnable 
{
	final Main_BottomMenuFragment4 fragment;
	
	VersionCheckTask(Main_BottomMenuFragment4 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() 
	{
		fragment.macKey = HttpHelper.fetchText(fragment.versionUrl);
		// fetchText signals failure by returning the literal "Error", which is checked before any
		// parsing.
		if (!"Error".equals(fragment.macKey)) 
		{
			try {
				JSONObject lockscreenModeJsonObject = new JSONObject(fragment.macKey);
				// These static fields are read by VersionUpdateHandler when it handles message
				// 100, so they must be set before that message is sent.
				Main_BottomMenuFragment4.loginCode = lockscreenModeJsonObject.getString("version");
				Main_BottomMenuFragment4.loginKey = lockscreenModeJsonObject.getString("updownaddress");
				fragment.userCode = lockscreenModeJsonObject.getString("content");
				Log.i("", "服务器端APP版本号:" + Main_BottomMenuFragment4.loginCode);
				Log.i("", "服务器端APP更新地址:" + Main_BottomMenuFragment4.loginKey);
			} catch (JSONException e) 
			{
				Log.i("", "Json串转换失败!");
				Message message = new Message();
				message.what = -100;
				fragment.handler.sendMessage(message);
				e.printStackTrace();
				// return keeps the success message 100 from also being sent after a parse failure.
				return;
			}

			Message message = new Message();
			message.what = 100;
			fragment.handler.sendMessage(message);

		} else {
			Message message = new Message();
			message.what = -100;
			fragment.handler.sendMessage(message);
		}
	}
}
