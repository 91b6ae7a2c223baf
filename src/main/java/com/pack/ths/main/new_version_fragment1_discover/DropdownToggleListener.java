/*
 * Toggles the title dropdown on the prop detail screen: a click closes the popup if it is showing,
 * and otherwise asks the activity to show it.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pack.ths.main.R;

class DropdownToggleListener implements android.view.View.OnClickListener {
	final New_MyPropDetail_Activity activity;
	
	DropdownToggleListener(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The null check also sends a popup that the filter listeners have cleared to null on to
		// showPopup.
		if ((activity.popupWindow != null) && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_arrow_down);
			// setCompoundDrawables needs bounds, so they are set to the arrow's minimum size
			// first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			activity.titlte.setCompoundDrawables(null, null, drawable, null);
		} else {
			activity.showPopup();
		}
	}
}
