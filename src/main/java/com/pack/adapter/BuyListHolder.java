/*
 * Caches the views of one order row so BuyListAdapter can refill a recycled row without looking
 * them up again.
 */
package com.pack.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class BuyListHolder {
	
	TextView numberText;
	TextView typeText;
	TextView timeText;
	TextView dateText;
	LinearLayout container;
	final BuyListAdapter owner;
	BuyListHolder(BuyListAdapter buylistadapter){
		this.owner=buylistadapter;
	}
}
