/*
 * Caches the views of one HsbExciseAdapter row, including the picture grid and its empty-state
 * layout.
 */
package com.pack.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HsbExciseViewHolder {
	final HsbExciseAdapter owner;
	LinearLayout layout;
	LinearLayout noMessage;
    TextView timeMessage;
    GridView picGrid;
    TextView orderNum;
    protected HsbExciseViewHolder(HsbExciseAdapter that) {
	       this.owner = that;
	   }
}
