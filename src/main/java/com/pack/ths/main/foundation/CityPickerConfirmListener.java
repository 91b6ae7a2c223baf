/*
 * Handles the confirm button of the province, city and area popup. It closes the popup, shows the
 * picked city text and copies the three picked levels into the activity's user info.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.widget.TextView;

/**
 * 省市区选择器的确定按钮监听器
 * 
 */

class CityPickerConfirmListener implements View.OnClickListener {

	final PerfectInfomationActivity activity;
	final TextView cityView;

	CityPickerConfirmListener(PerfectInfomationActivity activity, TextView view) {
		this.activity = activity;
		cityView = view;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
		// The label gets the picker's combined city string, while the user info keeps each level
		// in its own field.
		cityView.setText(activity.cityPicker.getCity_string());
		activity.userInfo.setProvince(activity.cityPicker.getProvincePickerContent());
		activity.userInfo.setCity(activity.cityPicker.getCityPickerContent());
		activity.userInfo.setArea(activity.cityPicker.getCounyPickerContent());
	}
}
