/*
 * A plain holder of the five row views, filled once per inflated row and read back from the tag on
 * reuse.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品行的控件（GridRowAdapter、MixedPayAdapter 共用），作为行视图的 tag 保存。
 */
final class GoodsRowHolder {
	LinearLayout layout;
	ImageView image;
	TextView name;
	TextView price;
	TextView oldPrice;
}
