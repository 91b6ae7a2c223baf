/*
 * Sets the activity's defaultBranch from whichever pickup-branch radio button is checked. It reads
 * the group's own checked state rather than checkedId, and any other checked id leaves
 * defaultBranch as it was.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.widget.RadioGroup;

import com.pack.ths.main.R;

class AddressCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final NewDiscover_BuyCard_BuyActivity activity;
	
	AddressCheckedListener(NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.addressTypeGroup.getCheckedRadioButtonId() == R.id.GetAddress_DaxueRoad) {
			// 大学路营业厅
			activity.defaultBranch = "大学路营业厅";
		} else if (activity.addressTypeGroup.getCheckedRadioButtonId() == R.id.GetAddress_DaLiRoad) {
			activity.defaultBranch = "大里路营业厅";
		}
	}
	
}
