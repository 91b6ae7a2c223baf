/*
 * Holds the name, price, date, picture and button-group views of one row tied to a
 * New_MainTransDetails_Activity, in the same view-holder shape as BuyCardViewHolder.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TransDetailsHolder
{
    final New_MainTransDetails_Activity activity;
    TextView nameView;
    TextView priceView;
    TextView dateView;
    ImageView picView;
    LinearLayout buttonGroup;

    TransDetailsHolder(New_MainTransDetails_Activity activity)
    {
        this.activity = activity;
    }
}
