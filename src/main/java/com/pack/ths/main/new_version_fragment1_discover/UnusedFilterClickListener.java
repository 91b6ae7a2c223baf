/*
 * Popup item for the unused filter. It sets the title and posts -168, so the handler sets count to
 * "0", clears the items and reloads. If the popup is showing, it closes it, restores the down
 * arrow and clears the popup reference, so the next toggle click goes to showPopup.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import com.pack.ths.main.R;

class UnusedFilterClickListener implements android.view.View.OnClickListener {
	final New_MyPropDetail_Activity activity;
	
	UnusedFilterClickListener(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//点击未使用
		activity.titlte.setText("未使用");
		Message msg = new Message();
		msg.what = -168;
		activity.handler.sendMessage(msg);
		if ((activity.popupWindow != null) && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			activity.titlte.setCompoundDrawables(null, null, drawable, null);
			activity.popupWindow = null;
		}
	}
}
