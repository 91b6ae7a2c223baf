/*
 * When a popup closes, sets the activity window's alpha back to 1.0, undoing the 0.3 dimming that
 * PopupShowListener applies when it opens the folder popup.
 */
package com.pack.ths.main.foundation;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出消失后调整Window透明度
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final ChoosePICActivity activity;

	PopupDismissListener(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// 恢复背景透明度
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}
