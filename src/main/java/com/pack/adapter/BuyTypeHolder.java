/*
 * Caches the views of one selectable code row so BuyTypeAdapter can rebind a recycled row without
 * repeated lookups.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BuyTypeHolder {
	
	ImageView typeIcon;
	ImageView checkIcon;
	LinearLayout container;
	TextView nameText;
	TextView cardNumberText;
	final BuyTypeAdapter owner;
	BuyTypeHolder(BuyTypeAdapter buytypeadapter){
		this.owner=buytypeadapter;
	}

}
