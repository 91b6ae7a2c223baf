/*
 * Groups the views of one card row with a back reference to the BuyCardAdapter passed to its
 * constructor; it holds data only and does no work.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardViewHolder {
	protected CardViewHolder(BuyCardAdapter that) {
		this.owner = that;
	}
	final BuyCardAdapter owner;
		   ImageView cardPic;
		   LinearLayout cardLayout;
           TextView cardNum;
           TextView cardStock;
           TextView cardName;
           TextView cardFee;
           TextView cardType;
           TextView cardChipNum;
           LinearLayout radioLayout;
}
