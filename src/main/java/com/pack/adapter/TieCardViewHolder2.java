/*
 * Keeps the name, status, icon and check views and the row layout of one TieCardAdapter2 row, with
 * that adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TieCardViewHolder2 {
	TextView cardName;
	TextView bindState;
	ImageView icon;
	ImageView checkBox;
	LinearLayout layout;
	final TieCardAdapter2 adapter;

	TieCardViewHolder2(TieCardAdapter2 tiecardadapter2)
    {
        super();
        adapter = tiecardadapter2;
    }
}
