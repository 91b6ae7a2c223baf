/*
 * Opens the zero-shopping details screen for a tapped item in the first goods grid, passing its ID
 * as "UID". The position indexes bannerData.getOldGoods(), the list that grid's adapter is built
 * from.
 */
package com.pack.ths.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Details;

class ZeroShoppingItemClickListener implements AdapterView.OnItemClickListener {
	final BottomMenuHandler handler;

	ZeroShoppingItemClickListener(BottomMenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		handler.fragment.intent = new Intent(handler.fragment.context, Activity_ZeroShopping_Details.class);
		handler.fragment.intent.putExtra("UID", handler.fragment.bannerData.getOldGoods().get(position).getId());

		handler.fragment.startActivity(handler.fragment.intent);
	}

}
