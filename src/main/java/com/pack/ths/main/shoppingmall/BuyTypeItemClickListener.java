/*
 * Keeps a single checked row in the reservation list by swapping check icons between the old and
 * tapped rows and storing the tapped position in selectedIndex, where a negative value means
 * nothing is chosen yet. Tapping the row that is already checked changes nothing.
 */
package com.pack.ths.main.shoppingmall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pack.ths.main.R;

class BuyTypeItemClickListener implements AdapterView.OnItemClickListener {
	final Activity_ZeroShopping_BuyType activity;

	BuyTypeItemClickListener(Activity_ZeroShopping_BuyType activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 当之前不为null时，position与selectedIndex相同时不进行改变
		if (position != activity.selectedIndex && activity.selectedIndex >= 0) {
			// getChildAt counts only visible children, so the list position is shifted by the
			// first visible position; a row scrolled off screen gives null and only the new icon
			// is set.
			View oldView = parent.getChildAt(activity.selectedIndex
					- parent.getFirstVisiblePosition());
			ImageView oldIV = oldView == null ? null : (ImageView) oldView
					.findViewById(R.id.item_reserve_ImageView_Checked);
			ImageView newIV = (ImageView) view
					.findViewById(R.id.item_reserve_ImageView_Checked);

			if (oldIV != null) {
				oldIV.setImageResource(R.drawable.image_login_checkbox_un);
			}
			newIV.setImageResource(R.drawable.image_login_checkbox_se);
			activity.selectedIndex = position;
		}
		// 第一次打开时赋值
		if (activity.selectedIndex < 0) {
			ImageView newIV = (ImageView) view
					.findViewById(R.id.item_reserve_ImageView_Checked);
			newIV.setImageResource(R.drawable.image_login_checkbox_se);
			activity.selectedIndex = position;
		}
	}

}
