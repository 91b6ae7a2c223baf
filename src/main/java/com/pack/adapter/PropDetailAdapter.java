/*
 * Keeps PropAdapter's layout, holder and name binding and replaces only show, so the three
 * remaining views get detail-list fields.
 */
package com.pack.adapter;

import android.app.Activity;
import android.os.Handler;

import com.pack.model.ItemDetail2;

import java.util.ArrayList;

/**
 * 道具明细列表：道具名、获得时间、获得方式和使用状态。
 */
public class PropDetailAdapter extends PropAdapter {

	public PropDetailAdapter(Activity context, Handler handler, ArrayList<ItemDetail2> items) {
		super(context, handler, items);
	}

	// 明细任务把道具名存在 imageUrl，时间在 title，状态在 subtitle，获得方式在 url
	@Override
	protected void show(ItemDetail2 prop) {
		holder.info.setText(prop.getTitle());
		holder.count.setText("获得方式:" + prop.getUrl());
		holder.state.setText(prop.getSubtitle());
	}
}
