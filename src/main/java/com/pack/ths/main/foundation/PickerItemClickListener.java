/*
 * Handles a tap in a single-choice popup list. The chosen string is shown in the target text view
 * and stored on the user-info field picked by the popup title held in pickerType; then the popup
 * closes.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单选选择器的item点击
 * 
 */

class PickerItemClickListener implements AdapterView.OnItemClickListener {

	final PerfectInfomationActivity activity;
	final TextView textView;
	/**
	 * Raw list whose items are cast to CharSequence and String, so every item must be a String.
	 */
	final ArrayList options;
	final String pickerType;//弹出框的类型

	PickerItemClickListener(PerfectInfomationActivity activity, TextView text,
			ArrayList list, String type) {
		this.activity = activity;
		textView = text;
		options = list;
		pickerType=type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		textView.setText((CharSequence) options.get(position));

		switch (pickerType) {
		case "选择性别":
			activity.userInfo.setSex((String)options.get(position));
			break;
			
		case "情感状态":
			activity.userInfo.setEmotionalState((String)options.get(position));
			break;
			
		case "月收入":
			activity.userInfo.setMonthIncome((String)options.get(position));
			break;

		// Any other title only updates the text view.
		default:
			break;
		}

		activity.popupWindow.dismiss();

	}
}
