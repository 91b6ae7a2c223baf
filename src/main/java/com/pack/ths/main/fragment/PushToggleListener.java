/*
 * Keeps the saved "isGetJPushMessage" preference and the JPush service state in step with a
 * checkbox. Turning it on saves true and resumes push if it is stopped. Turning it off saves false
 * and stops push.
 */
package com.pack.ths.main.fragment;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Main_BottomMenuFragment4 fragment;
	
	PushToggleListener(Main_BottomMenuFragment4 fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			SharedPreferences.Editor editor = fragment.prefs.edit();
			editor.putBoolean("isGetJPushMessage", true);
			// commit writes synchronously, so the saved choice is in place before the push state
			// changes.
			editor.commit();
			// resumePush is called only when push is stopped, so checking an already active box
			// leaves the service as it is.
			if (JPushInterface.isPushStopped(fragment.getActivity().getApplicationContext())) {
				JPushInterface.resumePush(fragment.getActivity().getApplicationContext());
			}
		} else {

			SharedPreferences.Editor editor = fragment.prefs.edit();
			editor.putBoolean("isGetJPushMessage", false);
			editor.commit();
			JPushInterface.stopPush(fragment.getActivity().getApplicationContext());
		}

	}

}
