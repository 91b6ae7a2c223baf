/*
 * Switches the order form between branch pickup and home delivery. It shows the matching address
 * row, records addressFlag, and rewrites price, deliveryFee and totalFee as "#0.00" strings for
 * the summary line. NewDiscoverBuyCardHandler later compares addressFlag with "快递到家" to choose the
 * delivery address and totalFee over defaultBranch and price.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.RadioGroup;

import com.pack.ths.main.R;

import java.text.DecimalFormat;

class DeliveryTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final NewDiscover_BuyCard_BuyActivity activity;
	
	DeliveryTypeCheckedListener(NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		double db;
		DecimalFormat df;
		// The checked state is read from getTypeGroup, not from checkedId; any button other than
		// radio0 counts as delivery.
		if (activity.getTypeGroup.getCheckedRadioButtonId() == R.id.GetType_buycard_radio0) { // 营业厅自取
			activity.place1Row.setVisibility(View.VISIBLE);
			activity.place2Row.setVisibility(View.GONE);
			activity.addressFlag = "营业厅自取";
			// totalFee takes price before it is formatted, so price "20" leaves totalFee as "20"
			// while price becomes "20.00". deliveryFee is left untouched in this branch.
			activity.totalFee = activity.price;
			db = Double.valueOf(activity.price);
			df = new DecimalFormat("#0.00");
			activity.price = df.format(db);
			activity.totalText.setText("卡费:￥"+activity.price+"\t快递费:￥0.00\t合计:￥"+activity.price);
		} else {
			activity.addressFlag = "快递到家";
			activity.place2Row.setVisibility(View.VISIBLE);
			activity.place1Row.setVisibility(View.GONE);
			//运费
			if("0".equals(activity.trialFlag)){
				// Delivery fee is charged only when trialFlag is "0", for the area selected in
				// the spinner.
				activity.deliveryFee = activity.placeList.get(activity.place2Spinner.getSelectedItemPosition()).areaFee;
			}else{
				activity.deliveryFee = "0";
			}
			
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
	}
	
}
