/*
 * Binds ItemDetail2 records to prop rows. getView inflates or reuses a row, sets the name, and
 * hands the other fields to show. Subclasses override show to read different fields into the same
 * four text views.
 */
package com.pack.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pack.model.ItemDetail2;
import com.pack.ths.main.R;

import java.util.ArrayList;

/**
 * 我的道具列表：道具名、说明、未使用和已使用数量。
 */
public class PropAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ItemDetail2> items;
	/**
	 * Shared between getView and show, and reassigned on every bind.
	 */
	PropHolder holder;

	public PropAdapter(Activity context, Handler handler, ArrayList<ItemDetail2> items) {
		this.items = items;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_version_myprop_listview, null);
			holder = new PropHolder();
			holder.name = (TextView) convertView.findViewById(R.id.Item_MyProp_TextView_Name);
			holder.info = (TextView) convertView.findViewById(R.id.Item_MyProp_TextView_Info);
			holder.count = (TextView) convertView.findViewById(R.id.Item_MyProp_TextView_Count);
			holder.state = (TextView) convertView.findViewById(R.id.Item_MyProp_TextView_State);
			convertView.setTag(holder);
		} else {
			holder = (PropHolder) convertView.getTag();
		}
		ItemDetail2 prop = items.get(position);
		// The name always comes from imageUrl here, so subclasses inherit it and only change the
		// other three views.
		holder.name.setText(prop.getImageUrl());
		// Order matters: holder must be assigned before show runs, since show takes no view
		// argument.
		show(prop);
		return convertView;
	}

	// 道具列表任务把道具名存在 imageUrl，拥有数存在 tag，已用数存在 summary
	protected void show(ItemDetail2 prop) {
		holder.info.setText(prop.getDetail());
		holder.count.setText("未使用:" + prop.getTag());
		holder.state.setText("已使用:" + prop.getSummary());
	}
}
