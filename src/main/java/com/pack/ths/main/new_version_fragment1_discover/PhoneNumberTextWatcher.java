/*
 * Formats a phone number field into 3-4-4 groups as it is typed. Once it holds 13 or more
 * characters, it stores the bare digits on rechargeTarget via setDiscount and starts a profile
 * lookup. Shorter input greys out the submit button.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pack.ths.main.R;

class PhoneNumberTextWatcher implements TextWatcher {
	final SpendPrepaidPhoneMainActivity activity;
	private String separator;
	private EditText editText;
	
	public PhoneNumberTextWatcher(SpendPrepaidPhoneMainActivity activity, EditText editText) {
		this.activity = activity;
		separator = " ";
		this.editText = editText;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	};

	// 按3-4-4的格式在号码中插入空格
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int startLength = 3;
		// Existing spaces are removed first, so re-formatting works the same for typed, deleted or
		// pasted input. For example, "12345678901" becomes "123 ", then "123 4567 ", then "123
		// 4567 8901". "1234567" becomes "123 4567" with no trailing space, and three or fewer
		// digits stay ungrouped.
		String currentText = s.toString().replace(" ", "");
		String afterText;
		if (startLength < currentText.length()) {
			afterText = currentText.substring(0, startLength) + separator;
		} else {
			startLength = 0;
			afterText = "";
		}
		if (startLength + 4 < currentText.length()) {
			afterText = afterText
					+ currentText.substring(startLength, startLength + 4)
					+ separator;
			startLength += 4;
		}
		afterText = afterText
				+ currentText.substring(startLength, currentText.length());
		// setText re-enters this watcher; the second pass sees already formatted text and stops,
		// and the caret goes to the end.
		if (!afterText.equals(s.toString())) {
			editText.setText(afterText);
			editText.setSelection(afterText.length());
		}
	}

	// 输入完成的操作
	@Override
	public void afterTextChanged(Editable s) {
		// 13 characters is 11 digits plus the two inserted spaces.
		if (s.length() < 13) {
			activity.submitButton.setBackgroundResource(R.drawable.border_bglightgray);
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.Color_Black_50));
		}
		/**
		 * 13位完整手机号
		 */
		else {
			// 依据RechargeTarget的PhoneNumber，获取手机类型等
			activity.rechargeTarget.setDiscount(s.toString().replace(" ", ""));
			if (activity.rechargeTarget.getDiscount().equals(
					activity.preferences.getUserValue(activity, "UserPhone"))) {
				activity.rechargeTarget.setRemark("绑定帐号");
			}
			activity.nameView.setText(activity.rechargeTarget.getRemark());
			
			// The remark is reset here, after the display text is taken, so the earlier
			// bound-account label only reaches that text.
			activity.rechargeTarget.setRemark("");
			activity.showLoading();
			activity.rechargeRequester.loadProfileInfo(activity.handler,
					activity.preferences.getUserValue(activity, "UserCode"), activity.rechargeTarget,
					activity.rechargeTarget.getDiscount(), 
					activity.preferences.getUserValue(activity, "MacKey"));
		}
	}
	
}
