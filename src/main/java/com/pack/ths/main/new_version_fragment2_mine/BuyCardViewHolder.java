/*
 * Caches the child views of one order row. BuyCardAdapter.getView fills it when it inflates a row,
 * stores it as the row's tag and reads it back on reuse, so the lookups run once per inflated row.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BuyCardViewHolder
{
    final NewBuyCardDetailsActivity activity;
    ImageView picView;
    TextView cardNameView;
    TextView orderNumView;
    TextView verCodeView;
    TextView orderDateView;
    TextView getTypeView;
    TextView getAddressView;
    TextView totalView;
    Button payButton;
    Button cancelButton;
    LinearLayout buttonGroup;

    BuyCardViewHolder(NewBuyCardDetailsActivity activity)
    {
        this.activity = activity;
    }
}
