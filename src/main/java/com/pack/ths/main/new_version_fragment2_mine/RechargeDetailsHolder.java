/*
 * Caches the views of one recharge order row so the adapter can rebind a recycled row without
 * looking its views up again; it also keeps the owning activity.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RechargeDetailsHolder {
	Button payButton;
	TextView orderNum;
	TextView orderDate;
	TextView payType;
	TextView cardName;
	TextView cardNo;
	TextView total;
	TextView status;
	ImageView pic;
	Button cancelButton;
	LinearLayout buttonGroup;
	final NewRechargeDetailsActivity activity;
	
	RechargeDetailsHolder(NewRechargeDetailsActivity activity) {
		this.activity = activity;
	}
}
