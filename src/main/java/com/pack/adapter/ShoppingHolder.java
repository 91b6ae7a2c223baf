/*
 * Caches one shop row's views: container, message area, image, name, both price texts and the
 * price row, plus the owning adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 *	购物视图
 **/
final class ShoppingHolder {
	final ShoppingAdapter adapter;
	LinearLayout layout;
	LinearLayout messageLayout;
	ImageView image;
	TextView name;
	TextView originalPrice;
	TextView stickPrice;
	TableRow priceRow; 
	
	ShoppingHolder(ShoppingAdapter mAdapter){
		this.adapter = mAdapter;
	}
}
