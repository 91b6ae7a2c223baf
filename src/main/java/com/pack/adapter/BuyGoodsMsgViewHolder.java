/*
 * Holds the child views of one order-message row plus the BuyGoodsMsgAdapter passed in, so getView
 * can refill a recycled row without repeating findViewById lookups.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BuyGoodsMsgViewHolder {
	final BuyGoodsMsgAdapter owner;
	LinearLayout layout;
    TextView timeMessage;
	TextView isSuccess;
    ImageView goodsPic;
    TextView orderNum;
    TextView orderType;
    TextView goodsName;
    TextView singlePrice;
    TextView buyNums;
    TextView totalPrice;
    TextView buyTime;
    protected BuyGoodsMsgViewHolder(BuyGoodsMsgAdapter that) {
	       this.owner = that;
	   }
}
