/*
 * Opens the mixed-payment details screen for a tapped item in the third goods grid, passing its ID
 * as "UID". The position indexes bannerData.getDoorSaleGoods(), the list behind that grid's
 * adapter.
 */
package com.pack.ths.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shoppingmall.HSBMixedPaymentDetailsActivity;

class MixedPaymentItemClickListener implements AdapterView.OnItemClickListener {
	final BottomMenuHandler handler;

	MixedPaymentItemClickListener(BottomMenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		handler.fragment.intent = new Intent(handler.fragment.context, HSBMixedPaymentDetailsActivity.class);

		handler.fragment.intent.putExtra("UID", handler.fragment.bannerData.getDoorSaleGoods().get(position).getId());

		handler.fragment.startActivity(handler.fragment.intent);
	}

}
