package com.pack.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.OrderItem2;
import com.pack.ths.main.R;

import java.util.List;

/**
 * 话费充值的面值网格：每格显示一个面值，选中效果由页面的点击监听设置。
 */
public class ValueGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderItem2> items;
	private int screenHeight = 0;

	public ValueGridAdapter(Activity context, List<OrderItem2> items, int screenWidth, int screenHeight) {
		this.items = items;
		this.screenHeight = screenHeight;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView value;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spphone_value, null);
			value = (TextView) convertView.findViewById(R.id.Item_SSPhone_TextView_Values);
			convertView.setTag(value);
		} else {
			value = (TextView) convertView.getTag();
		}
		// 页面按每行屏幕高度的13%设置网格高度，其中1%是行间距
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) value.getLayoutParams();
		params.height = (int) (screenHeight * 0.12);
		value.setLayoutParams(params);
		value.setText(items.get(position).getGoodsName() + "元");
		return convertView;
	}
}
