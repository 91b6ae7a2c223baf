/*
 * Holds the single image view of one thumbnail row, plus its adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;

class RankDetailHolder {
	final RankDetailAdapter adapter;
	ImageView image;
	
	  RankDetailHolder(RankDetailAdapter adapter) {
		  this.adapter = adapter;
		 }
}
