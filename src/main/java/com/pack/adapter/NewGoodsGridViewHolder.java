/*
 * Caches the single picture view of one grid cell for NewGoodsGridAdapter.
 */
package com.pack.adapter;

import android.widget.ImageView;

public class NewGoodsGridViewHolder {
	   ImageView goodsPic;
	final NewGoodsGridAdapter owner;
	
	   protected NewGoodsGridViewHolder(NewGoodsGridAdapter that) {
	       this.owner = that;
	   }
}
