/*
 * Caches one gas-station row's picture, text views and table row, along with the adapter that
 * created it.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

final class GasViewHolder {
	final GasListAdapter adapter;

	GasViewHolder(GasListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView picture;
	TextView priceView;
	TextView nameView;
	TextView addressView;
	TableRow rowLayout;
}
