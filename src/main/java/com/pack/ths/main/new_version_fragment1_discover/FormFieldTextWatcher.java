/*
 * Normalises one form field as the user types and copies its value into the activity's
 * requestHelper. The mode picks the rewrite done in onTextChanged. afterTextChanged then stores
 * the field by fieldName and, in mode 4, sets agreeTerms from the flag that the preceding
 * onTextChanged computed.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FormFieldTextWatcher implements TextWatcher{
	final NewDiscover_BuyCard_BuyActivity activity;
	private EditText editText;
	private int mode;
	private String fieldName;
	/**
	 * Holds the result of matchesEmpty for mode 4; it stays false until the first text change.
	 */
	private boolean valid;

	public FormFieldTextWatcher(NewDiscover_BuyCard_BuyActivity activity, EditText editText,
			int mode, String fieldName) {
		super();
		this.activity = activity;
		this.editText = editText;
		this.mode = mode;
		this.fieldName = fieldName;
		valid = false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String currentText = editText.getText().toString();
		String formattedText = "";

		// Mode 0 strips with trimAll and upper-cases, 1 uses trimSpaces and 2 uses trimAll. Modes
		// 3 and 4, and any other value, keep the text as typed.
		switch (mode) {
		case 0:
			formattedText = NewDiscover_BuyCard_BuyActivity.trimAll(currentText).toUpperCase();
			break;
		case 1:
			formattedText = NewDiscover_BuyCard_BuyActivity.trimSpaces(currentText);
			break;
		case 2:
			formattedText = NewDiscover_BuyCard_BuyActivity.trimAll(currentText);
			break;
		case 3:
			formattedText = currentText;
			break;
		case 4:
			formattedText = currentText;
			valid = NewDiscover_BuyCard_BuyActivity.matchesEmpty(currentText);
			break;
		default:
			formattedText = currentText;
			break;
		}

		// Writing back only when the text changed stops the recursion. setText fires this watcher
		// again, the second pass finds the text already formatted, and the caret is moved to the
		// end.
		if (!currentText.equals(formattedText)) {
			editText.setText(formattedText);
			editText.setSelection(formattedText.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 赋值
		if (mode == 4) {
			activity.agreeTerms = valid;
		}

		// Field names not listed here store nothing.
		switch (fieldName) {
		case "editText_AirCard_Message_PhoneNum":
			activity.requestHelper.setPhoneNum(editText.getText().toString());
			break;
		case "editText_AirCard_Message_UName":
			activity.requestHelper.setUserName(editText.getText().toString());
			break;
		case "editText_AirCard_Message_UIDNum":
			activity.requestHelper.setIdNum(editText.getText().toString());
			break;
		case "editText_AirCard_Message_CarNum":
			activity.requestHelper.setCarNum(editText.getText().toString());
			break;
		case "editText_AirCard_address":
			activity.requestHelper.setAddress(editText.getText().toString());
			break;
		case "editText_AirCard_Message_UREPSW":
			activity.requestHelper.setRepeatPassword(editText.getText().toString());
			break;
		case "editText_AirCard_Message_UPSW":
			activity.requestHelper.setPassword(editText.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
}
