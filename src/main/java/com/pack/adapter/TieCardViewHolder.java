/*
 * Caches one TieCardAdapter row's name, binding status, icon, selection marker and layout views,
 * so recycled rows skip the lookups.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TieCardViewHolder {
	final TieCardAdapter owner;
	   TextView cardName;
	   ImageView radioButton;
	   ImageView picture;
	   LinearLayout layout;
	   TextView isTie;
	   TieCardViewHolder(TieCardAdapter that) {
	       this.owner = that;
	   }
}
