/*
 * Passes the face-value items and the item_spphone_value layout to BaseListAdapter. convert sets
 * each cell's height from the screen height and its text to goodsName followed by 元.
 */
package com.pack.adapter;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.OrderItem2;
import com.pack.ths.main.R;
import com.pack.tool.BaseListAdapter;
import com.pack.tool.ViewHolder;

import java.util.List;

/**
 * 话费充值的面值网格：每格显示一个面值，选中效果由页面的点击监听设置。
 */
public class ValueGridAdapter extends BaseListAdapter<OrderItem2> {
	private int screenHeight = 0;

	public ValueGridAdapter(Activity context, List<OrderItem2> items, int screenWidth, int screenHeight) {
		super(context, items, R.layout.item_spphone_value);
		this.screenHeight = screenHeight;
	}

	@Override
	public void convert(ViewHolder holder, OrderItem2 item) {
		TextView value = (TextView) holder.findView(R.id.Item_SSPhone_TextView_Values);
		// 页面按每行屏幕高度的13%设置网格高度，其中1%是行间距
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) value.getLayoutParams();
		// A 1920-pixel-high screen gives 230 (230.4 truncated); the cast needs a LinearLayout
		// parent.
		params.height = (int) (screenHeight * 0.12);
		value.setLayoutParams(params);
		value.setText(item.getGoodsName() + "元");
	}
}
