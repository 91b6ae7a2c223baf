/*
 * Adapter base that serves items from a caller-owned list; getView fetches a ViewHolder for the
 * row and hands it, with the item, to the subclass's convert. The list is held by reference, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.pack.tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 子类只需在 convert 中绑定每一项的数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	protected List<T> items;
	protected final int itemLayoutId;

	public BaseListAdapter(Context context, List<T> items, int itemLayoutId) {
		this.context = context;
		this.items = items;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// A position outside the list makes List.get throw IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);
}
