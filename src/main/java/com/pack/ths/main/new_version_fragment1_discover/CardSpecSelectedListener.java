/*
 * Recomputes the card order's fee breakdown when an area is picked, the same way
 * DeliveryTypeCheckedListener does in its delivery branch.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.AdapterView;

import java.text.DecimalFormat;

/**
 * A new delivery area sets deliveryArea to its name and recomputes fee and total from it.
 */
class CardSpecSelectedListener implements AdapterView.OnItemSelectedListener {
	final NewDiscover_BuyCard_BuyActivity activity;
	
	CardSpecSelectedListener(NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		double db;
		DecimalFormat df;
		// spinner 卡片规格选中
		activity.cardItem = activity.placeList.get(position);
		activity.deliveryArea = activity.placeList.get(position).areaName;
		//运费
		if("0".equals(activity.trialFlag)){
			activity.deliveryFee = activity.placeList.get(position).areaFee;
		}else{
			activity.deliveryFee = "0";
		}
		// The sum is taken before formatting: price "20" and fee "5" give "25.0", and the lines
		// below then rewrite all three as "20.00", "5.00" and "25.00". Price is overwritten in
		// place, and the formatted form still parses on the next selection.
		activity.totalFee = String.valueOf(Double.parseDouble(activity.price)+Double.parseDouble(activity.deliveryFee));
		db = Double.valueOf(activity.price);
		df = new DecimalFormat("#0.00");
		activity.price = df.format(db);
		db = Double.valueOf(activity.deliveryFee);
		activity.deliveryFee = df.format(db);
		db = Double.valueOf(activity.totalFee);
		activity.totalFee = df.format(db);
		activity.totalText.setText("卡费:￥"+activity.price+"\t快递费:￥"+activity.deliveryFee+"\t合计:￥"+activity.totalFee);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
