/*
 * Confirms the withdrawal password. A non-empty entry is MD5-hashed into noticeText and sent to
 * the network client together with the voucher count, card type, entered amount and the stored
 * MacKey and UserCode; the reply goes to resultHandler.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pack.tool.Md5Utils;

class PasswordConfirmListener implements View.OnClickListener {

	final Newdiscover_CashDetailsActivity activity;
	final EditText text;
	final Dialog dialog;

	PasswordConfirmListener(final Newdiscover_CashDetailsActivity activity,
			final EditText text, final Dialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// An empty entry only shows a toast and leaves the dialog open for another try.
		if (!"".equals(text.getText().toString())) {

			activity.noticeText = Md5Utils.md5(text.getText()
					.toString());
			String roomPrice = activity.propNumberInput.getText().toString();
			activity.showLoading();
			activity.networkClient.fetchGroup(activity.resultHandler,
					activity.noticeText, activity.propCount,
					activity.cardType, roomPrice,
					activity.sharedPrefs.getUserValue(activity, "MacKey"),
					activity.sharedPrefs.getUserValue(activity, "UserCode"));
			dialog.dismiss();
		} else {
			activity.showToast("请输入密码!");
		}
	}

}
