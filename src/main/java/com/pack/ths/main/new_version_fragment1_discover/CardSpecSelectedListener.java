package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.AdapterView;

import java.text.DecimalFormat;

/**
 * A new card spec replaces extraOne with its code and recomputes fee and total from it.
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
		activity.extraOne = activity.placeList.get(position).areaName;
		//运费
		if("0".equals(activity.trialFlag)){
			// Fee applies only when trialFlag is "0"; otherwise it is "0".
			activity.extraTwo = activity.placeList.get(position).areaFee;
		}else{
			activity.extraTwo = "0";
		}
		// Sum is taken before rounding, e.g. "25.5" plus "6" gives 31.5, shown as "31.50".
		activity.extraThree = String.valueOf(Double.parseDouble(activity.price)+Double.parseDouble(activity.extraTwo));
		db = Double.valueOf(activity.price);
		df = new DecimalFormat("#0.00");
		activity.price = df.format(db);
		db = Double.valueOf(activity.extraTwo);
		activity.extraTwo = df.format(db);
		db = Double.valueOf(activity.extraThree);
		activity.extraThree = df.format(db);
		activity.totalText.setText("卡费:￥"+activity.price+"\t快递费:￥"+activity.extraTwo+"\t合计:￥"+activity.extraThree);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
