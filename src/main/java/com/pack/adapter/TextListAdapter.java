/*
 * Passes the items and the item_hlistview_text layout to BaseListAdapter. In convert, it sets each
 * cell's text to the item's class name and its width from the screen width.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.CouponItem;
import com.pack.ths.main.R;
import com.pack.tool.BaseListAdapter;
import com.pack.tool.ViewHolder;

import java.util.ArrayList;

/**
 * 横向分类标签栏：每格显示一个分类名，点击由页面的列表监听处理。
 */
public class TextListAdapter extends BaseListAdapter<CouponItem> {
	private int screenWidth = 0;

	public TextListAdapter(Context context, Handler handler, ArrayList<CouponItem> items, int screenWidth, int screenHeight) {
		super(context, items, R.layout.item_hlistview_text);
		this.screenWidth = screenWidth;
	}

	@Override
	public void convert(ViewHolder holder, CouponItem item) {
		TextView name = (TextView) holder.findView(R.id.item_TextView_Name);
		// 每格宽为屏幕宽度的1/5
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
		// This is integer division: a 1080-pixel screen gives 216, so five cells span the row.
		params.width = screenWidth / 5;
		name.setLayoutParams(params);
		name.setText(item.getClassName());
	}
}
