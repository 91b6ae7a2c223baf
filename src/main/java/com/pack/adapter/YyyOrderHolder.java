/*
 * Caches one order row's picture, name, win time, validity and status views, its resized container
 * and the owning adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class YyyOrderHolder
{		
	final YyyOrderAdapter owner;
	
	ImageView image;//图像
	TextView goodsName;//商品名称(合适币另外展示)
	TextView yyyDate;//中奖日期
	TextView validDate;//有效期
	TextView status;//领取状态
	
	LinearLayout container;
	YyyOrderHolder(YyyOrderAdapter adapter){this.owner=adapter;}
}
