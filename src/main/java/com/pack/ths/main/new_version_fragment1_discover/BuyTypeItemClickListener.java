/*
 * Makes the payment-type list behave like a radio group. Tapping a row moves the checked image
 * from the previously selected row to the tapped one and records the new position in the
 * activity's selectedPosition.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pack.ths.main.R;

class BuyTypeItemClickListener implements AdapterView.OnItemClickListener {

	final SpendPhoneHandler handler;

	BuyTypeItemClickListener(SpendPhoneHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the row that is already selected leaves both images unchanged.
		if (position != handler.activity.selectedPosition) {
			ImageView old = (ImageView) parent.getChildAt(handler.activity.selectedPosition)
					.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
			ImageView cur = (ImageView) view
					.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);

			old.setImageResource(R.drawable.image_login_checkbox_un);
			cur.setImageResource(R.drawable.image_login_checkbox_se);
			handler.activity.selectedPosition = position;
		}
	}
}
