/*
 * The six TextViews of one recharge-record row, filled once on inflation and reused through the
 * tag.
 */
package com.pack.adapter;

import android.widget.TextView;

/**
 * 话费充值记录一行的控件，作为行视图的 tag 保存。
 */
final class SpOrderHolder {
	TextView goodsName;
	TextView orderNum;
	TextView phoneNum;
	TextView price;
	TextView time;
	TextView state;
}
