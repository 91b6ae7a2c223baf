/*
 * Category tab click handler for HSBMixedPaymentMainActivity, which it reaches through
 * MainHandler2. It restores the previous tab's normal text color and colors the tapped item's name
 * with Color_NewRed. It then stores that item's uid as selectedType and reloads the list from
 * index 0 with the loading view shown.
 */
package com.pack.ths.main.shoppingmall;

import android.view.View;
import android.widget.TextView;

import com.pack.ths.main.R;

import it.sephiroth.android.library.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainHandler2 handler;
	
	ItemClickListener(MainHandler2 handler) {
		this.handler = handler;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
		
		// Null on the first click, before any tab has been chosen.
		if (handler.activity.selectedTab != null) {
			handler.activity.selectedTab.setTextColor(handler.activity.getResources().getColor(R.color.Block_TextColor));
		}
		
		handler.activity.selectedTab = ((TextView)container.findViewById(R.id.item_TextView_Name));
		handler.activity.selectedTab.setTextColor(handler.activity.getResources().getColor(R.color.Color_NewRed));
		handler.activity.selectedType = handler.activity.itemList.get(position).getUid();
    	handler.activity.showLoading();
    	handler.activity.requestData(0);
	}

}
