package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.CouponItem;
import com.pack.ths.main.R;

import java.util.ArrayList;

/**
 * 横向分类标签栏：每格显示一个分类名，点击由页面的列表监听处理。
 */
public class TextListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CouponItem> items;
	private int screenWidth = 0;

	public TextListAdapter(Context context, Handler handler, ArrayList<CouponItem> items, int screenWidth, int screenHeight) {
		this.items = items;
		this.screenWidth = screenWidth;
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
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hlistview_text, null);
			name = (TextView) convertView.findViewById(R.id.item_TextView_Name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// 每格宽为屏幕宽度的1/5
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
		params.width = screenWidth / 5;
		name.setLayoutParams(params);
		name.setText(items.get(position).getClassName());
		return convertView;
	}
}
