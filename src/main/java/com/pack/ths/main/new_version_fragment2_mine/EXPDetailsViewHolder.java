/*
 * Holds the child views of one inflated detail row, so the adapter can rebind a recycled row
 * without searching its view tree again.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class EXPDetailsViewHolder {
    final New_MainEXPDetails_Activity activity;
    LinearLayout layout;
    /**
     * These are filled once, right after the row is inflated, then only read.
     */
    TextView descriptionView, numberView, dateView;
    ImageView statusImage;
    
    EXPDetailsViewHolder(New_MainEXPDetails_Activity explain_Activity) {
        activity = explain_Activity;
    }
}
