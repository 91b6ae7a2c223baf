/*
 * On click, shows dirPopup as a drop-down anchored at bottomLayout with zero offsets and the
 * folder animation. It then dims the whole window to 0.3 alpha, which PopupDismissListener sets
 * back to 1.0.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.view.WindowManager;

import com.pack.ths.main.R;

class PopupShowListener implements View.OnClickListener {

	final ChoosePICActivity activity;

	PopupShowListener(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
		activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);

		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = .3f;
		activity.getWindow().setAttributes(lp);
	}
}
