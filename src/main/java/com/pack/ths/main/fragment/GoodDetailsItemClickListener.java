/*
 * Opens the goods-details screen for a tapped item in the second goods grid, passing the item's ID
 * as "UID". The position indexes bannerData.getNewGoods(), the same list that grid's adapter is
 * built from.
 */
package com.pack.ths.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shoppingmall.Activity_GetTheRight_GoodDetails;

class GoodDetailsItemClickListener implements AdapterView.OnItemClickListener {

	final BottomMenuHandler handler;

	GoodDetailsItemClickListener(BottomMenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		handler.fragment.intent = new Intent(handler.fragment.context, Activity_GetTheRight_GoodDetails.class);
		handler.fragment.intent.putExtra("UID", handler.fragment.bannerData.getNewGoods().get(position).getId());

		handler.fragment.startActivity(handler.fragment.intent);
	}

}
