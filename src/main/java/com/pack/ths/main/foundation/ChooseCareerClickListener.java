/*
 * Returns the tapped career to the calling screen. It builds a result intent with the career's id
 * and name, sets it as an OK result and closes the host activity.
 */
package com.pack.ths.main.foundation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.model.CareerItem;

/**
 * 职业选择监听器
 * 
 */

class ChooseCareerClickListener implements AdapterView.OnItemClickListener {

	final CareerHandler host;

	ChooseCareerClickListener(CareerHandler host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		host.activity.intent = new Intent(host.activity,
				PerfectInfomationActivity.class);
		// List row p maps to cached item p-1, so row 1 carries the first cached career. Both
		// extras read the same item.
		host.activity.intent.putExtra("ChooseCareerID", ((CareerItem) host.activity.cachedCareerItems
				.get(position - 1)).getId());
		host.activity.intent.putExtra("ChooseCareerName", ((CareerItem) host.activity.cachedCareerItems
				.get(position - 1)).getName());
		host.activity.setResult(Activity.RESULT_OK, host.activity.intent);
		host.activity.finish();

	}
}
