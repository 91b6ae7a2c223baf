/*
 * Checks the invite code typed into the dialog and, if it is present, closes the dialog, shows
 * loading and sends the code to the server with the stored user code and key.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.pack.tool.customViews.ToastUtil;

class InviteConfirmListener implements View.OnClickListener
{
	final Main_BottomMenuFragment3 fragment;
	final EditText inputText;
	final AlertDialog dialog;
	
	InviteConfirmListener(Main_BottomMenuFragment3 fragment, EditText inputText, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.inputText = inputText;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		String inviteCodeT = inputText.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty. In that case a toast
		// is shown and the dialog stays open.
		if (null == inviteCodeT || "".equals(inviteCodeT))
		{
			ToastUtil.showToast(fragment.getActivity(),"请填写被邀请码");
		} else
		{
			dialog.dismiss();
			fragment.showLoading();
			// The reply is posted to the fragment's handler, which must later dismiss the loading
			// shown just above.
			fragment.apiClient.fetchRegion(fragment.handler, fragment.prefs.getUserValue(fragment.getActivity(), "UserCode"),
										   fragment.prefs.getUserValue(fragment.getActivity(), "MacKey"), inviteCodeT);
		}
	}
}
