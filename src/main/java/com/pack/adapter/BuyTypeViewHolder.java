/*
 * Caches the views of one BuyTypeAdapter2 row, stored as the row's tag.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BuyTypeViewHolder {
	LinearLayout layout;
	ImageView cardIcon;
	ImageView radioIcon;
	TextView nameText;
	TextView cardNumberText;
}
