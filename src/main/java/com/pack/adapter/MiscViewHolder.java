/*
 * Groups the icon, title, subtitle and time views and the layout of one row with the
 * ProductListAdapter passed to its constructor.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MiscViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    LinearLayout layout;

    final ProductListAdapter outer;

    MiscViewHolder(ProductListAdapter productlistadapter) {
        super();
        outer = productlistadapter;
    }
}
