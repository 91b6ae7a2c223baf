/*
 * Keeps a single choice among purchase-type rows by swapping each row's radio image between
 * checked and unchecked. The chosen position is stored in the activity's selectedIndex.
 */
package com.pack.ths.main.coupon;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pack.ths.main.R;

class BuyTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ButTypesHandler host;

    BuyTypeItemClickListener(ButTypesHandler handler) {
        this.host = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        // Tapping the row that is already chosen changes nothing.
        if (position != this.host.activity.selectedIndex) {
            // getChildAt counts only visible rows, so the stored index is shifted by the first
            // visible position. For example, selected 5 with row 3 at the top gives child 2, and a
            // row scrolled off screen gives null.
            View selectedView = view.getChildAt(this.host.activity.selectedIndex - view.getFirstVisiblePosition());
            if (selectedView != null) {
                ((ImageView) selectedView.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView)).setImageResource(R.drawable.image_login_checkbox_un);
            }
            ((ImageView) itemView.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView)).setImageResource(R.drawable.image_login_checkbox_se);
            this.host.activity.selectedIndex = position;
        }
    }
}
